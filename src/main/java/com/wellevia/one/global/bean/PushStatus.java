/*
 * The push state of the device: whether the player allows notifications, and the push token of the
 * device.
 */
package com.wellevia.one.global.bean;

public class PushStatus {
    private boolean enabled;
    private String token;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
