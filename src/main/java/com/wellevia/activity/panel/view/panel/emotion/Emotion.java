/*
 * An emotion pack of the keyboard: its name, the zip it is downloaded from and the folder it was
 * unzipped into.
 */
package com.wellevia.activity.panel.view.panel.emotion;

import java.io.Serializable;

public class Emotion implements Serializable {
    public String name;
    public String zipUrl;
    public String localPath;

    public Emotion() {
    }

    public Emotion(String name, String zipUrl) {
        this.name = name;
        this.zipUrl = zipUrl;
    }

    @Override
    public String toString() {
        return "Emotion{name=" + name + ", zipUrl=" + zipUrl + ", localPath=" + localPath + "}";
    }
}
