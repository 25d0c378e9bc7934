/*
 * Reduces the current-country data of an age-authenticity result to three values: a country code,
 * an age input type, and a flag saying whether the pay age page can handle that input type.
 * fromResult is the only way to build one, and the fields are final.
 */
package com.wellevia.global.core.internal.payment.age;

import com.wellevia.global.core.bean.user_privacy.AgeAgreement;
import com.wellevia.global.core.bean.user_privacy.AgeAuthenticityResult;

public class PayAgeGateInfo {

    /**
     * Used whenever the result, its country or its type is missing.
     */
    private static final int DEFAULT_AGE_INPUT_TYPE = 1;

    private final String countryCode;
    private final int ageInputType;
    private final boolean supportedByPayAgePage;

    public static PayAgeGateInfo fromResult(AgeAuthenticityResult result) {
        if (result == null || result.getCurrentCountry() == null) {
            return new PayAgeGateInfo(null, DEFAULT_AGE_INPUT_TYPE, true);
        }

        AgeAgreement.CurrentCountry country = result.getCurrentCountry();
        String countryCode = country.getCountryCode();
        int ageInputType = country.getType() == null ? DEFAULT_AGE_INPUT_TYPE : country.getType();
        boolean shouldDisplayAgeGate = country.getShouldDisplayAgeGate() == null
                || country.getShouldDisplayAgeGate() == 1;
        // Example: type 2 with the gate flag null or 1 gives false. The same type with the flag 0
        // gives true, and types 1, 3 and 6 give true with any flag.
        boolean supported = !(shouldDisplayAgeGate
                && ageInputType != 1
                && ageInputType != 3
                && ageInputType != 6);

        return new PayAgeGateInfo(countryCode, ageInputType, supported);
    }

    private PayAgeGateInfo(String countryCode, int ageInputType, boolean supportedByPayAgePage) {
        this.countryCode = countryCode;
        this.ageInputType = ageInputType;
        this.supportedByPayAgePage = supportedByPayAgePage;
    }

    public String getCountryCode() {
        return countryCode;
    }

    /**
     * An empty string counts as no country code, the same as null.
     */
    public boolean hasCountryCode() {
        return countryCode != null && countryCode.length() > 0;
    }

    public int getAgeInputType() {
        return ageInputType;
    }

    public boolean isSupportedByPayAgePage() {
        return supportedByPayAgePage;
    }
}
