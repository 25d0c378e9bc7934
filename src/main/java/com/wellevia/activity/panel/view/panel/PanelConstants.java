/*
 * Settings of the panels: debug logging (set by PanelSwitchHelper) and emotions per page.
 */
package com.wellevia.activity.panel.view.panel;

public class PanelConstants {
    public static boolean DEBUG = false;
    public static final int PAGE_SIZE = 24;

    private PanelConstants() {
    }
}
