/*
 * What a storage request is for: the app that signs it (appId, appKey), the player (uid, token),
 * the business (apiType, businessFolder), the bucket's access (bucketAcl 1 = public, read with a
 * COSuniqueID or a signature), the caller's signature and the object's unique file name.
 */
package com.wellevia.cos.api.request;

public class UploadRequestParam {
    private String appId;
    private String appKey;
    private String uid;
    private String token;
    private int apiType;
    private String businessFolder;
    private int bucketAcl;
    private String signResult;
    private String uniFileName;

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public UploadRequestParam setApp(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
        return this;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public UploadRequestParam setUser(String uid, String token) {
        this.uid = uid;
        this.token = token;
        return this;
    }

    public int getApiType() {
        return apiType;
    }

    public String getBusinessFolder() {
        return businessFolder;
    }

    public UploadRequestParam setBusiness(int apiType, String businessFolder) {
        this.apiType = apiType;
        this.businessFolder = businessFolder;
        return this;
    }

    public int getBucketAcl() {
        return bucketAcl;
    }

    public UploadRequestParam setBucketAcl(int bucketAcl) {
        this.bucketAcl = bucketAcl;
        return this;
    }

    public String getSignResult() {
        return signResult;
    }

    public UploadRequestParam setSignResult(String signResult) {
        this.signResult = signResult;
        return this;
    }

    public String getUniFileName() {
        return uniFileName;
    }

    public UploadRequestParam setUniFileName(String uniFileName) {
        this.uniFileName = uniFileName;
        return this;
    }
}
