/*
 * Holds the JSON reply of the sns/userinfo call, with Gson mapping fields through the
 * @SerializedName keys. WeChatLoginPlatform uses unionId both as the account id and as the success
 * test, nickname as the display name, and headImgUrl as the avatar. The remaining fields are
 * carried but not read by the login code.
 */
package com.wellevia.global.login.wechat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WxUserInfo {
    @Expose
    @SerializedName("openid")
    private String openId;

    @Expose
    @SerializedName("nickname")
    private String nickname;

    @Expose
    @SerializedName("sex")
    private int sex;

    @Expose
    @SerializedName("province")
    private String province;

    @Expose
    @SerializedName("city")
    private String city;

    @Expose
    @SerializedName("country")
    private String country;

    @Expose
    @SerializedName("headimgurl")
    private String headImgUrl;

    @Expose
    @SerializedName("unionid")
    private String unionId;

    @Expose
    @SerializedName("privilege")
    private List<String> privilege;

    public WxUserInfo() {
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getCountry() {
        return this.country;
    }

    public String getHeadImgUrl() {
        return this.headImgUrl;
    }

    public String getNickname() {
        return this.nickname;
    }

    public String getOpenId() {
        return this.openId;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getProvince() {
        return this.province;
    }

    public String getCity() {
        return this.city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setHeadImgUrl(String headimgurl) {
        this.headImgUrl = headimgurl;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOpenId(String openid) {
        this.openId = openid;
    }

    public List<String> getPrivilege() {
        return this.privilege;
    }

    public void setUnionId(String unionid) {
        this.unionId = unionid;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setPrivilege(List<String> privilege) {
        this.privilege = privilege;
    }

    public int getSex() {
        return this.sex;
    }

    public String getUnionId() {
        return this.unionId;
    }

    @Override
    public String toString() {
        // Includes every field; a null privilege prints as null.
        return "WXUserInfo{openid='" + this.openId + '\'' + ", nickname='" + this.nickname + '\'' + ", sex=" + this.sex + ", province='" + this.province + '\'' + ", city='" + this.city + '\'' + ", country='" + this.country + '\'' + ", headimgurl='" + this.headImgUrl + '\'' + ", unionid='" + this.unionId + '\'' + ", privilege=" + this.privilege + '}';
    }
}
