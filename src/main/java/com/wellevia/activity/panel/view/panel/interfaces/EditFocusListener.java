/*
 * Hears the input field's focus and clicks on the switch layout's trigger views.
 */
package com.wellevia.activity.panel.view.panel.interfaces;

import android.view.View;

public interface EditFocusListener {
    void onFocusChange(View view, boolean hasFocus);

    void onViewClick(View view);
}
