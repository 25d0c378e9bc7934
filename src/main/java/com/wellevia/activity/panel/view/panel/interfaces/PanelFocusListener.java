/*
 * Hears which panel the switch layout shows and where it is laid out.
 */
package com.wellevia.activity.panel.view.panel.interfaces;

import com.wellevia.activity.panel.view.panel.Panel;

public interface PanelFocusListener {
    void onPanelChanged(Panel panel);

    void onPanelLayoutChanged(Panel panel, boolean portrait, int left, int top, int right, int bottom);
}
