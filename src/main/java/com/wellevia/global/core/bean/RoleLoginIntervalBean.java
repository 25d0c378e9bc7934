/*
 * Holds the role login log reporting interval parsed from JSON, with 0 as its value when the key
 * is missing.
 */
package com.wellevia.global.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 角色登录日志上报间隔
 */
public class RoleLoginIntervalBean {

    /**
     * 角色登录日志上报间隔
     */
    @Expose
    @SerializedName("roleLoginLogInterval")
    private long roleLoginLogInterval;

    public long getRoleLoginLogInterval() {
        return roleLoginLogInterval;
    }

    /**
     * Takes an int that is widened into the long field, so this setter can only store values in
     * the int range.
     */
    public void setRoleLoginLogInterval(int roleLoginLogInterval) {
        this.roleLoginLogInterval = roleLoginLogInterval;
    }

    @Override
    public String toString() {
        return "RoleLoginIntervalBean{" +
                "roleLoginLogInterval=" + roleLoginLogInterval +
                '}';
    }
}
