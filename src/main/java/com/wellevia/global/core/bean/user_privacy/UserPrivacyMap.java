/*
 * The privacy part of a login result (user/privacy/ageAgreement and the login reply): the age
 * agreement and the three migration texts (user, owner, platform). Parcelable, because LoginBean
 * travels in bundles.
 */
package com.wellevia.global.core.bean.user_privacy;

import android.os.Parcel;
import android.os.Parcelable;

public class UserPrivacyMap implements Parcelable {
    private AgeAgreement ageAgreement;
    private Migration userMigration;
    private Migration ownerMigration;
    private Migration platformMigration;

    public AgeAgreement getAgeAgreement() {
        return ageAgreement;
    }

    public Migration getUserMigration() {
        return userMigration;
    }

    public Migration getOwnerMigration() {
        return ownerMigration;
    }

    public Migration getPlatformMigration() {
        return platformMigration;
    }

    /**
     * Reads the four fields in the same order writeToParcel writes them: age agreement, then the
     * user, owner and platform migrations. Changing the order on one side only swaps the texts
     * when they are read back. A field written as null comes back as null.
     */
    protected UserPrivacyMap(Parcel in) {
        // The class loader lets the parcel find AgeAgreement's CREATOR. The three migrations use
        // Migration's loader instead.
        ageAgreement = in.readParcelable(AgeAgreement.class.getClassLoader());
        userMigration = in.readParcelable(Migration.class.getClassLoader());
        ownerMigration = in.readParcelable(Migration.class.getClassLoader());
        platformMigration = in.readParcelable(Migration.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(ageAgreement, flags);
        dest.writeParcelable(userMigration, flags);
        dest.writeParcelable(ownerMigration, flags);
        dest.writeParcelable(platformMigration, flags);
    }

    @Override
    public int describeContents() {
        // No field holds a file descriptor, so no content flags are reported.
        return 0;
    }

    /**
     * Android looks up this public static CREATOR by name when a bundle unparcels the map.
     */
    public static final Creator<UserPrivacyMap> CREATOR = new Creator<UserPrivacyMap>() {
        @Override
        public UserPrivacyMap createFromParcel(Parcel in) {
            return new UserPrivacyMap(in);
        }

        @Override
        public UserPrivacyMap[] newArray(int size) {
            return new UserPrivacyMap[size];
        }
    };

    /** One migration text; autoAgree 1 agrees without showing it. */
    public static class Migration implements Parcelable {
        private String content;
        /**
         * Boxed, so a missing value stays null. Callers that unbox it must check for null first.
         */
        private Integer autoAgree;

        public String getContent() {
            return content;
        }

        public Integer getAutoAgree() {
            return autoAgree;
        }

        /**
         * Reads content, then autoAgree, matching the write order in writeToParcel.
         */
        protected Migration(Parcel in) {
            content = in.readString();
            // readValue pairs with writeValue, which stores a type tag, so a null autoAgree comes
            // back as null rather than 0.
            autoAgree = (Integer) in.readValue(Integer.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(content);
            dest.writeValue(autoAgree);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * readParcelable uses this CREATOR for each of the three migration fields of the outer
         * map.
         */
        public static final Creator<Migration> CREATOR = new Creator<Migration>() {
            @Override
            public Migration createFromParcel(Parcel in) {
                return new Migration(in);
            }

            @Override
            public Migration[] newArray(int size) {
                return new Migration[size];
            }
        };
    }
}
