/*
 * The push state of the device: whether the server's push is on for it.
 */
package com.wellevia.one.global.bean;

public class PushStatus {
    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
