/*
 * Sets a TextView's text color from a color skin attribute, loaded as a ColorStateList so pressed,
 * disabled and other state colors carry over; other views and types are ignored.
 */
package com.wellevia.global.base.skin.deplopyer;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.TextView;

import com.wellevia.global.base.skin.SkinAttr;
import com.wellevia.global.base.utils.ResourceUtils;

public class TextViewColorSkinHandler implements SkinAttrHandler {

    @Override
    public void apply(Context context, View view, SkinAttr skinAttr) {
        if (!(view instanceof TextView)) {
            return;
        }

        TextView textView = (TextView)view;
        // Other type names return without any change.
        if ("color".equals(skinAttr.typeName)) {
            ColorStateList newColorStateList = ResourceUtils.getColorStateList(context, skinAttr.refId);
            textView.setTextColor(newColorStateList);
        }
    }
}
