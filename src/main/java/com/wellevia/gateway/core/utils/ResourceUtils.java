package com.wellevia.gateway.core.utils;

import android.content.Context;

/**
 * 获取资源的相关方法
 */
public class ResourceUtils {

    /**
     * 获取指定类型对应的“资源名称”的 id
     * @param cx 上下文
     * @param resName 资源的名称
     * @param resType 资源的类型
     * @return
     */
    private static int getResourceId(Context cx, String resName, String resType) {
        return cx.getResources().getIdentifier(resName, resType, cx.getPackageName());
    }

    /**
     * 获取颜色 id
     * @param cx 上下文
     * @param resName 颜色的名称
     * @return
     */
    public static int getColorId(Context cx, String resName) {
        return getResourceId(cx, resName, "color");
    }

    /**
     * 获取 drawable 文件名称对应的 id
     * @param cx 上下文
     * @param resName 文件名称
     * @return
     */
    public static int getDrawableId(Context cx, String resName) {
        return getResourceId(cx, resName, "drawable");
    }

    /**
     * 获取 integer 资源的值
     * @param cx 上下文
     * @param resName integer 资源的名称
     * @return
     */
    public static int getIntegerResource(Context cx, String resName) {
        int d = getResourceId(cx, resName, "integer");
        return cx.getResources().getInteger(d);
    }

    /**
     * 获取布局文件 id
     * @param cx 上下文
     * @param resName 布局文件名称
     * @return
     */
    public static int getLayoutId(Context cx, String resName) {
        return getResourceId(cx, resName, "layout");
    }

    /**
     * 获取字符串资源值
     * @param cx 上下文
     * @param resName 字符串的资源名称
     * @return
     */
    public static String getStringResource(Context cx, String resName) {
        int d = getResourceId(cx, resName, "string");
        return cx.getResources().getString(d);
    }

    /**
     * 获取资源名称对应的样式
     * @param cx 上下文
     * @param resName 样式名称
     * @return
     */
    public static int getStyleId(Context cx, String resName) {
        return getResourceId(cx, resName, "style");
    }

    /**
     * 获取控件 id
     * @param cx 上下文
     * @param resName id 名称
     * @return
     */
    public static int getViewId(Context cx, String resName) {
        return getResourceId(cx, resName, "id");
    }
}
