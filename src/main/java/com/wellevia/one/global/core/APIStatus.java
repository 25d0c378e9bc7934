/*
 * Whether a region delegate is usable: UNKNOW before its first call, then ENABLE or DISABLE
 * (GlobalApiImpl.checkEnabled).
 */
package com.wellevia.one.global.core;

public enum APIStatus {
    UNKNOW,
    ENABLE,
    DISABLE
}
