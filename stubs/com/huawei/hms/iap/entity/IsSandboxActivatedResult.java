/*
 * Stand-in for the HMS IAP sandbox result (the HMS libraries are not served). The stand-in store
 * knows no sandbox accounts or market versions.
 */
package com.huawei.hms.iap.entity;

public class IsSandboxActivatedResult {
    private final boolean sandboxUser;
    private final boolean sandboxApk;

    public IsSandboxActivatedResult(boolean sandboxUser, boolean sandboxApk) {
        this.sandboxUser = sandboxUser;
        this.sandboxApk = sandboxApk;
    }

    public Boolean getIsSandboxUser() {
        return sandboxUser;
    }

    public Boolean getIsSandboxApk() {
        return sandboxApk;
    }

    public String getVersionFrMarket() {
        return "";
    }

    public String getVersionInApk() {
        return "";
    }
}
