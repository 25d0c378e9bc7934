/*
 * Hears the panels shown and all dismissed (the reset state).
 */
package com.wellevia.activity.panel.view.panel.interfaces;

public interface PanelStateListener {
    void onPanelShown();

    void onPanelDismissed();
}
