/*
 * The skin attributes of a field, one @SkinMapping each; ViewMappingUtil applies them in order.
 */
package com.wellevia.global.base.skin;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface RepeatSkinMapping {

    SkinMapping[] value();
}
