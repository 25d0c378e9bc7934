/*
 * Stand-in for an executor holder of the object-storage client (com.wellevia.qcloud, not served;
 * its names are kept as the callers write them). a runs file and body work (reading, saving,
 * encrypting), b runs config look-ups; both are thread pools of background threads.
 */
package com.wellevia.qcloud.a.e;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class c {

    public static final Executor a = Executors.newCachedThreadPool();

    public static final Executor b = Executors.newCachedThreadPool();

    private c() {
    }
}
