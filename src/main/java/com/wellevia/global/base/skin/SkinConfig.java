/*
 * Holds the names used for skinning (namespace, attribute names, tag name and the resource types
 * handled) and the check that decides whether a view attribute may be reskinned.
 */
package com.wellevia.global.base.skin;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * <pre>
 *   默认的换肤配置
 * </pre>
 */
public class SkinConfig {

    public static final String NAMESPACE = "http://schemas.android.com/android/skin";

    public static final String ATTR_ENABLE = "enable";
    public static final String ATTR_ATTRS = "attrs";

    public static final String TAG_SKINS = "skins";
    public static final String TYPE_COLOR = "color";
    public static final String TYPE_DRAWABLE = "drawable";
    public static final String TYPE_MIPMAP = "mipmap";


    /**
     * View的属性是否被允许换肤
     *
     * @param attrName  属性名称
     * @param attrItems 允许的属性列表数组
     * @return true/false 是否被允许换肤
     */
    public static boolean isAttrAllowed(@NonNull String attrName,
                                        @Nullable String[] attrItems) {
        // View中没有配置属性列表,默认所有属性都允许换肤
        if (attrItems == null || attrItems.length == 0) {
            return true;
        }
        // 遍历属性列表,如果有一个匹配的属性项,表示允许
        for (String item : attrItems) {
            // Items are trimmed but compared with case, so " textColor" matches textColor and
            // "TextColor" does not. Null items are skipped, so a list that holds only nulls denies
            // every attribute, unlike a null or empty list.
            if (item != null && item.trim().equals(attrName)) {
                return true;
            }
        }

        // 不在属性列表中,表示不允许换肤
        return false;
    }


}
