/*
 * Server reply of config/get/kg: kgLog 1 turns the server log switch on.
 */
package com.wellevia.global.core.bean;

public class KgBean {
    private long kgLog;

    public long getKgLog() {
        return kgLog;
    }
}
