/*
 * Sets an ImageView's image from a skin attribute. A color is wrapped in a ColorDrawable, drawable
 * and mipmap resources are both loaded through getDrawable, and other types are ignored, as are
 * views that are not ImageViews.
 */
package com.wellevia.global.base.skin.deplopyer;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.wellevia.global.base.skin.SkinAttr;
import com.wellevia.global.base.utils.ResourceUtils;

public class ImageViewSkinHandler implements SkinAttrHandler {

    @Override
    public void apply(Context context, View view, SkinAttr skinAttr) {
        if (!(view instanceof ImageView)) {
            return;
        }

        Drawable newDrawable = null;

        if ("color".equals(skinAttr.typeName)) {
            int newColor = ResourceUtils.getColor(context, skinAttr.refId);
            newDrawable = new ColorDrawable(newColor);

        } else if ("drawable".equals(skinAttr.typeName)) {
            newDrawable = ResourceUtils.getDrawable(context, skinAttr.refId);

        } else if ("mipmap".equals(skinAttr.typeName)) {
            newDrawable = ResourceUtils.getDrawable(context, skinAttr.refId);
        }

        // A null drawable, from an unknown type or a lookup that returns null, leaves the current
        // image untouched.
        if (newDrawable != null) {
            ((ImageView) view).setImageDrawable(newDrawable);
        }
    }
}
