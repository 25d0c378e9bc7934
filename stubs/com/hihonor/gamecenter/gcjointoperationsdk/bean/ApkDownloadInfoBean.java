/*
 * Stand-in for Honor's joint-operation SDK bean describing a service apk to download (not served).
 */
package com.hihonor.gamecenter.gcjointoperationsdk.bean;

public final class ApkDownloadInfoBean {
    private final String url;
    private final long size;

    public ApkDownloadInfoBean(String url, long size) {
        this.url = url;
        this.size = size;
    }

    @Override
    public String toString() {
        return "ApkDownloadInfoBean{url=" + url + ", size=" + size + "}";
    }
}
