/*
 * Carries the signed-in account: identity, token, profile, phone, age data and the list of linked
 * third-party accounts. All state is plain fields behind getters and setters with no checks, so
 * any value, null included, is accepted. clone produces a copy whose third-party list is rebuilt
 * with cloned entries, so a caller can change the copy's list without touching the original.
 */
package com.wellevia.global.core.bean;

import java.util.ArrayList;
import java.util.List;

public class UserInfo implements Cloneable {
    private String uid;
    private String token;
    private String avatar;
    private String name;
    private String type;
    private String thirdType;
    private String inheritCode;
    private int passwordExist;
    private String countryCode;
    private String phoneNumber;
    private List<ThirdUser> thirdUsers;
    private int age;
    private boolean isNewCreate;
    /**
     * Defaults to true, so an object whose adult flag was never set counts as adult.
     */
    private boolean isAdult = true;
    /**
     * 上次填写生日的国家
     */
    private String ageCountryCode;

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone copies every field by value; strings and primitives need nothing more, but
        // thirdUsers would still point at the same list.
        UserInfo cloneObj = (UserInfo) super.clone();
        // A null list stays null in the copy rather than becoming empty.
        if (cloneObj.thirdUsers != null) {
            // Builds a fresh ArrayList whatever list type was stored, and clones each entry so
            // that edits to a copied ThirdUser do not reach the original.
            List<ThirdUser> list = new ArrayList<>();
            for (ThirdUser thirdUser : cloneObj.thirdUsers) {
                list.add((ThirdUser) thirdUser.clone());
            }
            cloneObj.thirdUsers = list;
        }
        return cloneObj;
    }

    public int getAge() {
        return age;
    }

    public String getAgeCountryCode() {
        return ageCountryCode;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getInheritCode() {
        return inheritCode;
    }

    public String getName() {
        return name;
    }

    public int getPasswordExist() {
        return passwordExist;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getThirdType() {
        return thirdType;
    }

    /**
     * Returns the stored list itself, not a copy, so callers that modify it change this object;
     * use clone for an independent snapshot.
     */
    public List<ThirdUser> getThirdUsers() {
        return thirdUsers;
    }

    public String getToken() {
        return token;
    }

    public String getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public boolean isAdult() {
        return isAdult;
    }

    public boolean isNewCreate() {
        return isNewCreate;
    }

    /**
     * No range check: any int is stored, negatives included.
     */
    public void setAge(int age) {
        this.age = age;
    }

    public void setAgeCountryCode(String ageCountryCode) {
        this.ageCountryCode = ageCountryCode;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setInheritCode(String inheritCode) {
        this.inheritCode = inheritCode;
    }

    public void setIsAdult(boolean isAdult) {
        this.isAdult = isAdult;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNewCreate(boolean newCreate) {
        isNewCreate = newCreate;
    }

    public void setPasswordExist(int passwordExist) {
        this.passwordExist = passwordExist;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setThirdType(String thirdType) {
        this.thirdType = thirdType;
    }

    /**
     * Keeps the caller's list by reference, so later changes to that list show up here.
     */
    public void setThirdUsers(List<ThirdUser> thirdUsers) {
        this.thirdUsers = thirdUsers;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        // Prints every field, the token and phone number included, and nests each ThirdUser's own
        // toString through the list.
        return "UserInfo{" +
                "uid='" + uid + '\'' +
                ", token='" + token + '\'' +
                ", avatar='" + avatar + '\'' +
                ", name='" + name + '\'' +
                ", type='" + type + '\'' +
                ", thirdType='" + thirdType + '\'' +
                ", inheritCode='" + inheritCode + '\'' +
                ", passwordExist=" + passwordExist +
                ", countryCode='" + countryCode + '\'' +
                ", phoneNumber='" + phoneNumber + '\'' +
                ", thirdUsers=" + thirdUsers +
                ", age=" + age +
                ", isNewCreate=" + isNewCreate +
                ", isAdult=" + isAdult +
                ", ageCountryCode=" + ageCountryCode +
                '}';
    }

    /**
     * One linked third-party account; all its fields are Strings, so the shallow clone below
     * already gives an independent copy, since strings cannot be changed.
     */
    public static class ThirdUser implements Cloneable {

        private String avatar;
        private String thirdId;
        private String thirdType;
        private String uid;
        private String username;
        private String thirdEmail;

        @Override
        public Object clone() throws CloneNotSupportedException {
            // Succeeds because the class implements Cloneable; without it Object.clone would throw
            // CloneNotSupportedException.
            return super.clone();
        }

        public String getAvatar() {
            return avatar;
        }

        public String getThirdEmail() {
            return thirdEmail;
        }

        public String getThirdId() {
            return thirdId;
        }

        public String getThirdType() {
            return thirdType;
        }

        public String getUid() {
            return uid;
        }

        public String getUsername() {
            return username;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setThirdEmail(String thirdEmail) {
            this.thirdEmail = thirdEmail;
        }

        public void setThirdId(String thirdId) {
            this.thirdId = thirdId;
        }

        public void setThirdType(String thirdType) {
            this.thirdType = thirdType;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        @Override
        public String toString() {
            return "ThirdUser{" +
                    "avatar='" + avatar + '\'' +
                    ", thirdId='" + thirdId + '\'' +
                    ", thirdType='" + thirdType + '\'' +
                    ", uid='" + uid + '\'' +
                    ", username='" + username + '\'' +
                    ", thirdEmail='" + thirdEmail + '\'' +
                    '}';
        }
    }
}
