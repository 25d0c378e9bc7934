/*
 * A panel-height measurer added through PanelSwitchHelper.Builder.addPanelHeightListener.
 */
package com.wellevia.activity.panel.view.panel.interfaces;

public interface PanelHeightListener extends PanelHeightMeasurer {
}
