/*
 * The third-party account of the last third login (type, id, token, names, provider ids, extra),
 * kept in the session and sent with third login and bind.
 */
package com.wellevia.global.core.bean;

import java.util.Map;

/**
 * Mutable holder with a no-argument constructor and a getter and setter for each field. Every
 * field starts null until its setter runs, and no setter checks or trims its value, so callers
 * must fill the fields they later read.
 */
public class ThirdInfo {
    private String thirdType;
    private String thirdId;
    private String thirdAuthToken;
    private String thirdUsername;
    private String thirdEmail;
    private String thirdAvatar;
    /**
     * These provider-specific values sit beside the generic id and token above. Nothing in the
     * class ties them to thirdType, so a reader has to check thirdType before relying on which of
     * them are set.
     */
    private String googleId;
    private String appleIdToken;
    private String twitterSecret;
    private String lineIdToken;
    private String thirdCode;
    /**
     * Extra key-value pairs for the third account; null when setExtra was never called.
     */
    private Map<String, String> extra;

    public String getThirdType() {
        return thirdType;
    }

    public void setThirdType(String thirdType) {
        this.thirdType = thirdType;
    }

    public String getThirdId() {
        return thirdId;
    }

    public void setThirdId(String thirdId) {
        this.thirdId = thirdId;
    }

    public String getThirdAuthToken() {
        return thirdAuthToken;
    }

    public void setThirdAuthToken(String thirdAuthToken) {
        this.thirdAuthToken = thirdAuthToken;
    }

    public String getThirdUsername() {
        return thirdUsername;
    }

    public void setThirdUsername(String thirdUsername) {
        this.thirdUsername = thirdUsername;
    }

    public String getThirdEmail() {
        return thirdEmail;
    }

    public void setThirdEmail(String thirdEmail) {
        this.thirdEmail = thirdEmail;
    }

    public String getThirdAvatar() {
        return thirdAvatar;
    }

    public void setThirdAvatar(String thirdAvatar) {
        this.thirdAvatar = thirdAvatar;
    }

    public String getGoogleId() {
        return googleId;
    }

    public void setGoogleId(String googleId) {
        this.googleId = googleId;
    }

    public String getAppleIdToken() {
        return appleIdToken;
    }

    public void setAppleIdToken(String appleIdToken) {
        this.appleIdToken = appleIdToken;
    }

    public String getTwitterSecret() {
        return twitterSecret;
    }

    public void setTwitterSecret(String twitterSecret) {
        this.twitterSecret = twitterSecret;
    }

    public String getLineIdToken() {
        return lineIdToken;
    }

    public void setLineIdToken(String lineIdToken) {
        this.lineIdToken = lineIdToken;
    }

    public String getThirdCode() {
        return thirdCode;
    }

    public void setThirdCode(String thirdCode) {
        this.thirdCode = thirdCode;
    }

    public Map<String, String> getExtra() {
        return extra;
    }

    /**
     * Stores the caller's map reference itself, so later changes the caller makes to that map show
     * through getExtra. Null is accepted.
     */
    public void setExtra(Map<String, String> extra) {
        this.extra = extra;
    }
}
