/*
 * Settings of a web activity page that the game opens through the SDK (openUrlByGame,
 * getActivityDetails). The game hands them in as a Builder; the platform layer passes it on
 * unread, as the pages open through WebViewProxyActivity with the URL alone.
 */
package com.wellevia.global.core.web;

public final class ActivityConfig {

    private ActivityConfig() {
    }

    /** Collects the page settings the game gives. */
    public static final class Builder {
    }
}
