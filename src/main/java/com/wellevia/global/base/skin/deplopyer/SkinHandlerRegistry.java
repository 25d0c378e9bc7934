/*
 * Maps each attribute name (SkinAttrNames, and "button" for a CheckBox) to the SkinAttrHandler
 * that applies it; attributes without a handler are not supported.
 */
package com.wellevia.global.base.skin.deplopyer;

import com.wellevia.global.base.skin.SkinAttr;
import com.wellevia.global.base.skin.SkinAttrNames;

import java.util.HashMap;
import java.util.Map;

/**
 * Looks up the handler that applies a named attribute to a view. The map is filled once when the
 * class loads and is only read after that. isSupported answers for a bare name and getDeployer for
 * a parsed attribute; both read the same map, so a name is supported exactly when getDeployer
 * finds a handler for it.
 */
public class SkinHandlerRegistry {

    private static final Map<String, SkinAttrHandler> HANDLERS = new HashMap<>();

    static {
        HANDLERS.put(SkinAttrNames.ATTR_BACKGROUND, new BackgroundSkinHandler());
        HANDLERS.put(SkinAttrNames.ATTR_SRC, new ImageViewSkinHandler());
        HANDLERS.put(SkinAttrNames.ATTR_TEXT_COLOR, new TextViewColorSkinHandler());
        HANDLERS.put(SkinAttrNames.ATTR_TEXT_COLOR_HINT, new TextViewHintColorSkinHandler());
        HANDLERS.put(SkinAttrNames.ATTR_DRAWABLE_START, new TextViewDrawableSkinHandler());
        HANDLERS.put(SkinAttrNames.ATTR_LIST_SELECTOR, new AbsListViewSelectorSkinHandler());
        HANDLERS.put(SkinAttrNames.ATTR_DIVIDER, new ListViewDividerSkinHandler());
        HANDLERS.put(SkinAttrNames.ATTR_STATUS_BAR_COLOR, new StatusBarSkinHandler());
        HANDLERS.put(SkinAttrNames.ATTR_INDETERMINATE_DRAWABLE, new ProgressBarSkinHandler());
        // This key is a literal rather than a SkinAttrNames constant, so only a SkinAttr whose
        // name is exactly "button" reaches CheckBoxSkinHandler.
        HANDLERS.put("button", new CheckBoxSkinHandler());
    }

    public static boolean isSupported(String attrName) {
        return HANDLERS.containsKey(attrName);
    }

    public static SkinAttrHandler getDeployer(SkinAttr skinAttr) {
        // A null attribute, or a name with no handler, yields null.
        return skinAttr == null ? null : HANDLERS.get(skinAttr.name);
    }
}
