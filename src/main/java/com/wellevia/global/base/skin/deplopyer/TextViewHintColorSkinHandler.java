/*
 * Sets a TextView's hint color from a color skin attribute, loaded as a ColorStateList so
 * per-state hint colors carry over; other views and types are ignored.
 */
package com.wellevia.global.base.skin.deplopyer;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.TextView;

import com.wellevia.global.base.skin.SkinAttr;
import com.wellevia.global.base.utils.ResourceUtils;

public class TextViewHintColorSkinHandler implements SkinAttrHandler {

    @Override
    public void apply(Context context, View view, SkinAttr skinAttr) {
        if (!(view instanceof TextView)) {
            return;
        }

        TextView textView = (TextView)view;
        // Only the color type is handled; drawable or any other type name does nothing here.
        if ("color".equals(skinAttr.typeName)) {
            ColorStateList newColorStateList = ResourceUtils.getColorStateList(context, skinAttr.refId);
            textView.setHintTextColor(newColorStateList);
        }
    }
}
