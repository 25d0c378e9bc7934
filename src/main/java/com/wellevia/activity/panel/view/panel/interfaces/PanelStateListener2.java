/*
 * A keyboard-state listener added through PanelSwitchHelper.Builder.addPanelStateListener.
 */
package com.wellevia.activity.panel.view.panel.interfaces;

public interface PanelStateListener2 extends KeyboardStateListener {
}
