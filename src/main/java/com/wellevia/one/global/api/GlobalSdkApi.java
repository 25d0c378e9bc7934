/*
 * What the facade answers itself, beside the delegated API: whether the mainland delegate is the
 * one in use.
 */
package com.wellevia.one.global.api;

public interface GlobalSdkApi {
    boolean isMainlandAPI();
}
