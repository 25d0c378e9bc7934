/*
 * Holds the server's answer to an age authenticity check, mapped from JSON by Gson through the
 * same nested country and age-scope types AgeAgreement uses. The status string is interpreted only
 * through the Status enum, so any value other than exactly "PASS" counts as not passed. The retry
 * logic treats a missing remainingRetryCount as permission to retry. Unlike AgeAgreement, this
 * class is not Parcelable.
 */
package com.wellevia.global.core.bean.user_privacy;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.wellevia.global.core.bean.LoginBean;

import java.util.List;

public class AgeAuthenticityResult {
    @Expose
    @SerializedName("status")
    private String status;
    @Expose
    @SerializedName("ageAuthenticityFailTitle")
    private String ageAuthenticityFailTitle;
    @Expose
    @SerializedName("ageAuthenticityFailContent")
    private String ageAuthenticityFailContent;
    @Expose
    @SerializedName("confirmAgeTitle")
    private String confirmAgeTitle;
    @Expose
    @SerializedName("confirmAgeContent")
    private String confirmAgeContent;
    @Expose
    @SerializedName("countryList")
    private List<AgeAgreement.Country> countryList;
    @Expose
    @SerializedName("ageScopeList")
    private List<AgeAgreement.AgeScope> ageScopeList;
    @Expose
    @SerializedName("currentCountry")
    private AgeAgreement.CurrentCountry currentCountry;
    @Expose
    @SerializedName("loginResult")
    private LoginBean loginResult;
    @Expose
    @SerializedName("payPolicyContent")
    private String payPolicyContent;

    /** 剩余重试次数 */
    @Expose
    @SerializedName("remainingRetryCount")
    private Integer remainingRetryCount;

    /**
     * Null-safe entry point: a missing result is treated as not passed instead of throwing.
     */
    public static boolean isPass(AgeAuthenticityResult result) {
        return result != null && result.isPass();
    }

    public boolean isPass() {
        // Status.fromString returns null for null or unknown text, so "pass", "FAIL" and an absent
        // status all give false here.
        return Status.fromString(status) == Status.PASS;
    }

    /**
     * 是否有剩余重试次数，未返回时按可重试处理
     */
    public boolean canRetryAgeAuthenticity() {
        // The null check comes first so the unboxing in the comparison never sees null. For
        // example, null gives true, 2 gives true, and 0 or any negative count gives false.
        return remainingRetryCount == null || remainingRetryCount > 0;
    }

    public String getAgeAuthenticityFailContent() {
        return ageAuthenticityFailContent;
    }

    public String getAgeAuthenticityFailTitle() {
        return ageAuthenticityFailTitle;
    }

    public List<AgeAgreement.AgeScope> getAgeScopeList() {
        return ageScopeList;
    }

    public String getConfirmAgeContent() {
        return confirmAgeContent;
    }

    public String getConfirmAgeTitle() {
        return confirmAgeTitle;
    }

    public List<AgeAgreement.Country> getCountryList() {
        return countryList;
    }

    public AgeAgreement.CurrentCountry getCurrentCountry() {
        return currentCountry;
    }

    public LoginBean getLoginResult() {
        return loginResult;
    }

    public String getPayPolicyContent() {
        return payPolicyContent;
    }

    public Integer getRemainingRetryCount() {
        return remainingRetryCount;
    }

    public String getStatus() {
        return status;
    }

    public enum Status {
        PASS,
        FAIL,
        ;

        /**
         * Case-sensitive mapping that returns null instead of throwing for null or unrecognised
         * strings, which lets isPass compare without catching exceptions.
         */
        public static Status fromString(String status) {
            if (status == null) {
                return null;
            }
            switch (status) {
                case "PASS":
                    return PASS;
                case "FAIL":
                    return FAIL;
                default:
                    return null;
            }
        }
    }

    @Override
    public String toString() {
        return "AgeAuthenticityResult{" +
                "status='" + status + '\'' +
                ", ageAuthenticityFailTitle='" + ageAuthenticityFailTitle + '\'' +
                ", ageAuthenticityFailContent='" + ageAuthenticityFailContent + '\'' +
                ", confirmAgeTitle='" + confirmAgeTitle + '\'' +
                ", confirmAgeContent='" + confirmAgeContent + '\'' +
                ", countryList=" + countryList +
                ", ageScopeList=" + ageScopeList +
                ", currentCountry=" + currentCountry +
                ", loginResult=" + loginResult +
                ", payPolicyContent=" + payPolicyContent +
                ", remainingRetryCount=" + remainingRetryCount +
                '}';
    }
}
