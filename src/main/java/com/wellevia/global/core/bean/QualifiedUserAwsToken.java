/*
 * Maps a JSON response's access key id, current time, expiration, secret access key and session
 * token onto private fields through Gson. No accessors are declared, so these values are reached
 * only through reflection.
 */
package com.wellevia.global.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QualifiedUserAwsToken {
    /**
     * 访问密钥ID.
     */
    @Expose
    @SerializedName("accessKeyId")
    private String accessKeyId;
    /**
     * 当前时间.
     */
    @Expose
    @SerializedName("currentTime")
    private String currentTime;
    /**
     * 过期时间.
     */
    @Expose
    @SerializedName("expiration")
    private long expiration;
    /**
     * 授权秘钥.
     */
    @Expose
    @SerializedName("secretAccessKey")
    private String secretAccessKey;
    /**
     * 会话token.
     */
    @Expose
    @SerializedName("sessionToken")
    private String sessionToken;
}
