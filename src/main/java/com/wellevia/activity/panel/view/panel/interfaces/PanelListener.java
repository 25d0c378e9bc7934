/*
 * A panel listener added through PanelSwitchHelper.Builder.addPanelListener.
 */
package com.wellevia.activity.panel.view.panel.interfaces;

public interface PanelListener extends PanelFocusListener {
}
