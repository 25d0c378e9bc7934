/*
 * Swaps a ProgressBar's indeterminate drawable for one built from a color or drawable skin
 * attribute; other views and types are ignored.
 */
package com.wellevia.global.base.skin.deplopyer;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ProgressBar;

import com.wellevia.global.base.skin.SkinAttr;
import com.wellevia.global.base.utils.ResourceUtils;

public class ProgressBarSkinHandler implements SkinAttrHandler {

    @Override
    public void apply(Context context, View view, SkinAttr skinAttr) {
        if (!(view instanceof ProgressBar)) {
            return;
        }

        Drawable newDrawable = null;
        ProgressBar progressBar = (ProgressBar)view;
        if ("color".equals(skinAttr.typeName)) {
            int newColor = ResourceUtils.getColor(context, skinAttr.refId);
            newDrawable = new ColorDrawable(newColor);

        } else if ("drawable".equals(skinAttr.typeName)) {
            newDrawable = ResourceUtils.getDrawable(context, skinAttr.refId);
        }

        // Only the indeterminate drawable changes; the determinate progress drawable is never
        // touched, and a null drawable leaves the bar as it is.
        if (newDrawable != null) {
            progressBar.setIndeterminateDrawable(newDrawable);
        }
    }
}
