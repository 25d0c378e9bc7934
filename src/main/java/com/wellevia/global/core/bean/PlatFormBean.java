/*
 * Server reply of ip/platform: the platform name the server reports for the device.
 */
package com.wellevia.global.core.bean;

public class PlatFormBean {
    private String platform;

    public String getPlatform() {
        return platform;
    }
}
