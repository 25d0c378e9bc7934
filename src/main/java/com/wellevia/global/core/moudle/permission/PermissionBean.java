/*
 * Holds one multi-permission request queued for PermissionSupportActivity: whether settings may be
 * offered, the tip texts, an ordered map of permissions and the callback.
 * PermissionSupportActivity rejects a bean whose tips, perms or callback is null. The constructor
 * and setters store the given array and map as they are, so the caller keeps sharing them.
 */
package com.wellevia.global.core.moudle.permission;

import java.util.Arrays;
import java.util.LinkedHashMap;

public class PermissionBean {
    private boolean isShowSetting;
    private String[] tips;
    /**
     * LinkedHashMap keeps insertion order, so iterating over it follows the order in which the
     * caller added the entries.
     */
    private LinkedHashMap<String, String> perms;
    private PermissionUtil2.PermissionResultCallback callbacks;

    public void setShowSetting(boolean showSetting) {
        this.isShowSetting = showSetting;
    }

    public void setTips(String[] tips) {
        this.tips = tips;
    }

    public void setPerms(LinkedHashMap<String, String> perms) {
        this.perms = perms;
    }

    public PermissionUtil2.PermissionResultCallback getCallbacks() {
        return callbacks;
    }

    public void setCallbacks(PermissionUtil2.PermissionResultCallback callbacks) {
        this.callbacks = callbacks;
    }

    public PermissionBean(boolean isShowSetting, String[] tips,
                          LinkedHashMap<String, String> perms, PermissionUtil2.PermissionResultCallback callbacks) {
        this.isShowSetting = isShowSetting;
        this.tips = tips;
        this.perms = perms;
        this.callbacks = callbacks;
    }

    public LinkedHashMap<String, String> getPerms() {
        return perms;
    }

    public String[] getTips() {
        return tips;
    }

    public boolean isShowSetting() {
        return isShowSetting;
    }

    @Override
    public String toString() {
        return "PermissionBean{" +
                "isShowSetting=" + isShowSetting +
                ", tips=" + Arrays.toString(tips) +
                ", perms=" + perms +
                ", callbacks=" + callbacks +
                '}';
    }
}
