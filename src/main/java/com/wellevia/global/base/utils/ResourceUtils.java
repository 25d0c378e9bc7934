/*
 * Thin lookups of colors, color state lists and drawables, resolved against the context's current
 * theme either by resource id or by a resource name that ResourceHelper turns into an id.
 */
package com.wellevia.global.base.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import com.wellevia.global.base.commom.ResourceHelper;

public class ResourceUtils {


    public static int getColor(Context context, int resId) {
        return context.getResources()
                .getColor(resId, context.getTheme());
    }

    public static Drawable getDrawableByKey(Context context, String key) {
        // If the name does not resolve to an existing drawable, getDrawable throws
        // Resources.NotFoundException rather than returning null; getColorByKey behaves the same
        // way for colors.
        int drawableRes = ResourceHelper.getDrawableId(context, key);
        return context.getResources()
                .getDrawable(drawableRes, context.getTheme());
    }

    public static int getColorByKey(Context context, String key) {
        int colorRes = ResourceHelper.getColorId(context, key);
        return context.getResources()
                .getColor(colorRes, context.getTheme());
    }

    public static ColorStateList getColorStateList(Context context, int resId) {
        return context.getResources()
                .getColorStateList(resId, context.getTheme());
    }

    public static Drawable getDrawable(Context context, int resId) {
        return context.getResources()
                .getDrawable(resId, context.getTheme());
    }
}
