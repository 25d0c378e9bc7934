/*
 * Stand-in for the Naver profile (Naver ID SDK not served).
 */
package com.navercorp.nid.profile.data;

/**
 * This stub has four fields only; the SDK's profile also has name, gender, age and more.
 */
public class NidProfile {
    private final String id;
    private final String nickname;
    private final String email;
    private final String profileImage;

    public NidProfile(String id, String nickname, String email, String profileImage) {
        this.id = id;
        this.nickname = nickname;
        this.email = email;
        this.profileImage = profileImage;
    }

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getEmail() {
        return email;
    }

    public String getProfileImage() {
        return profileImage;
    }
}
