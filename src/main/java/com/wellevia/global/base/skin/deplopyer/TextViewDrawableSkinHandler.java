/*
 * Sets a drawable or mipmap skin resource as the start compound drawable of a TextView and keeps
 * the top, end and bottom ones; other views and types are ignored.
 */
package com.wellevia.global.base.skin.deplopyer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.wellevia.global.base.skin.SkinAttr;
import com.wellevia.global.base.utils.ResourceUtils;

public class TextViewDrawableSkinHandler implements SkinAttrHandler {

    @Override
    public void apply(Context context, View view, SkinAttr skinAttr) {
        if (!(view instanceof TextView)) {
            return;
        }

        TextView textView = (TextView)view;
        Drawable newDrawable = null;

        if ("drawable".equals(skinAttr.typeName)) {
            newDrawable = ResourceUtils.getDrawable(context, skinAttr.refId);

        } else if ("mipmap".equals(skinAttr.typeName)) {
            newDrawable = ResourceUtils.getDrawable(context, skinAttr.refId);
        }

        if (newDrawable != null) {
            // setCompoundDrawables uses the drawable's existing bounds, so they are set to its
            // intrinsic size first; without this the icon would draw with empty bounds.
            newDrawable.setBounds(0, 0, newDrawable.getIntrinsicWidth(), newDrawable.getIntrinsicHeight());
            Drawable[] current = textView.getCompoundDrawablesRelative();
            textView.setCompoundDrawablesRelative(newDrawable, current[1], current[2], current[3]);
        }
    }
}
