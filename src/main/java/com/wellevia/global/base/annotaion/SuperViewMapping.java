/*
 * Marks a class whose superclass's @ViewMapping fields ViewMappingUtil fills as well.
 */
package com.wellevia.global.base.annotaion;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface SuperViewMapping {
}
