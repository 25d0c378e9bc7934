/*
 * Offers a single shared object that implements the edit focus, panel state, panel focus and
 * keyboard state listener interfaces; every callback body is empty, so passing it wherever one of
 * these listeners is expected receives events without acting on them.
 */
package com.wellevia.activity.panel.view.panel.log;

import android.view.View;

import com.wellevia.activity.panel.view.panel.Panel;
import com.wellevia.activity.panel.view.panel.interfaces.EditFocusListener;
import com.wellevia.activity.panel.view.panel.interfaces.KeyboardStateListener;
import com.wellevia.activity.panel.view.panel.interfaces.PanelFocusListener;
import com.wellevia.activity.panel.view.panel.interfaces.PanelStateListener;

public class PanelLogger implements EditFocusListener, PanelStateListener,
        PanelFocusListener, KeyboardStateListener {

    private static volatile PanelLogger instance;

    /**
     * Double-checked locking: the unsynchronized first check skips the lock once the instance
     * exists, and volatile on the field makes the fully built object visible to other threads.
     */
    public static PanelLogger getInstance() {
        if (instance == null) {
            synchronized (PanelLogger.class) {
                if (instance == null) {
                    instance = new PanelLogger();
                }
            }
        }
        return instance;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {

    }

    @Override
    public void onPanelShown() {

    }

    @Override
    public void onPanelDismissed() {

    }

    @Override
    public void onPanelChanged(Panel panelView) {

    }

    @Override
    public void onPanelLayoutChanged(Panel panelView, boolean hasFocus, int left, int top, int right, int bottom) {
    }

    @Override
    public void onViewClick(View view) {
    }

    @Override
    public void onKeyboardStateChanged(boolean show, int height) {
    }
}
