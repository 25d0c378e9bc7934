/*
 * Sets the selector of any AbsListView, such as a ListView or GridView, from a color or drawable
 * skin attribute; other views and types are ignored.
 */
package com.wellevia.global.base.skin.deplopyer;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AbsListView;

import com.wellevia.global.base.skin.SkinAttr;
import com.wellevia.global.base.utils.ResourceUtils;

public class AbsListViewSelectorSkinHandler implements SkinAttrHandler {

    @Override
    public void apply(Context context, View view, SkinAttr skinAttr) {
        if (!(view instanceof AbsListView)) {
            return;
        }

        Drawable newDrawable = null;
        if ("color".equals(skinAttr.typeName)) {
            int newColor = ResourceUtils.getColor(context, skinAttr.refId);
            newDrawable = new ColorDrawable(newColor);

        } else if ("drawable".equals(skinAttr.typeName)) {
            newDrawable = ResourceUtils.getDrawable(context, skinAttr.refId);
        }

        // Only a non-null drawable replaces the selector, so an unsupported type name or a null
        // lookup result keeps the existing highlight.
        if (newDrawable != null) {
            ((AbsListView)view).setSelector(newDrawable);
        }
    }
}
