/*
 * Gson-mapped model of the Yandex profile JSON returned by the user-info request, where each
 * field's SerializedName gives its JSON key. YandexLoginPlatform reads the id, display name,
 * default email, default avatar ID and empty-avatar flag to build its login result; the other
 * fields are kept only for access and toString. Keys absent from the JSON leave their fields at
 * Java defaults: null for references, false for the boolean.
 */
package com.wellevia.global.login.yandex;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 参数结果
 **/
public class YandexUserInfo {
    @SerializedName("first_name")
    private String firstName;
    @SerializedName("last_name")
    private String lastName;
    @SerializedName("display_name")
    private String displayName;
    @SerializedName("default_avatar_id")
    private String defaultAvatarId;
    @SerializedName("default_email")
    private String defaultEmail;
    @SerializedName("real_name")
    private String realName;
    /**
     * Defaults to false when the key is absent, in which case the login flow treats the avatar as
     * present and builds a URL from defaultAvatarId.
     */
    @SerializedName("is_avatar_empty")
    private boolean isAvatarEmpty;
    @SerializedName("client_id")
    private String clientId;
    @SerializedName("login")
    private String login;
    /**
     * Typed as Object so any JSON value type is accepted; Gson's default mapping picks the runtime
     * class, for example a String for a JSON string or null for JSON null.
     */
    @SerializedName("sex")
    private Object sex;
    /**
     * Becomes the user identifier in the login result built by YandexLoginPlatform.
     */
    @SerializedName("id")
    private String id;
    /**
     * Null, not an empty list, when the JSON has no emails key.
     */
    @SerializedName("emails")
    private List<String> emails;
    /**
     * Likewise null when absent; the login flow never reads it.
     */
    @SerializedName("openid_identities")
    private List<String> openidIdentities;

    /**
     * The setter drops the is prefix while the getter keeps it as isAvatarEmpty().
     */
    public void setAvatarEmpty(boolean avatarEmpty) {
        isAvatarEmpty = avatarEmpty;
    }

    public String getDefaultAvatarId() {
        return defaultAvatarId;
    }

    public String getDefaultEmail() {
        return defaultEmail;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getClientId() {
        return clientId;
    }

    public void setDefaultAvatarId(String defaultAvatarId) {
        this.defaultAvatarId = defaultAvatarId;
    }

    public void setDefaultEmail(String defaultEmail) {
        this.defaultEmail = defaultEmail;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public List<String> getEmails() {
        return emails;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getLogin() {
        return login;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setOpenidIdentities(List<String> openidIdentities) {
        this.openidIdentities = openidIdentities;
    }

    public void setSex(Object sex) {
        this.sex = sex;
    }

    public void setEmails(List<String> emails) {
        this.emails = emails;
    }

    public List<String> getOpenidIdentities() {
        return openidIdentities;
    }

    public String getRealName() {
        return realName;
    }

    public Object getSex() {
        return sex;
    }

    public boolean isAvatarEmpty() {
        return isAvatarEmpty;
    }

    /**
     * Includes every field, names and email addresses among them, so any log of this string
     * carries that personal data.
     */
    @Override
    public String toString() {
        return "YandexUserInfo{" +
                "firstName='" + firstName + '\'' +
                ", lastName='" + lastName + '\'' +
                ", displayName='" + displayName + '\'' +
                ", defaultAvatarId='" + defaultAvatarId + '\'' +
                ", defaultEmail='" + defaultEmail + '\'' +
                ", realName='" + realName + '\'' +
                ", isAvatarEmpty=" + isAvatarEmpty +
                ", clientId='" + clientId + '\'' +
                ", login='" + login + '\'' +
                ", sex=" + sex +
                ", id='" + id + '\'' +
                ", emails=" + emails +
                ", openidIdentities=" + openidIdentities +
                '}';
    }
}
