/*
 * One skin attribute of a view, read by ViewMappingUtil: the view's id name, the attribute
 * (a SkinAttrNames name) and the resource it takes, by name and type ("color", "drawable"...).
 */
package com.wellevia.global.base.skin;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface SkinMapping {

    String view_id();

    String attr_type();

    String attr_refValue();

    String attr_refType();
}
