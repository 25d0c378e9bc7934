/*
 * Names a resource by name for ViewMappingUtil: on a field, the view (type "id") it fills with
 * findViewById; on a class, the layout (type "layout") it inflates.
 */
package com.wellevia.global.base.annotaion;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.TYPE})
public @interface ViewMapping {

    String str_ID();

    String type() default "id";
}
