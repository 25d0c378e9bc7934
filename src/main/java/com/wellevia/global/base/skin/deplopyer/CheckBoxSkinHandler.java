/*
 * Replaces a CheckBox's button drawable from a skin attribute; views that are not CheckBoxes and
 * types other than drawable are ignored.
 */
package com.wellevia.global.base.skin.deplopyer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CheckBox;

import com.wellevia.global.base.skin.SkinAttr;
import com.wellevia.global.base.utils.ResourceUtils;

public class CheckBoxSkinHandler implements SkinAttrHandler {

    @Override
    public void apply(Context context, View view, SkinAttr skinAttr) {
        if (!(view instanceof CheckBox)) {
            return;
        }

        Drawable drawable = null;

        if ("drawable".equals(skinAttr.typeName)) {
            drawable = ResourceUtils.getDrawable(context, skinAttr.refId);
        }

        // Only a resolved drawable is applied, so a null from ResourceUtils or a color attribute
        // keeps the current button image.
        if (drawable != null) {
            ((CheckBox)view).setButtonDrawable(drawable);
        }
    }
}
