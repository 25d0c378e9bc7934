/*
 * Stand-in for the timeout annotation of the network library com.one.networksdk (not served): on a
 * service interface, its connect, read and write timeouts in milliseconds, in that order
 * (ApiServiceManager applies them).
 */
package com.one.networksdk.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Timeout {
    long[] value();
}
