/*
 * Describes an image upload built from the BaseInfo JSON. url and signature come from the top
 * level, while the image and crop settings come from its "data" object. parseJson fills the fields
 * only when checkJsonObjData passes. Otherwise the fields without initialisers stay null, while
 * addDeviceInfo and data stay "". All values, sizes included, are held as text, and data keeps the
 * whole "data" object as JSON text.
 */
package com.wellevia.activity.models;

import org.json.JSONObject;

public class UploadInfo extends BaseInfo {
    private String url;
    private String img;

    private String imgKey;
    private String clipWidth;
    private String clipHeight;
    private String maxSize;
    private String signature;
    private String appId;
    /**
     * Only these two fields have initialisers, so they read "" rather than null when parsing is
     * skipped.
     */
    private String addDeviceInfo = "";
    private String data = "";

    public String getAddDeviceInfo() {
        return addDeviceInfo;
    }

    public String getAppId() {
        return appId;
    }

    public String getClipHeight() {
        return clipHeight;
    }

    public String getClipWidth() {
        return clipWidth;
    }

    public String getData() {
        return data;
    }

    public String getImgKey() {
        return imgKey;
    }

    public String getMaxSize() {
        return maxSize;
    }

    public String getSignature() {
        return signature;
    }

    public void setAddDeviceInfo(String addDeviceInfo) {
        this.addDeviceInfo = addDeviceInfo;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setClipHeight(String clipHeight) {
        this.clipHeight = clipHeight;
    }

    public void setClipWidth(String clipWidth) {
        this.clipWidth = clipWidth;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setImgKey(String imgKey) {
        this.imgKey = imgKey;
    }

    public void setMaxSize(String maxSize) {
        this.maxSize = maxSize;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public UploadInfo(BaseInfo info) {
        super(info);
        // Called after the field initialisers have run, so the parsed addDeviceInfo and data are
        // not reset to "".
        parseJson();
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public void parseJson() {
        if (checkJsonObjData()) {
            url = getJsonObject().optString("url");
            signature = getJsonObject().optString("signature");


            // Numeric entries come back as text, e.g. "maxSize":200 gives "200". Missing keys give
            // "".
            JSONObject objData = getJsonObject().optJSONObject("data");
            appId = objData.optString("appId");
            img = objData.optString("img");
            imgKey = objData.optString("imgKey");
            clipWidth = objData.optString("clipWidth");
            clipHeight = objData.optString("clipHeight");
            maxSize = objData.optString("maxSize");
            addDeviceInfo = objData.optString("addDeviceInfo");
            // Serialises the whole object, including keys not read above. For example,
            // {"img":"a","maxSize":200} is kept as that JSON text.
            data = objData.toString();

        }
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "UploadInfo{" +
                "mUrl='" + url + '\'' +
                ", mImgKey='" + imgKey + '\'' +
                ", mClipWidth='" + clipWidth + '\'' +
                ", mClipHeight='" + clipHeight + '\'' +
                ", mMaxSize='" + maxSize + '\'' +
                ", appId='" + appId + '\'' +
                ", signature='" + signature + '\'' +
                ", mImg='" + img + '\'' +
                ", mAddDeviceInfo='" + addDeviceInfo + '\'' +
                '}';
    }
}
