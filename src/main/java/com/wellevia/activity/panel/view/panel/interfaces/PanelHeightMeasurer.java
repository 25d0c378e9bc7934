/*
 * Gives a panel's height before the keyboard has been measured (px; 0: the default).
 */
package com.wellevia.activity.panel.view.panel.interfaces;

public interface PanelHeightMeasurer {
    int getPanelHeight(int panelId);
}
