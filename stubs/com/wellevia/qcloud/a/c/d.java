/*
 * Stand-in for the clock of the object-storage client (com.wellevia.qcloud, not served; its names
 * are kept as the callers write them): a() is the current time in seconds, the unit of the start
 * and expiry times of a storage config (CosConfig).
 */
package com.wellevia.qcloud.a.c;

public final class d {

    private d() {
    }

    public static long a() {
        return System.currentTimeMillis() / 1000;
    }
}
