/*
 * Marks the superclass at which ViewMappingUtil.injectUpToLimit stops climbing the class chain.
 */
package com.wellevia.global.base.annotaion;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ViewMappingLimit {
}
