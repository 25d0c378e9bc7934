/*
 * Hears the soft keyboard open (with its height) and close.
 */
package com.wellevia.activity.panel.view.panel.interfaces;

public interface KeyboardStateListener {
    void onKeyboardStateChanged(boolean visible, int height);
}
