/*
 * Recolors the status bar. The Window is read by reflection from the decor view's mWindow field,
 * and only color attributes are applied.
 */
package com.wellevia.global.base.skin.deplopyer;

import android.content.Context;
import android.view.View;
import android.view.Window;

import com.wellevia.global.base.skin.ReflectUtils;
import com.wellevia.global.base.skin.SkinAttr;
import com.wellevia.global.base.utils.ResourceUtils;

public class StatusBarSkinHandler implements SkinAttrHandler {

    @Override
    public void apply(Context context, View decorView, SkinAttr skinAttr) {
        Window window = (Window) ReflectUtils.getField(decorView, "mWindow");
        // A null result means the view carries no window, so the handler throws instead of
        // silently ignoring the attribute.
        if (window == null) {
            throw new IllegalArgumentException("view is not a DecorView, cannot get the window");
        }
        if ("color".equals(skinAttr.typeName)) {
            int newColor = ResourceUtils.getColor(context, skinAttr.refId);
            window.setStatusBarColor(newColor);
        }
    }
}
