/*
 * Where a view goes over the page (px): left, top, width, height; a width of 0 means the full width
 * at the bottom.
 */
package com.wellevia.activity.panel.view.panel;

public class ViewBounds {
    public final int x;
    public final int y;
    public final int width;
    public final int height;

    public ViewBounds(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
