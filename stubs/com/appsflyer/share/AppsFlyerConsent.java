/*
 * Stand-in for AppsFlyer's consent value, under the package the SDK imports: whether GDPR
 * applies, and the user's answers on data usage, ads personalization and ad storage (null = not
 * given).
 */
package com.appsflyer.share;

public class AppsFlyerConsent {
    private final Boolean isUserSubjectToGDPR;
    private final Boolean hasConsentForDataUsage;
    private final Boolean hasConsentForAdsPersonalization;
    private final Boolean hasConsentForAdStorage;

    public AppsFlyerConsent(Boolean isUserSubjectToGDPR, Boolean hasConsentForDataUsage,
            Boolean hasConsentForAdsPersonalization, Boolean hasConsentForAdStorage) {
        this.isUserSubjectToGDPR = isUserSubjectToGDPR;
        this.hasConsentForDataUsage = hasConsentForDataUsage;
        this.hasConsentForAdsPersonalization = hasConsentForAdsPersonalization;
        this.hasConsentForAdStorage = hasConsentForAdStorage;
    }

    public Boolean isUserSubjectToGDPR() {
        return isUserSubjectToGDPR;
    }

    public Boolean getHasConsentForDataUsage() {
        return hasConsentForDataUsage;
    }

    public Boolean getHasConsentForAdsPersonalization() {
        return hasConsentForAdsPersonalization;
    }

    public Boolean getHasConsentForAdStorage() {
        return hasConsentForAdStorage;
    }

    @Override
    public String toString() {
        return "AppsFlyerConsent{gdpr=" + isUserSubjectToGDPR + ", dataUsage=" + hasConsentForDataUsage
                + ", adsPersonalization=" + hasConsentForAdsPersonalization + ", adStorage=" + hasConsentForAdStorage + '}';
    }
}
