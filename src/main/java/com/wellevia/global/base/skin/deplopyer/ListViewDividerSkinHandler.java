/*
 * Reskins a ListView divider. A color becomes a ColorDrawable and keeps the old divider height, a
 * drawable is set as given, and other views or types are skipped.
 */
package com.wellevia.global.base.skin.deplopyer;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ListView;

import com.wellevia.global.base.skin.SkinAttr;
import com.wellevia.global.base.utils.ResourceUtils;

public class ListViewDividerSkinHandler implements SkinAttrHandler {

    @Override
    public void apply(Context context, View view, SkinAttr skinAttr) {
        if (!(view instanceof ListView)) {
            return;
        }

        ListView listView = (ListView)view;
        if ("color".equals(skinAttr.typeName)) {
            int newColor = ResourceUtils.getColor(context, skinAttr.refId);
            // setDivider resets the divider height to the drawable's intrinsic height, which a
            // ColorDrawable does not have, so the height is read first and restored afterwards.
            int dividerHeight = listView.getDividerHeight();
            listView.setDivider(new ColorDrawable(newColor));
            listView.setDividerHeight(dividerHeight);

        } else if ("drawable".equals(skinAttr.typeName)) {
            Drawable newDrawable = ResourceUtils.getDrawable(context, skinAttr.refId);
            listView.setDivider(newDrawable);
        }
    }
}
