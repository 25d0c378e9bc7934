/*
 * Gson binding for a Naver profile reply: a result code, a message and a nested profile. Each
 * field is filled by the JSON key in its @SerializedName, not by its Java name. The nested
 * UserInfo2 holds every profile attribute as text.
 */
package com.wellevia.global.login.naver;

import com.google.gson.annotations.SerializedName;

public class UserInfoResponseBean {

    @SerializedName("resultCode")
    private String resultCode;
    @SerializedName("message")
    private String message;
    /**
     * The JSON key is "profile", while the Java field and its accessors say response. Renaming the
     * Java side is harmless, but changing the annotation changes which key Gson reads.
     */
    @SerializedName("profile")
    private UserInfo2 response;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public UserInfo2 getResponse() {
        return response;
    }

    public void setResponse(UserInfo2 response) {
        this.response = response;
    }

    /**
     * A null nested profile prints as "response=null". Otherwise the text comes from
     * UserInfo2.toString.
     */
    @Override
    public String toString() {
        return "UserInfoResponseBean{" +
                "resultCode='" + resultCode + '\'' +
                ", message='" + message + '\'' +
                ", response=" + response +
                '}';
    }

    /**
     * All eight attributes, age and birthday included, are kept as raw strings. Nothing here
     * parses or checks them, so callers must do any conversion.
     */
    public static class UserInfo2 {
        @SerializedName("id")
        private String id;
        @SerializedName("nickname")
        private String nickname;
        @SerializedName("profileImage")
        private String profileImage;
        @SerializedName("age")
        private String age;
        @SerializedName("gender")
        private String gender;
        @SerializedName("email")
        private String email;
        @SerializedName("name")
        private String name;
        @SerializedName("birthday")
        private String birthday;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getProfileImage() {
            return profileImage;
        }

        /**
         * The parameter is named profile_image, but it sets profileImage, which is bound to the
         * key "profileImage".
         */
        public void setProfileImage(String profile_image) {
            this.profileImage = profile_image;
        }

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        /**
         * Every field is printed in full, including email, name and birthday. Any log that records
         * this string records those values.
         */
        @Override
        public String toString() {
            return "UserInfo{" +
                    "id='" + id + '\'' +
                    ", nickname='" + nickname + '\'' +
                    ", profileImage='" + profileImage + '\'' +
                    ", age='" + age + '\'' +
                    ", gender='" + gender + '\'' +
                    ", email='" + email + '\'' +
                    ", name='" + name + '\'' +
                    ", birthday='" + birthday + '\'' +
                    '}';
        }
    }
}
