/*
 * Declares one check telling whether the item at a position is allowed.
 */
package com.wellevia.activity.panel.view.panel.interfaces;

/**
 * 用于过滤指定 Position 位置的数据
 */

public interface PositionFilter {

    boolean isAllowed(int position);
}
