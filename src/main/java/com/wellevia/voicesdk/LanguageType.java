/*
 * Languages for speech recognition and translation; getName is the language code the voice
 * platform takes.
 */
package com.wellevia.voicesdk;

public enum LanguageType {
    CHINESE("cmn-Hans-CN"),
    ENGLISH("en-US"),
    JAPANESE("ja-JP"),
    KOREAN("ko-KR");

    private final String name;

    LanguageType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
