/*
 * Server reply of translation/proxy: the translated text.
 */
package com.wellevia.global.core.bean;

public class TranslationBean {
    private String textTo;

    public String getTextTo() {
        return textTo;
    }
}
