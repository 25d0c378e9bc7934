/*
 * Server reply of user/bind/config: the package name and encrypted app key of the app to bind.
 */
package com.wellevia.global.core.bean;

public class BindUserConfig {
    private String packageName;
    private String appKey;

    public String getPackageName() {
        return packageName;
    }

    public String getAppKey() {
        return appKey;
    }
}
