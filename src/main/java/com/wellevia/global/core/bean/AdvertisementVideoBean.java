/*
 * Holds one ad-video response as read by Gson: whether an ad exists, the video address with its
 * MD5, the title and the jump link. Each field carries both @Expose and @SerializedName, so a new
 * field needs both annotations to be read by a Gson instance that honours @Expose.
 */
package com.wellevia.global.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AdvertisementVideoBean {

    /**
     * 是否有广告
     */
    @SerializedName(value = "hasAd")
    @Expose
    private int hasAd;

    /**
     * 视频地址
     */
    @SerializedName(value = "videoUrl")
    @Expose
    private String videoUrl;

    /**
     * 广告显示标题
     */
    @SerializedName(value = "adTitle")
    @Expose
    private String adTitle;

    /**
     * 广告跳转链接
     */
    @SerializedName(value = "adJumpUrl")
    @Expose
    private String adJumpUrl;

    /**
     * 视频的md5校验值
     */
    @SerializedName(value = "videoMd5")
    @Expose
    private String videoMd5;


    public String getAdJumpUrl() {
        return adJumpUrl;
    }

    public String getAdTitle() {
        return adTitle;
    }

    /**
     * Returned as the raw int from the response; this class does not decide which values mean an
     * ad is present.
     */
    public int getHasAd() {
        return hasAd;
    }

    public String getVideoMd5() {
        return videoMd5;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    /**
     * The parameter name differs from the field, but the value is stored in adJumpUrl.
     */
    public void setAdJumpUrl(String asJumpUrl) {
        this.adJumpUrl = asJumpUrl;
    }

    public void setAdTitle(String adTitle) {
        this.adTitle = adTitle;
    }

    public void setHasAd(int hasAd) {
        this.hasAd = hasAd;
    }

    public void setVideoMd5(String videoMd5) {
        this.videoMd5 = videoMd5;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    @Override
    public String toString() {
        return "AdvertisementVideoBean{" +
                "hasAd=" + hasAd +
                ", videoUrl='" + videoUrl + '\'' +
                ", adTitle='" + adTitle + '\'' +
                ", adJumpUrl='" + adJumpUrl + '\'' +
                ", videoMd5='" + videoMd5 + '\'' +
                '}';
    }
}
