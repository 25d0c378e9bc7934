/*
 * A reset listener added through PanelSwitchHelper.Builder.addResetListener.
 */
package com.wellevia.activity.panel.view.panel.interfaces;

public interface ResetListener extends PanelStateListener {
}
