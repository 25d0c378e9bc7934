/*
 * An input-focus listener added through PanelSwitchHelper.Builder.addEditFocusFilter.
 */
package com.wellevia.activity.panel.view.panel.interfaces;

public interface EditFocusFilter extends EditFocusListener {
}
