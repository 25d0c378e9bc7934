/*
 * Server reply of user/getUserAgeAuthenticityStatus: the user's country and age, whether the age
 * check passed (status PASS), the texts of the age confirmation and of the prompt to start the
 * check, the retries left, and the flags that say which parts of the check the screens show.
 * Parcelable, because the status travels to the user centre in a bundle.
 */
package com.wellevia.global.core.bean.user_privacy;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * There are no setters, and the only constructor reads a Parcel. The int flags count as on only
 * when they equal 1, so 0 or 2 both read as off.
 */
public class UserAgeAuthenticityStatus implements Parcelable {
    private String status;
    private String countryName;
    private int age;
    private AgeAgreement.CurrentCountry currentCountry;
    private List<AgeAgreement.AgeScope> ageScopeList;
    private String confirmAgeTitle;
    private String confirmAgeContent;
    private String activateAgeAuthenticityTitle;
    private String activateAgeAuthenticityContent;
    /**
     * Boxed so that a missing count (null) stays distinct from zero. It is written with writeValue
     * and read with readValue so that null survives the trip through a Parcel, which writeInt
     * could not carry.
     */
    private Integer remainingRetryCount;
    private int showPersonalCenterEntry;
    private int showVerifyButton;
    private int collectAgeBeforeVerify;
    private int showActivateAgeAuthenticityPrompt;

    /**
     * The user centre shows the age-check entry only for a status that asks for it; null gives
     * false.
     */
    public static boolean shouldShowPersonalCenterEntry(UserAgeAuthenticityStatus status) {
        // Unlike the verify button and the prompt, this check ignores isVerified, so a verified
        // user still gets the entry when the flag is 1.
        return status != null && status.showPersonalCenterEntry == 1;
    }

    public boolean isVerified() {
        // True only when the status text maps to PASS of AgeAuthenticityResult.Status; any other
        // mapping gives false.
        return AgeAuthenticityResult.Status.fromString(status) == AgeAuthenticityResult.Status.PASS;
    }

    public boolean shouldShowVerifyButton() {
        // Verification wins over the flag: a verified status hides the button even when
        // showVerifyButton is 1.
        return !isVerified() && showVerifyButton == 1;
    }

    public boolean shouldCollectAgeBeforeVerify() {
        // Not gated on isVerified, unlike the button and the prompt.
        return collectAgeBeforeVerify == 1;
    }

    public boolean shouldShowActivateAgeAuthenticityPrompt() {
        return !isVerified() && showActivateAgeAuthenticityPrompt == 1;
    }

    /**
     * A missing count is taken as "may retry", as AgeAuthenticityResult does.
     */
    public boolean canRetryAgeAuthenticity() {
        // Worked cases: null gives true, 3 gives true, 0 gives false, and a negative count also
        // gives false.
        return remainingRetryCount == null || remainingRetryCount > 0;
    }

    public String getStatus() {
        return status;
    }

    public String getCountryName() {
        return countryName;
    }

    public int getAge() {
        return age;
    }

    public AgeAgreement.CurrentCountry getCurrentCountry() {
        return currentCountry;
    }

    public List<AgeAgreement.AgeScope> getAgeScopeList() {
        return ageScopeList;
    }

    public String getConfirmAgeTitle() {
        return confirmAgeTitle;
    }

    public String getConfirmAgeContent() {
        return confirmAgeContent;
    }

    public String getActivateAgeAuthenticityTitle() {
        return activateAgeAuthenticityTitle;
    }

    public String getActivateAgeAuthenticityContent() {
        return activateAgeAuthenticityContent;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A field added, removed or
     * moved in one method but not the other shifts every later read and corrupts the object.
     */
    protected UserAgeAuthenticityStatus(Parcel in) {
        status = in.readString();
        countryName = in.readString();
        age = in.readInt();
        // The class loader of CurrentCountry is passed so that readParcelable can find that
        // class's CREATOR.
        currentCountry = in.readParcelable(AgeAgreement.CurrentCountry.class.getClassLoader());
        ageScopeList = in.createTypedArrayList(AgeAgreement.AgeScope.CREATOR);
        confirmAgeTitle = in.readString();
        confirmAgeContent = in.readString();
        activateAgeAuthenticityTitle = in.readString();
        activateAgeAuthenticityContent = in.readString();
        remainingRetryCount = (Integer) in.readValue(Integer.class.getClassLoader());
        showPersonalCenterEntry = in.readInt();
        showVerifyButton = in.readInt();
        collectAgeBeforeVerify = in.readInt();
        showActivateAgeAuthenticityPrompt = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(status);
        dest.writeString(countryName);
        dest.writeInt(age);
        dest.writeParcelable(currentCountry, flags);
        dest.writeTypedList(ageScopeList);
        dest.writeString(confirmAgeTitle);
        dest.writeString(confirmAgeContent);
        dest.writeString(activateAgeAuthenticityTitle);
        dest.writeString(activateAgeAuthenticityContent);
        dest.writeValue(remainingRetryCount);
        dest.writeInt(showPersonalCenterEntry);
        dest.writeInt(showVerifyButton);
        dest.writeInt(collectAgeBeforeVerify);
        dest.writeInt(showActivateAgeAuthenticityPrompt);
    }

    @Override
    public int describeContents() {
        // 0 says the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Parcelable requires this public static CREATOR field for Android to rebuild the object; it
     * hands the Parcel to the protected constructor.
     */
    public static final Creator<UserAgeAuthenticityStatus> CREATOR = new Creator<UserAgeAuthenticityStatus>() {
        @Override
        public UserAgeAuthenticityStatus createFromParcel(Parcel in) {
            return new UserAgeAuthenticityStatus(in);
        }

        @Override
        public UserAgeAuthenticityStatus[] newArray(int size) {
            return new UserAgeAuthenticityStatus[size];
        }
    };
}
