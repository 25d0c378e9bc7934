/*
 * Strategy for applying one SkinAttr to a view, with resources taken from the given skin package
 * Context.
 */
package com.wellevia.global.base.skin;

import android.content.Context;
import android.view.View;

/**
 * <pre>
 *   更改View皮肤的接口
 * </pre>
 */
public interface SkinApplier {
    void applySkin(Context skinPackageContext, View changedView, SkinAttr skinAttr);
}
