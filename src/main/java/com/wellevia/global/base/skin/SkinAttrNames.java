/*
 * Plain names, without a namespace prefix, of view attributes that are often reskinned. They are
 * bare strings, so any list of allowed attributes must use the same spelling and case.
 */
package com.wellevia.global.base.skin;

/**
 * <pre>
 *   常见属性
 * </pre>
 */
public class SkinAttrNames {

    // ----- 常见属性 attr ---
    public static final String ATTR_BACKGROUND = "background";
    public static final String ATTR_SRC = "src";
    public static final String ATTR_TEXT_COLOR = "textColor";
    public static final String ATTR_TEXT_COLOR_HINT = "textColorHint";
    public static final String ATTR_DRAWABLE_START = "drawableStart";
    public static final String ATTR_LIST_SELECTOR = "listSelector";
    public static final String ATTR_DIVIDER = "divider";
    public static final String ATTR_STATUS_BAR_COLOR = "statusBarColor";
    public static final String ATTR_INDETERMINATE_DRAWABLE = "indeterminateDrawable";
}
