/*
 * Stand-in for the Honor game-centre download info (not served): the package being fetched.
 */
package com.hihonor.gamecenter.gcjointoperationsdk.bean;

public class ApkDownloadInfoBean {
    private final String packageName;

    public ApkDownloadInfoBean(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public String toString() {
        return "ApkDownloadInfoBean{packageName=" + packageName + "}";
    }
}
