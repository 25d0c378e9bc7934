/*
 * AppsFlyer settings inside the init config: the dev key.
 */
package com.wellevia.global.core.bean;

public class AppsflyerConfigBean {
    private String devKey;

    public String getDevKey() {
        return devKey;
    }
}
