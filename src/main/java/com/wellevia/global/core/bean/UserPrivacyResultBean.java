/*
 * Server reply of user/privacy/read: a refreshed login result, or the age fields to merge, and
 * the guardian block message or url.
 */
package com.wellevia.global.core.bean;

public class UserPrivacyResultBean {
    private LoginBean loginResult;
    private int age;
    private int isAdult;
    private String ageCountryCode;
    private String guardianBlockMsg;
    private String guardianUrl;

    public LoginBean getLoginResult() {
        return loginResult;
    }

    public int getAge() {
        return age;
    }

    public int getIsAdult() {
        return isAdult;
    }

    public String getAgeCountryCode() {
        return ageCountryCode;
    }

    public String getGuardianBlockMsg() {
        return guardianBlockMsg;
    }

    public String getGuardianUrl() {
        return guardianUrl;
    }
}
