/*
 * Fills an object's fields from a view tree by reflection. A field annotated with ViewMapping gets
 * the view whose id is looked up from its resource name and type. For a field annotated with
 * RepeatSkinMapping, each supported skin attribute is resolved and applied through a
 * SkinHandlerRegistry deployer. The inflate and injectActivity entry points first inflate the
 * layout named by the class-level ViewMapping. inject, injectLayers and injectUpToLimit differ
 * only in how far up the class hierarchy fields are read.
 */
package com.wellevia.global.base.utils;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.wellevia.global.base.annotaion.SuperViewMapping;
import com.wellevia.global.base.annotaion.ViewMapping;
import com.wellevia.global.base.annotaion.ViewMappingLimit;
import com.wellevia.global.base.commom.ResourceHelper;
import com.wellevia.global.base.skin.RepeatSkinMapping;
import com.wellevia.global.base.skin.SkinAttr;
import com.wellevia.global.base.skin.SkinMapping;
import com.wellevia.global.base.skin.deplopyer.SkinAttrHandler;
import com.wellevia.global.base.skin.deplopyer.SkinHandlerRegistry;

import java.lang.reflect.Field;

public class ViewMappingUtil {

    public static final String TAG = "--ViewMappingUtil--";

    public static void inject(Object instance, View view) {
        injectFields(instance, view, instance.getClass());
    }

    /**
     * layerCount counts classes from the runtime class upward: 1 injects only that class, 3 adds
     * its parent and grandparent, and 0 or less still injects the runtime class. The count must
     * not reach past Object, since a null class makes injectFields throw NullPointerException.
     */
    public static void injectLayers(Object instance, View view, int layerCount) {
        Class<?> instanceClass = instance.getClass();
        injectFields(instance, view, instance.getClass());
        instanceClass = instanceClass.getSuperclass();
        for (int i = 0; i < layerCount - 1; i++) {
            injectFields(instance, view, instanceClass);
            instanceClass = instanceClass.getSuperclass();
        }
    }

    private static void injectFields(Object instance, View view, Class<?> clazz) {
        Context mContext = view.getContext();
        Field[] fields = clazz.getDeclaredFields();
        // With SuperViewMapping the superclass is injected first, recursively, so parent fields
        // are set before this class's own fields.
        if (null != clazz.getAnnotation(SuperViewMapping.class)) {
            LogUtil.logDebug(TAG + "class " + clazz.getSimpleName() + " has super mapping view");
            injectFields(instance, view, clazz.getSuperclass());
        }
        for (Field field : fields) {
            ViewMapping viewMapping = field.getAnnotation(ViewMapping.class);
            if (viewMapping != null) {
                try {
                    String str_ID = viewMapping.str_ID();
                    String type = viewMapping.type();
                    field.setAccessible(true);
                    // getIdentifier returns 0 for an unknown name. When no view is found, the
                    // field is left as it was.
                    View targetView = view.findViewById(mContext.getResources()
                            .getIdentifier(str_ID, type, mContext.getPackageName()));
                    if (targetView != null) {
                        field.set(instance, targetView);
                    }
                } catch (Exception e) {
                    // Any reflection or lookup failure stops injection with a RuntimeException
                    // naming the resource.
                    throw new RuntimeException(viewMapping.str_ID() + " map error!");
                }
            }
            RepeatSkinMapping skinMappings = field.getAnnotation(RepeatSkinMapping.class);
            if (skinMappings != null) {
                try {
                    // Mappings with an unsupported attribute type or an unresolved reference (id
                    // 0) are skipped. An exception ends the rest of this field's mappings but is
                    // only logged, so the remaining fields are still processed.
                    for (SkinMapping skinMapping : skinMappings.value()) {
                        String refType = skinMapping.attr_type();
                        if (!SkinHandlerRegistry.isSupported(refType)) {
                            LogUtil.logDebug(TAG + "refType:[" + refType + "] don't support skin change");
                            continue;
                        }
                        int refValue = ResourceHelper.getResourceId(mContext, skinMapping.attr_refValue(), skinMapping.attr_refType());
                        if (refValue == 0) {
                            LogUtil.logDebug(TAG + "ref:[" + skinMapping.attr_refValue() + "] can't find no skin change");
                            continue;
                        }
                        int viewId = ResourceHelper.getViewId(mContext, skinMapping.view_id());
                        // targetView may be null when the id is not in this tree; it is handed on
                        // unchanged to the deployer.
                        View targetView = view.findViewById(viewId);
                        SkinAttr skinAttr = new SkinAttr(skinMapping.attr_type(), refValue, skinMapping.attr_refValue(), skinMapping.attr_refType());
                        applySkin(mContext, targetView, skinAttr);
                    }
                } catch (Exception e) {
                    LogUtil.logError(TAG + "skinMappings" + e.toString());
                }
            }
        }
    }

    private static void applySkin(Context context, @Nullable View view, @Nullable SkinAttr skinAttr) {
        // Nothing is applied when the registry has no deployer for the attribute.
        SkinAttrHandler deployer = SkinHandlerRegistry.getDeployer(skinAttr);
        if (deployer != null) {
            LogUtil.logDebug(TAG + "skin apply skinAttr.attrName=" + skinAttr.name + ",kinAttr.attrValueTypeName="
                    + skinAttr.typeName + ",skinAttr.attrValueRefName=" + skinAttr.refName);
            deployer.apply(context, view, skinAttr);
        }
    }

    public static void injectActivity(Object instance, Activity activity) {
        int containerId;
        // The instance's class must carry ViewMapping naming the layout; otherwise viewMapping is
        // null and the following lookups throw NullPointerException.
        ViewMapping viewMapping = instance.getClass().getAnnotation(ViewMapping.class);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        containerId = activity.getResources().getIdentifier(viewMapping.str_ID(), viewMapping.type(), activity.getPackageName());
        // Inflating with no parent means the root's layout_ attributes are not applied before
        // setContentView.
        View contentView = inflater.inflate(containerId, null);
        activity.setContentView(contentView);
        inject(instance, contentView);
    }

    public static View inflate(Object instance, Context context) {
        return inflateWithParent(instance, context, null, false);
    }

    /**
     * With attachToRoot true, LayoutInflater returns parent rather than the new layout, so
     * injection searches the whole parent. With false, parent only supplies layout parameters.
     */
    public static View inflateWithParent(Object instance, Context context, ViewGroup parent, boolean attachToRoot) {
        int containerId;
        ViewMapping viewMapping = instance.getClass().getAnnotation(ViewMapping.class);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        containerId = context.getResources().getIdentifier(viewMapping.str_ID(), viewMapping.type(), context.getPackageName());
        View contentView = inflater.inflate(containerId, parent, attachToRoot);
        inject(instance, contentView);
        return contentView;
    }

    /**
     * 将父类和子类的ViewMapping都结合到一起注入控件，直到带有ViewMappingLimit注解的父类为止
     */
    public static void injectUpToLimit(Object instance, View view) {
        // The runtime class's own ViewMappingLimit is never checked, so its direct superclass is
        // always injected, and the class carrying ViewMappingLimit is injected before the loop
        // stops. Some superclass must carry the annotation, or the walk passes Object and throws
        // NullPointerException.
        Class<?> instanceClass = instance.getClass();
        injectFields(instance, view, instance.getClass());
        ViewMappingLimit viewMappingLimit;
        do {
            instanceClass = instanceClass.getSuperclass();
            viewMappingLimit = instanceClass.getAnnotation(ViewMappingLimit.class);
            injectFields(instance, view, instanceClass);
        } while (null == viewMappingLimit);
    }

}
