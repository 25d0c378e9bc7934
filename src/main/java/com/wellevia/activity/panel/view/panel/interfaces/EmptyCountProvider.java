/*
 * A CountProvider that reports zero layouts and zero children for any position.
 */
package com.wellevia.activity.panel.view.panel.interfaces;

public class EmptyCountProvider implements CountProvider {
    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public int getCountAt(int position) {
        return 0;
    }
}
