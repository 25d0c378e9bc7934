/*
 * Carries the login response parsed from JSON by Gson under the @SerializedName keys, and moves it
 * between Android components as a Parcelable. Gson builds an instance through the public no-arg
 * constructor and then sets the private fields. CREATOR rebuilds an instance from a Parcel by
 * reading every field in the exact order writeToParcel wrote it. Linked third-party accounts are
 * held as a list of the nested ThirdUser type, which parcels itself the same way.
 * canRetryAgeAuthenticity and getRemainingRetryCount walk userPrivacyMap down to its kid guardian
 * info to report the remaining age authenticity retries.
 */
package com.wellevia.global.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.wellevia.global.core.bean.user_privacy.AgeAgreement;
import com.wellevia.global.core.bean.user_privacy.UserPrivacyMap;

import java.util.List;

/**
 * SDK 登录响应参数实体类 sdk login response data bean.
 */
public class LoginBean implements Parcelable {

    /**
     * Android looks up this static CREATOR field by name when it unparcels a LoginBean, so the
     * field must stay public, static and named CREATOR.
     */
    public static final Parcelable.Creator<LoginBean> CREATOR = new Parcelable.Creator<LoginBean>() {
        @Override
        public LoginBean createFromParcel(Parcel source) {
            // Delegates to the protected Parcel constructor, which reads the fields in the same
            // order that writeToParcel writes them.
            return new LoginBean(source);
        }

        @Override
        public LoginBean[] newArray(int size) {
            // Returns an array of nulls of the requested size; the framework fills it when it
            // unparcels arrays of this type.
            return new LoginBean[size];
        }
    };

    /**
     * 登陆类型
     */
    @Expose
    @SerializedName("loginType")
    private int loginType;
    /**
     * 用户名
     */
    @Expose
    @SerializedName("username")
    private String username;
    /**
     * 用户id
     */
    @Expose
    @SerializedName("uid")
    private String uid;
    /**
     * 头像url
     */
    @Expose
    @SerializedName("avatar")
    private String avatar;
    /**
     * 是否是新创建的游戏帐号
     */
    @Expose
    @SerializedName("isNewCreate")
    private int isNewCreate;
    /**
     * 创建时间
     */
    @Expose
    @SerializedName("createTime")
    private long createTime;
    /**
     * sdk 对应的token
     */
    @Expose
    @SerializedName("token")
    private String token;
    /**
     * 绑定方式
     */
    @Expose
    @SerializedName("bindType")
    private int bindType;
    /**
     * 关联的第三方帐号
     */
    @Expose
    @SerializedName("thirdUsers")
    private List<ThirdUser> thirdUsers;
    /**
     * 是否使用token绑定新逻辑
     */
    @Expose
    @SerializedName("useOpenBindLogic")
    @Deprecated
    private int useOpenBindLogic;
    /**
     * 用户已注销
     */
    @Expose
    @SerializedName("clientDeleted")
    private int clientDeleted;
    /**
     * 恢复账号失败原因
     */
    @Expose
    @SerializedName("recoverExpireMessage")
    private String recoverExpireMessage;
    /**
     * 继承码
     */
    @Expose
    @SerializedName("inheritCode")
    private String inheritCode;
    /**
     * 是否存在
     */
    @Expose
    @SerializedName("exist")
    private int exist;
    /**
     * 是否存在密码
     */
    @Expose
    @SerializedName("passwordExist")
    private int passwordExist;
    /**
     * 国家编号
     */
    @Expose
    @SerializedName("countryCode")
    private String countryCode;
    /**
     * 手机号
     */
    @Expose
    @SerializedName("phoneNumber")
    private String phoneNumber;
    /**
     * 当前用户是否需要设置密码
     */
    @Expose
    @SerializedName("needSetPassword")
    private int needSetPassword;
    /**
     * 用户协议内容
     */
    @Expose
    @SerializedName("userPrivacyContent")
    @Deprecated
    private String userPrivacyContent;
    /**
     * 弹窗用户协议数据
     */
    @Expose
    @SerializedName("userPrivacyMap")
    private UserPrivacyMap userPrivacyMap;
    /**
     * 年龄
     */
    @Expose
    @SerializedName("age")
    private int age;
    /**
     * 家長端Url
     */
    @Expose
    @SerializedName("guardianUrl")
    private String guardianUrl;
    /**
     * 家長端关闭Url
     */
    @Expose
    @SerializedName("guardianCloseUrl")
    private String guardianCloseUrl;
    /**
     * 等待家長端審核 title
     */
    @Expose
    @SerializedName("guardianPendingTitle")
    private String guardianPendingTitle;
    /**
     * 等待家長端審核 content
     */
    @Expose
    @SerializedName("guardianPendingContent")
    private String guardianPendingContent;
    /**
     * 填寫家长/監護人郵箱 title
     */
    @Expose
    @SerializedName("activateGuardianTitle")
    private String activateGuardianTitle;
    /**
     * 填寫家长/監護人郵箱 content
     */
    @Expose
    @SerializedName("activateGuardianContent")
    private String activateGuardianContent;
    /**
     * 年齡認證 title
     */
    @Expose
    @SerializedName("activateAgeAuthenticityTitle")
    private String activateAgeAuthenticityTitle;
    /**
     * 年齡認證 content
     */
    @Expose
    @SerializedName("activateAgeAuthenticityContent")
    private String activateAgeAuthenticityContent;
    /**
     * 年齢驗證失敗 title
     */
    @Expose
    @SerializedName("ageAuthenticityFailTitle")
    private String ageAuthenticityFailTitle;
    /**
     * 年齢驗證失敗 content
     */
    @Expose
    @SerializedName("ageAuthenticityFailContent")
    private String ageAuthenticityFailContent;
    /**
     * 確認年龄 title
     */
    @Expose
    @SerializedName("confirmAgeTitle")
    private String confirmAgeTitle;
    /**
     * 確認年龄 content
     */
    @Expose
    @SerializedName("confirmAgeContent")
    private String confirmAgeContent;
    /**
     * 監護人審核受阻提示
     */
    @Expose
    @SerializedName("guardianBlockMsg")
    private String guardianBlockMsg;
    /**
     * 監護人审核失败 title
     */
    @Expose
    @SerializedName("guardianFailTitle")
    private String guardianFailTitle;
    /**
     * 監護人审核失败 content
     */
    @Expose
    @SerializedName("guardianFailContent")
    private String guardianFailContent;
    /**
     * 被禁止使用
     */
    @Expose
    @SerializedName("prohibitedTitle")
    private String prohibitedTitle;
    /**
     * 用户使用被禁止content
     */
    @Expose
    @SerializedName("prohibitedContent")
    private String prohibitedContent;
    /**
     * 用户是否成年
     */
    @Expose
    @SerializedName("isAdult")
    private int isAdult = 1;
    /**
     * 何时更新活动公告数据
     */
    @Expose
    @SerializedName("updateActivityInfoType")
    private int updateActivityInfoType = 0;
    /**
     * 年龄认证对应的国家编号
     */
    @Expose
    @SerializedName("ageCountryCode")
    private String ageCountryCode;
    /**
     * 票据
     */
    @Expose
    @SerializedName("ticket")
    private String ticket;
    /**
     * 确认国家是否正确 title
     */
    @Expose
    @SerializedName("confirmCountryTitle")
    private String confirmCountryTitle;
    /**
     * 确认国家是否正确 content
     */
    @Expose
    @SerializedName("confirmCountryContent")
    private String confirmCountryContent;

    /**
     * Gson uses this constructor, so the field initializers still apply when the JSON leaves out a
     * key. isAdult then stays 1 and updateActivityInfoType stays 0, while every other field keeps
     * its Java default (0 or null).
     */
    public LoginBean() {
    }

    /**
     * Each read must match writeToParcel in both position and type, because a Parcel has no field
     * names. The order here is not the declaration order: token comes first. A new field needs its
     * read and its write at the same position in both methods. A single read out of step shifts
     * every value after it.
     */
    protected LoginBean(Parcel in) {
        // token is read first because writeToParcel writes it first, even though it is declared
        // after six other fields.
        this.token = in.readString();
        this.loginType = in.readInt();
        this.username = in.readString();
        this.uid = in.readString();
        this.avatar = in.readString();
        this.bindType = in.readInt();
        // createTime is a long, so readLong pairs with writeLong. A readInt here would consume
        // only half of the value and misalign every later field.
        this.createTime = in.readLong();
        this.isNewCreate = in.readInt();
        this.exist = in.readInt();
        // Uses ThirdUser.CREATOR to rebuild each element. A null list, written by writeTypedList
        // as a -1 count, comes back as null. An empty list comes back as an empty ArrayList.
        this.thirdUsers = in.createTypedArrayList(ThirdUser.CREATOR);
        // The deprecated field is still read so that the stream stays aligned with writeToParcel,
        // which still writes it.
        this.useOpenBindLogic = in.readInt();
        this.clientDeleted = in.readInt();
        this.recoverExpireMessage = in.readString();
        this.inheritCode = in.readString();
        this.passwordExist = in.readInt();
        this.countryCode = in.readString();
        this.phoneNumber = in.readString();
        this.needSetPassword = in.readInt();
        // Like useOpenBindLogic, the deprecated userPrivacyContent keeps its slot in the stream so
        // that the reads and writes stay in step.
        this.userPrivacyContent = in.readString();
        // writeParcelable records the class name. The UserPrivacyMap class loader lets
        // readParcelable resolve that name back into the class. A null map written on the other
        // side reads back as null.
        this.userPrivacyMap = in.readParcelable(UserPrivacyMap.class.getClassLoader());
        this.age = in.readInt();
        this.guardianUrl = in.readString();
        this.guardianCloseUrl = in.readString();
        this.guardianPendingTitle = in.readString();
        this.guardianPendingContent = in.readString();
        this.activateGuardianTitle = in.readString();
        this.activateGuardianContent = in.readString();
        this.activateAgeAuthenticityTitle = in.readString();
        this.activateAgeAuthenticityContent = in.readString();
        this.ageAuthenticityFailTitle = in.readString();
        this.ageAuthenticityFailContent = in.readString();
        this.confirmAgeTitle = in.readString();
        this.confirmAgeContent = in.readString();
        this.guardianBlockMsg = in.readString();
        this.guardianFailTitle = in.readString();
        this.guardianFailContent = in.readString();
        this.prohibitedTitle = in.readString();
        this.prohibitedContent = in.readString();
        // The parcelled value replaces the default of 1, so an unparcelled bean carries whatever
        // the sender held, including 0.
        this.isAdult = in.readInt();
        this.updateActivityInfoType = in.readInt();
        this.ageCountryCode = in.readString();
        this.ticket = in.readString();
        this.confirmCountryTitle = in.readString();
        // This is the last read and matches the last write, confirmCountryContent, so nothing else
        // may follow in the stream.
        this.confirmCountryContent = in.readString();
    }

    public String getActivateAgeAuthenticityContent() {
        return activateAgeAuthenticityContent;
    }

    public String getActivateAgeAuthenticityTitle() {
        return activateAgeAuthenticityTitle;
    }

    public String getActivateGuardianContent() {
        return activateGuardianContent;
    }

    public String getActivateGuardianTitle() {
        return activateGuardianTitle;
    }

    public int getAge() {
        return age;
    }

    public String getAgeAuthenticityFailContent() {
        return ageAuthenticityFailContent;
    }

    public String getAgeAuthenticityFailTitle() {
        return ageAuthenticityFailTitle;
    }

    /**
     * Walks userPrivacyMap, then its AgeAgreement, then its KidGuardianInfo. It returns null as
     * soon as a link is missing, so callers need only one null check. For example, a response
     * without userPrivacyMap yields null here.
     */
    private AgeAgreement.KidGuardianInfo getKidGuardianInfo() {
        UserPrivacyMap userPrivacyMap = this.userPrivacyMap;
        AgeAgreement ageAgreement = userPrivacyMap == null ? null : userPrivacyMap.getAgeAgreement();
        return ageAgreement != null ? ageAgreement.getKidGuardianInfo() : null;
    }

    public String getAgeCountryCode() {
        return ageCountryCode;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getBindType() {
        return bindType;
    }

    public int getClientDeleted() {
        return clientDeleted;
    }

    public String getConfirmAgeContent() {
        return confirmAgeContent;
    }

    public String getConfirmAgeTitle() {
        return confirmAgeTitle;
    }

    public String getConfirmCountryContent() {
        return confirmCountryContent;
    }

    public String getConfirmCountryTitle() {
        return confirmCountryTitle;
    }

    public String getCountryCode() {
        return countryCode;
    }

    /**
     * createTime is returned exactly as the server sent it, with no unit conversion applied.
     */
    public long getCreateTime() {
        return createTime;
    }

    public int getExist() {
        return exist;
    }

    public String getGuardianBlockMsg() {
        return guardianBlockMsg;
    }

    public String getGuardianCloseUrl() {
        return guardianCloseUrl;
    }

    public String getGuardianFailContent() {
        return guardianFailContent;
    }

    public String getGuardianFailTitle() {
        return guardianFailTitle;
    }

    public String getGuardianPendingContent() {
        return guardianPendingContent;
    }

    public String getGuardianPendingTitle() {
        return guardianPendingTitle;
    }

    public String getGuardianUrl() {
        return guardianUrl;
    }

    public String getInheritCode() {
        return inheritCode;
    }

    /**
     * Returns 1 when the JSON left out isAdult, because of the field initializer. A parcelled copy
     * returns the value that was written.
     */
    public int getIsAdult() {
        return isAdult;
    }

    public int getIsNewCreate() {
        return isNewCreate;
    }

    public int getLoginType() {
        return loginType;
    }

    public int getNeedSetPassword() {
        return needSetPassword;
    }

    public int getPasswordExist() {
        return passwordExist;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getProhibitedContent() {
        return prohibitedContent;
    }

    public String getProhibitedTitle() {
        return prohibitedTitle;
    }

    public String getRecoverExpireMessage() {
        return recoverExpireMessage;
    }

    /**
     * Returns the list held by this bean itself, so changing the returned list changes this
     * object. The result may be null when the response had no thirdUsers key.
     */
    public List<ThirdUser> getThirdUsers() {
        return thirdUsers;
    }

    /**
     * ticket has no setter; it gets its value only from Gson or from the Parcel constructor.
     */
    public String getTicket() {
        return ticket;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    /**
     * Returns 0 unless the response or the parcel supplied another value.
     */
    public int getUpdateActivityInfoType() {
        return updateActivityInfoType;
    }

    /**
     * This is an accessor for a deprecated field, which is still parsed and parcelled.
     */
    public int getUseOpenBindLogic() {
        return useOpenBindLogic;
    }

    public String getUserPrivacyContent() {
        return userPrivacyContent;
    }

    /**
     * This may return null. getKidGuardianInfo checks for that case before it goes any deeper.
     */
    public UserPrivacyMap getUserPrivacyMap() {
        return userPrivacyMap;
    }

    public String getUsername() {
        return username;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setAgeCountryCode(String ageCountryCode) {
        this.ageCountryCode = ageCountryCode;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBindType(int bindType) {
        this.bindType = bindType;
    }

    public void setClientDeleted(int clientDeleted) {
        this.clientDeleted = clientDeleted;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setExist(int exist) {
        this.exist = exist;
    }

    public void setInheritCode(String inheritCode) {
        this.inheritCode = inheritCode;
    }

    /**
     * The setter overrides the default of 1. The value is parcelled like any other int field.
     */
    public void setIsAdult(int isAdult) {
        this.isAdult = isAdult;
    }

    public void setIsNewCreate(int isNewCreate) {
        this.isNewCreate = isNewCreate;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public void setNeedSetPassword(int needSetPassword) {
        this.needSetPassword = needSetPassword;
    }

    public void setPasswordExist(int passwordExist) {
        this.passwordExist = passwordExist;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setRecoverExpireMessage(String recoverExpireMessage) {
        this.recoverExpireMessage = recoverExpireMessage;
    }

    /**
     * Stores the caller's list without copying it, so later changes made by the caller show
     * through getThirdUsers. The list is also what writeToParcel writes.
     */
    public void setThirdUsers(List<ThirdUser> thirdUsers) {
        this.thirdUsers = thirdUsers;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUseOpenBindLogic(int useOpenBindLogic) {
        this.useOpenBindLogic = useOpenBindLogic;
    }

    public void setUserPrivacyContent(String userPrivacyContent) {
        this.userPrivacyContent = userPrivacyContent;
    }

    /**
     * Replacing or clearing the map changes what getRemainingRetryCount and
     * canRetryAgeAuthenticity report from then on.
     */
    public void setUserPrivacyMap(UserPrivacyMap userPrivacyMap) {
        this.userPrivacyMap = userPrivacyMap;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * The result is true when there is no retry limit (null) or when retries remain. Examples:
     * null gives true, 2 gives true, and 0 or a negative count gives false.
     */
    public boolean canRetryAgeAuthenticity() {
        Integer remainingRetryCount = getRemainingRetryCount();
        // The null check comes first and short-circuits, so the Integer is unboxed only when it is
        // non-null; this avoids a NullPointerException.
        return remainingRetryCount == null || remainingRetryCount > 0;
    }

    /**
     * 获取剩余的年龄认证次数
     *
     * @return 返回剩余次数，null 表示没有次数限制
     */
    public Integer getRemainingRetryCount() {
        // The lookup is null-safe through the whole userPrivacyMap chain, so a bean without
        // privacy data takes the null branch.
        AgeAgreement.KidGuardianInfo kidGuardianInfo = getKidGuardianInfo();
        // A missing map, agreement or guardian info also gives null, and canRetryAgeAuthenticity
        // treats null as unlimited.
        return kidGuardianInfo == null ? null : kidGuardianInfo.getAuthenticityRemainingRetryCount();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * Writes the fields in the fixed order that the Parcel constructor reads back. Ints, longs,
     * strings, the typed list and the nested Parcelable each use their matching write call. Any
     * change here must be mirrored there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // token goes first to match the first read in the Parcel constructor.
        dest.writeString(this.token);
        dest.writeInt(this.loginType);
        dest.writeString(this.username);
        dest.writeString(this.uid);
        dest.writeString(this.avatar);
        dest.writeInt(this.bindType);
        // writeLong keeps the full 64-bit createTime, which pairs with readLong.
        dest.writeLong(this.createTime);
        dest.writeInt(this.isNewCreate);
        dest.writeInt(this.exist);
        // Writes a -1 count for a null list, otherwise the size followed by each ThirdUser through
        // its own writeToParcel.
        dest.writeTypedList(this.thirdUsers);
        dest.writeInt(this.useOpenBindLogic);
        dest.writeInt(this.clientDeleted);
        dest.writeString(this.recoverExpireMessage);
        dest.writeString(this.inheritCode);
        dest.writeInt(this.passwordExist);
        dest.writeString(this.countryCode);
        dest.writeString(this.phoneNumber);
        dest.writeInt(this.needSetPassword);
        dest.writeString(this.userPrivacyContent);
        // Passes flags through to the nested object. A null map writes a null marker that
        // readParcelable turns back into null.
        dest.writeParcelable(this.userPrivacyMap, flags);
        dest.writeInt(this.age);
        dest.writeString(this.guardianUrl);
        dest.writeString(this.guardianCloseUrl);
        dest.writeString(this.guardianPendingTitle);
        dest.writeString(this.guardianPendingContent);
        dest.writeString(this.activateGuardianTitle);
        dest.writeString(this.activateGuardianContent);
        dest.writeString(this.activateAgeAuthenticityTitle);
        dest.writeString(this.activateAgeAuthenticityContent);
        dest.writeString(this.ageAuthenticityFailTitle);
        dest.writeString(this.ageAuthenticityFailContent);
        dest.writeString(this.confirmAgeTitle);
        dest.writeString(this.confirmAgeContent);
        dest.writeString(this.guardianBlockMsg);
        dest.writeString(this.guardianFailTitle);
        dest.writeString(this.guardianFailContent);
        dest.writeString(this.prohibitedTitle);
        dest.writeString(this.prohibitedContent);
        dest.writeInt(this.isAdult);
        dest.writeInt(this.updateActivityInfoType);
        dest.writeString(this.ageCountryCode);
        dest.writeString(this.ticket);
        dest.writeString(this.confirmCountryTitle);
        // This is the final write, paired with the final read in the Parcel constructor.
        dest.writeString(this.confirmCountryContent);
    }

    /**
     * Lists every field in a fixed textual order, which differs from both the declaration order
     * and the parcel order.
     */
    @Override
    public String toString() {
        // The nested list and map are rendered through their own toString methods. Null fields
        // print as "null" because of string concatenation.
        return "LoginBean{" +
                "token='" + token + '\'' +
                ", loginType=" + loginType +
                ", username='" + username + '\'' +
                ", uid='" + uid + '\'' +
                ", avatar='" + avatar + '\'' +
                ", bindType=" + bindType +
                ", createTime=" + createTime +
                ", isNewCreate=" + isNewCreate +
                ", exist=" + exist +
                ", thirdUsers=" + thirdUsers +
                ", useOpenBindLogic=" + useOpenBindLogic +
                ", clientDeleted=" + clientDeleted +
                ", recoverExpireMessage='" + recoverExpireMessage + '\'' +
                ", inheritCode='" + inheritCode + '\'' +
                ", passwordExist=" + passwordExist +
                ", countryCode='" + countryCode + '\'' +
                ", phoneNumber='" + phoneNumber + '\'' +
                ", needSetPassword=" + needSetPassword +
                ", userPrivacyContent=" + userPrivacyContent +
                ", userPrivacyMap=" + userPrivacyMap +
                ", age=" + age +
                ", guardianUrl=" + guardianUrl +
                ", guardianPendingTitle=" + guardianPendingTitle +
                ", guardianPendingContent=" + guardianPendingContent +
                ", activateGuardianTitle=" + activateGuardianTitle +
                ", activateGuardianContent=" + activateGuardianContent +
                ", activateAgeAuthenticityTitle=" + activateAgeAuthenticityTitle +
                ", activateAgeAuthenticityContent=" + activateAgeAuthenticityContent +
                ", ageAuthenticityFailTitle=" + ageAuthenticityFailTitle +
                ", ageAuthenticityFailContent=" + ageAuthenticityFailContent +
                ", confirmAgeTitle=" + confirmAgeTitle +
                ", confirmAgeContent=" + confirmAgeContent +
                ", guardianCloseUrl=" + guardianCloseUrl +
                ", confirmCountryTitle=" + confirmCountryTitle +
                ", confirmCountryContent=" + confirmCountryContent +
                ", guardianBlockMsg=" + guardianBlockMsg +
                ", guardianFailTitle=" + guardianFailTitle +
                ", guardianFailContent=" + guardianFailContent +
                ", prohibitedTitle=" + prohibitedTitle +
                ", prohibitedContent=" + prohibitedContent +
                ", isAdult=" + isAdult +
                ", updateActivityInfoType=" + updateActivityInfoType +
                ", ageCountryCode=" + ageCountryCode +
                ", ticket=" + ticket +
                '}';
    }

    /**
     * A linked third-party account entry, parsed by Gson from the thirdUsers array and parcelled
     * as part of its LoginBean.
     */
    public static class ThirdUser implements Parcelable {
        /**
         * This CREATOR is what createTypedArrayList uses when the outer constructor rebuilds the
         * thirdUsers list.
         */
        public static final Parcelable.Creator<ThirdUser> CREATOR = new Parcelable.Creator<ThirdUser>() {
            @Override
            public ThirdUser createFromParcel(Parcel source) {
                return new ThirdUser(source);
            }

            @Override
            public ThirdUser[] newArray(int size) {
                return new ThirdUser[size];
            }
        };
        /**
         * 头像url
         */
        @Expose
        @SerializedName("avatar")
        private String avatar;
        /**
         * 第三方帐号
         */
        @Expose
        @SerializedName("thirdId")
        private String thirdId;
        /**
         * 第三方类型
         */
        @Expose
        @SerializedName("thirdType")
        private int thirdType;
        /**
         * 用户id
         */
        @Expose
        @SerializedName("uid")
        private String uid;
        /**
         * 用户名
         */
        @Expose
        @SerializedName("username")
        private String username;
        /**
         * 第三方绑定的邮箱
         */
        @Expose
        @SerializedName("thirdEmail")
        private String thirdEmail;

        /**
         * Reads avatar, thirdId, thirdType, uid, username and thirdEmail in the same order that
         * writeToParcel writes them. A mismatch would corrupt this entry and every entry after it
         * in the list.
         */
        protected ThirdUser(Parcel in) {
            this.avatar = in.readString();
            this.thirdId = in.readString();
            this.thirdType = in.readInt();
            this.uid = in.readString();
            this.username = in.readString();
            this.thirdEmail = in.readString();
        }

        @Override
        public int describeContents() {
            // Returns 0 because no field is a file descriptor.
            return 0;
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

        public int getThirdType() {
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

        public void setThirdType(int thirdType) {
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
            // Quotes the string fields; thirdType prints unquoted as a number.
            return "ThirdUser{" +
                    "avatar='" + avatar + '\'' +
                    ", thirdId='" + thirdId + '\'' +
                    ", thirdType=" + thirdType +
                    ", uid='" + uid + '\'' +
                    ", username='" + username + '\'' +
                    ", thirdEmail='" + thirdEmail + '\'' +
                    '}';
        }

        /**
         * This write order is the contract with the Parcel constructor above, and the two must
         * change together.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.avatar);
            dest.writeString(this.thirdId);
            dest.writeInt(this.thirdType);
            dest.writeString(this.uid);
            dest.writeString(this.username);
            // thirdEmail is written last and must stay last to match the final read.
            dest.writeString(this.thirdEmail);
        }
    }
}
