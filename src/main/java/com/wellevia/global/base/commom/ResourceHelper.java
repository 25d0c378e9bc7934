/*
 * Looks up Android resources by their string name instead of generated R constants, always
 * resolving against the calling app's own package. Every helper goes through getResourceId with a
 * fixed resource type: the get...Id getters return the numeric id, and getString, getInteger,
 * getIntArray, getStringArray and getDimension also read the value from Resources.
 */
package com.wellevia.global.base.commom;

import android.content.Context;

import com.wellevia.global.base.utils.LogUtil;

public class ResourceHelper {
	/**
	 * Prefix for the error logged when a lookup fails.
	 */
	private static final String TAG = "--BaseConstant--";
	public static final String FRAGMENT_CLAZZ = "fragmentClazz";
	public static final String FRAGMENT_BUNDLE = "fragmentBundle";

	/**
	 * Resources.getIdentifier returns 0 when no resource of this name and type exists; the 0 is
	 * logged but still returned, so callers must check it.
	 */
	public static int getResourceId(Context context, String name, String defType) {
		int resourceId = context.getResources().getIdentifier(name, defType, context.getPackageName());
		if (resourceId == 0) {
			LogUtil.logError(TAG + "get resId is 0 " + name);
		}
		return resourceId;
	}

	public static int getAnimId(Context context, String name) {
		return getResourceId(context, name, "anim");
	}

	/**
	 * The value readers pass the id straight on, so a missing name (id 0) makes Resources throw
	 * NotFoundException rather than return a default.
	 */
	public static int[] getIntArray(Context context, String name) {
		return context.getResources().getIntArray(getResourceId(context, name, "array"));
	}

	/**
	 * Returns the color resource id, not a resolved color value.
	 */
	public static int getColorId(Context context, String name) {
		return getResourceId(context, name, "color");
	}

	public static float getDimension(Context context, String name) {
		return context.getResources().getDimension(getResourceId(context, name, "dimen"));
	}

	public static int getDimenId(Context context, String name) {
		return getResourceId(context, name, "dimen");
	}

	public static int getDrawableId(Context context, String name) {
		return getResourceId(context, name, "drawable");
	}

	public static int getInteger(Context context, String name) {
		return context.getResources().getInteger(getResourceId(context, name, "integer"));
	}

	public static int getLayoutId(Context context, String name) {
		return getResourceId(context, name, "layout");
	}

	public static String getString(Context context, String name) {
		return context.getResources().getString(getResourceId(context, name, "string"));
	}

	public static String[] getStringArray(Context context, String name) {
		return context.getResources().getStringArray(getResourceId(context, name, "array"));
	}

	public static int getStyleId(Context context, String name) {
		return getResourceId(context, name, "style");
	}

	public static int getViewId(Context context, String name) {
		return getResourceId(context, name, "id");
	}
}
