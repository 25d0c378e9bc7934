/*
 * Contract for skin handlers: apply one SkinAttr to one view, using resources from the given
 * context.
 */
package com.wellevia.global.base.skin.deplopyer;

import android.content.Context;
import android.view.View;

import com.wellevia.global.base.skin.SkinAttr;

public interface SkinAttrHandler {
    void apply(Context context, View view, SkinAttr skinAttr);
}
