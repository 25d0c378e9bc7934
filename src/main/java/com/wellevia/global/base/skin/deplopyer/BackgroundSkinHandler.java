/*
 * Sets a view's background from a skin attribute, resolving the resource id through ResourceUtils
 * as either a plain color or a drawable.
 */
package com.wellevia.global.base.skin.deplopyer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.wellevia.global.base.skin.SkinAttr;
import com.wellevia.global.base.utils.ResourceUtils;

public class BackgroundSkinHandler implements SkinAttrHandler {

    @Override
    public void apply(Context context, View view, SkinAttr skinAttr) {
        // Any other type name leaves the background unchanged; no view type check is needed, since
        // every View has a background.
        if ("color".equals(skinAttr.typeName)) {
            int newColor = ResourceUtils.getColor(context, skinAttr.refId);
            view.setBackgroundColor(newColor);

        } else if ("drawable".equals(skinAttr.typeName)) {
            Drawable newDrawable = ResourceUtils.getDrawable(context, skinAttr.refId);
            view.setBackground(newDrawable);
        }
    }
}
