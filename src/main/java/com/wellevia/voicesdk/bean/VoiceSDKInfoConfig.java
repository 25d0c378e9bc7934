/*
 * Holds the secretId and secretKey pair read by Gson from the JSON keys of the same names;
 * ConfigService declares it as the result type inside its ApiResponse, and toString prints both
 * fields.
 */
package com.wellevia.voicesdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VoiceSDKInfoConfig {
  @Expose
  @SerializedName("secretId")
  private String secretId;
  @Expose
  @SerializedName("secretKey")
  private String secretKey;

  public String getSecretId() {
    return secretId;
  }

  public String getSecretKey() {
    return secretKey;
  }

  public void setSecretId(String secretId) {
    this.secretId = secretId;
  }

  public void setSecretKey(String secretKey) {
    this.secretKey = secretKey;
  }

  @Override
  public String toString() {
    return "VoiceSDKInfoConfig{" +
            "secretId='" + secretId + '\'' +
            ", secretKey='" + secretKey + '\'' +
            '}';
  }
}
