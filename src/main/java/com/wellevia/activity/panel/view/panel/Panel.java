/*
 * A panel of PanelSwitchLayout (the emotion grid, the more-functions row): a container with the
 * id the layout switches to and the id of the view whose click opens it.
 */
package com.wellevia.activity.panel.view.panel;

import android.content.Context;
import android.widget.FrameLayout;

public class Panel extends FrameLayout {

    private final int panelId;
    private final int triggerViewId;

    public Panel(Context context, int panelId, int triggerViewId) {
        super(context);
        this.panelId = panelId;
        this.triggerViewId = triggerViewId;
    }

    public int getPanelId() {
        return panelId;
    }

    public int getTriggerViewId() {
        return triggerViewId;
    }
}
