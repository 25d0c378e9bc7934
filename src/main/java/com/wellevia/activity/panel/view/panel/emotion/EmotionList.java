/*
 * The emotion packs handed to the keyboard dialog in its arguments.
 */
package com.wellevia.activity.panel.view.panel.emotion;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EmotionList implements Serializable {

    private ArrayList<Emotion> emotions = new ArrayList<>();

    public List<Emotion> getEmotions() {
        return emotions;
    }

    public void setEmotions(List<Emotion> emotions) {
        this.emotions = emotions == null ? new ArrayList<Emotion>() : new ArrayList<>(emotions);
    }
}
