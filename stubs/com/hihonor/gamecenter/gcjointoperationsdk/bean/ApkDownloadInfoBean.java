/* Stand-in for the Honor service package download info (the Honor SDK is not served). */
package com.hihonor.gamecenter.gcjointoperationsdk.bean;

public class ApkDownloadInfoBean {
    private String url;

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "ApkDownloadInfoBean{url=" + url + "}";
    }
}
