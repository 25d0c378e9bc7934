/*
 * Carries the data a platform returns after a login: ids, tokens, profile fields and
 * platform-specific extras held in a string map. The static factories build instances and replace
 * null string arguments with empty strings, while the plain setters store values exactly as given.
 * Fields the chosen factory does not set stay null, so which fields are filled depends on the
 * factory and setters the platform code used.
 */
package com.wellevia.global.login;

import java.util.HashMap;
import java.util.Map;

public class ThirdLoginResult {
    private String thirdId;
    private String thirdToken;
    private String thirdName;
    private String thirdEmail;
    private String thirdAvatar;
    private String googleId;
    private String appleIdToken;
    private String twitterSecret;
    private String lineIdToken;
    private String thirdCode;
    /**
     * Starts as an empty map, and getExtra returns this same map, so entries a caller adds go
     * straight into the result.
     */
    private Map<String, String> extra = new HashMap<>();

    public String getAppleIdToken() {
        return appleIdToken;
    }

    public Map<String, String> getExtra() {
        return extra;
    }

    public String getGoogleId() {
        return googleId;
    }

    public void setGoogleId(String googleId) {
        this.googleId = googleId;
    }

    public String getLineIdToken() {
        return lineIdToken;
    }

    public void setLineIdToken(String lineIdToken) {
        this.lineIdToken = lineIdToken;
    }

    public String getThirdAvatar() {
        return thirdAvatar;
    }

    public void setThirdAvatar(String thirdAvatar) {
        this.thirdAvatar = thirdAvatar;
    }

    public String getThirdCode() {
        return thirdCode;
    }

    public void setThirdCode(String thirdCode) {
        this.thirdCode = thirdCode;
    }

    public String getThirdEmail() {
        return thirdEmail;
    }

    public void setThirdEmail(String thirdEmail) {
        this.thirdEmail = thirdEmail;
    }

    public String getThirdId() {
        return thirdId;
    }

    public void setThirdId(String thirdId) {
        this.thirdId = thirdId;
    }

    public String getThirdName() {
        return thirdName;
    }

    public void setThirdName(String thirdName) {
        this.thirdName = thirdName;
    }

    public String getThirdToken() {
        return thirdToken;
    }

    public void setThirdToken(String thirdToken) {
        this.thirdToken = thirdToken;
    }

    public String getTwitterSecret() {
        return twitterSecret;
    }


    /**
     * Sets only thirdCode; every other string field stays null, and toString prints each of them
     * as null.
     */
    public static ThirdLoginResult ofThirdCode(String thirdCode) {
        ThirdLoginResult bean = new ThirdLoginResult();
        bean.setThirdCode(thirdCode);
        return bean;
    }

    /**
     * Stores the map as given, including null; toString calls extra.toString(), so extra must not
     * be null when toString runs.
     */
    public void setExtra(Map<String, String> extra) {
        this.extra = extra;
    }

    public void setAppleIdToken(String appleIdToken) {
        this.appleIdToken = appleIdToken;
    }

    /**
     * Same as createWithAppleIdToken with an empty appleIdToken; for example, create("7", null,
     * null, null, null, null) gives thirdId "7", and every other field it sets becomes "".
     */
    public static ThirdLoginResult create(String thirdId, String thirdToken, String thirdName, String thirdEmail, String thirdAvatar, String googleId) {
        return createWithAppleIdToken(thirdId, thirdToken, thirdName, thirdEmail, thirdAvatar, googleId, "");
    }

    public static ThirdLoginResult createWithAppleIdToken(String thirdId, String thirdToken, String thirdName, String thirdEmail, String thirdAvatar, String googleId, String appleIdToken) {
        ThirdLoginResult bean = new ThirdLoginResult();
        // Mapping null to empty keeps these seven fields non-null for later string use;
        // twitterSecret, lineIdToken and thirdCode are not touched and stay null.
        bean.setThirdId(thirdId != null ? thirdId : "");
        bean.setThirdToken(thirdToken != null ? thirdToken : "");
        bean.setThirdName(thirdName != null ? thirdName : "");
        bean.setThirdEmail(thirdEmail != null ? thirdEmail : "");
        bean.setThirdAvatar(thirdAvatar != null ? thirdAvatar : "");
        bean.setGoogleId(googleId != null ? googleId : "");
        bean.setAppleIdToken(appleIdToken != null ? appleIdToken : "");
        return bean;
    }

    /**
     * Unlike the other factories, this one leaves googleId and appleIdToken null; a null extra
     * becomes a new empty map, while a non-null map is stored as the same instance, not a copy.
     */
    public static ThirdLoginResult createWithExtra(String thirdId, String thirdToken, String thirdName, String thirdEmail, String thirdAvatar, Map<String, String> extra) {
        ThirdLoginResult bean = new ThirdLoginResult();
        bean.setThirdId(thirdId != null ? thirdId : "");
        bean.setThirdToken(thirdToken != null ? thirdToken : "");
        bean.setThirdName(thirdName != null ? thirdName : "");
        bean.setThirdEmail(thirdEmail != null ? thirdEmail : "");
        bean.setThirdAvatar(thirdAvatar != null ? thirdAvatar : "");
        bean.setExtra(extra != null ? extra : new HashMap<String, String>());
        return bean;
    }

    public void setTwitterSecret(String twitterSecret) {
        this.twitterSecret = twitterSecret;
    }

    @Override
    public String toString() {
        // Writes out every field, tokens and the extra map included; any null string field prints
        // as null.
        return "ThirdLoginResult{" +
                "thirdId='" + thirdId + '\'' +
                ", thirdToken='" + thirdToken + '\'' +
                ", thirdName='" + thirdName + '\'' +
                ", thirdEmail='" + thirdEmail + '\'' +
                ", thirdAvatar='" + thirdAvatar + '\'' +
                ", googleId='" + googleId + '\'' +
                ", appleIdToken='" + appleIdToken + '\'' +
                ", twitterSecret='" + twitterSecret + '\'' +
                ", lineIdToken='" + lineIdToken + '\'' +
                ", thirdCode='" + thirdCode + '\'' +
                ", extra='" + extra.toString() + '\'' +
                '}';
    }
}
