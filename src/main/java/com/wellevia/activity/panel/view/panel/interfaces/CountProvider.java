package com.wellevia.activity.panel.view.panel.interfaces;

public interface CountProvider {

    /**
     * 返回 Layout 的数量
     *
     * @return int
     */
    int getCount();

    /**
     * 返回当前 position 对应 Layout 子 View 的数量
     *
     * @param position item 位置
     * @return int
     */
    int getCountAt(int position);
}
