/*
 * Holds the SDK initialization configuration that Gson fills from a JSON response. Each private
 * field is bound to a JSON key through @SerializedName. The class has read-only getters and no
 * setters, so after parsing the outer fields change only through reflection. Keys absent from the
 * JSON leave int fields at 0, and leave String, List and object fields, including the boxed
 * loginTypeCount, at null. Two nested enums supply the int codes that the customer-service and
 * switch-style int fields are compared with, and PushContract is parsed recursively like the other
 * nested beans.
 */
package com.wellevia.global.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.wellevia.global.login.ThirdAccountConfigBean;

import java.util.List;

/**
 * Describe : SDK 初始化配置数据实体类
 */
public class GetConfigBean {
    /**
     * 游戏根域名
     */
    @Expose
    @SerializedName("domains")
    private List<String> domains;
    /**
     * 默认语言
     */
    @Expose
    @SerializedName("languageDefault")
    private String languageDefault;
    /**
     * sdk 初始化请求的时间戳
     */
    @Expose
    @SerializedName("timestamp")
    private int timestamp;
    /**
     * 集成游戏的所有语言
     */
    @Expose
    @SerializedName("languages")
    private List<String> languages;
    /**
     * 集成游戏的所有登录方式类型
     */
    @Expose
    @SerializedName("loginTypes")
    private List<Integer> loginTypes;

    /**
     * 集成游戏的登录方式类型数量
     */
    @Expose
    @SerializedName("loginTypeCount")
    private Integer loginTypeCount;
    /**
     *   集成游戏的所有绑定方式类型
     */
    @Expose
    @SerializedName("bindTypes")
    private List<Integer> bindTypes;
    /**
     * 是否开启日志上传
     */
    @Expose
    @SerializedName("kgLog")
    private int kgLog;
    @Expose
    @SerializedName("urlProtocol")
    private String urlProtocol;
    /**
     * 客服信息
     */
    @Expose
    @SerializedName("urlHelp")
    private String urlHelp;

    /**
     * 是否开启隐私保护相关的字段
     */
    @Expose
    @SerializedName("kgPrivacy")
    @Deprecated
    private int kgPrivacy;

    /**
     * 隐私声明弹出类型
     */
    @Expose
    @SerializedName("privacyType")
    private int privacyType;

    /**
     * 隐私声明展示类型
     */
    @Expose
    @SerializedName("privacyLinkType")
    private String privacyLinkType;
    /**
     * 隐私声明链接
     */
    @Expose
    @SerializedName("urlPrivacy")
    private String urlPrivacy;

    /**
     * 隐私声明内容
     */
    @Expose
    @SerializedName("privacyContent")
    private PrivacyContentBean privacyContent;

    /**
     * 在特定语言下的隐私声明内容
     */
    @Expose
    @SerializedName("specialLanguagePrivacyContents")
    private List<PrivacyContentBean> specialLanguagePrivacyContents;

    /**
     * 是否开启角色登录日志上报
     */
    @Expose
    @SerializedName("kgRoleLoginLog")
    private int kgRoleLoginLog;

    /**
     * 角色登录日志上报云控周期
     */
    @Expose
    @SerializedName("roleLoginLogInterval")
    private int roleLoginLogInterval;


    /**
     *  云控消息通知
     */
    @Expose
    @SerializedName("pushContract")
    private PushContract pushContract;

    /**
     *  活动植入环境域名
     */
    @Expose
    @SerializedName("activityProHosts")
    private List<String> activityProHosts;

    /**
     * 网络请求的超时时间
     */
    @Expose
    @SerializedName("networkTimeout")
    private int networkTimeout;

    /**
     * 谷歌翻译的Key
     */
    @Expose
    @SerializedName("googleTranslateKey")
    private String googleTranslateKey;

    /**
     * Arrives as a string rather than a numeric code, so checks against it are string comparisons,
     * and an absent key leaves null rather than 0.
     */
    @Expose
    @SerializedName("translationType")
    private String translationType;

    /**
     * Read as a plain int with no range check. An absent key leaves 0, the same value as
     * SwitchState.OFF.getCode(), so a missing key and an explicit 0 look identical here.
     */
    @Expose
    @SerializedName("kgShareCode")
    private int kgShareCode;
    /**
     * Same int handling as kgShareCode: whatever number the JSON holds is stored unchanged, and 0
     * when the key is missing.
     */
    @Expose
    @SerializedName("kgUnbind")
    private int kgUnbind;

    @Expose
    @SerializedName("walletKg")
    private int walletKg;

    /**
     * Kept as the raw string from the JSON; no decoding or key parsing happens in this class.
     */
    @Expose
    @SerializedName("clientPublicKey")
    private String clientPublicKey;

    /**
     * Typed as String even though the key mentions days. Gson turns a numeric JSON value into its
     * string form, so any arithmetic needs an explicit parse by whoever reads it.
     */
    @Expose
    @SerializedName("maxUserRecoverDays")
    private String maxUserRecoverDays;

    /**
     * 需要重放充值订单的支付通道类型
     */
    @Expose
    @SerializedName("reissuePayTypes")
    private List<Integer> reissuePayTypes;

    /**
     * Compared against CustomerServiceType codes 1, 2 and 4. A 0 from an absent key, or any other
     * number such as 3, matches none of the constants.
     */
    @Expose
    @SerializedName("customerServiceType")
    private int customerServiceType;
    /**
     *  客服链接地址
     */
    @Expose
    @SerializedName("customerServiceUrl")
    private String customerServiceUrl;

    /**
     * 默认国家代码
     */
    @Expose
    @SerializedName("defaultCountryCode")
    private String defaultCountryCode;

    /**
     * 热修复更新补丁包
     */
    @Expose
    @SerializedName("patchUrl")
    private String patchUrl;

    /**
     * Null when absent; like the other URL strings here it is stored as received with no format
     * check.
     */
    @Expose
    @SerializedName("webLoginCallbackUrl")
    private String webLoginCallbackUrl;

    /**
     * Plain int switch that defaults to 0 when the key is missing.
     */
    @Expose
    @SerializedName("kgQuickLogin")
    private int kgQuickLogin;

    /**
     * 进行游客绑定提示的类型
     */
    @Expose
    @SerializedName("guestBindPromptType")
    private int guestBindPromptType;

    /**
     * 进行游客绑定提示的天数
     */
    @Expose
    @SerializedName("guestBindPromptDays")
    private int guestBindPromptDays;

    /**
     *  用于Web支付的唤醒链接地址开关
     */
    @Expose
    @SerializedName("shkg")
    private int kgSh;

    /**
     * 三方Web支付开关
     */
    @Expose
    @SerializedName("thirdWebPayKg")
    private int twpKg;

    /**
     * Shares its key prefix with thirdWebPayKg, which is held in the field twpKg. It is stored as
     * received and is null when absent.
     */
    @Expose
    @SerializedName("thirdWebPayUrl")
    private String  thirdWebPayUrl;

    /**
     * The key is used unchanged as the field name, and the field is null when the server omits it.
     */
    @Expose
    @SerializedName("proHostImapi")
    private String proHostImapi;

    /**
     * Null when absent. toString prints it without the surrounding quotes used for most other
     * strings.
     */
    @Expose
    @SerializedName("officialWebPayUrl")
    private String officialWebPayUrl;

    @Expose
    @SerializedName("kgGuestGoogleCaptcha")
    @Deprecated
    private int kgGuestGoogleCaptcha;

    /**
     * Unlike the other kg-prefixed fields this one is a list of integers. It is null rather than 0
     * when the key is missing, so readers must check for null before iterating.
     */
    @Expose
    @SerializedName("kgGoogleCaptcha")
    private List<Integer> kgGoogleCaptcha;

    /**
     * String URL that is null when absent.
     */
    @Expose
    @SerializedName("gameRenderConfigUrl")
    private String gameRenderConfigUrl;

    /**
     * Parsed as a nested AppsflyerConfigBean object. A missing key leaves the whole object null
     * rather than producing an empty bean.
     */
    @Expose
    @SerializedName("appsFlyerConfig")
    private AppsflyerConfigBean appsFlyerConfig;

    /**
     * 是否允许 token 登录 UI
     */
    @Expose
    @SerializedName("allowTokenLoginUi")
    private int allowTokenLoginUi;

    /**
     * 上传和回捡日志的开关
     */
    @Expose
    @SerializedName("uploadLogSwitch")
    private int uploadLogSwitch;

    /**
     * 上传日志的链接地址
     */
    @Expose
    @SerializedName("uploadLogUrl")
    private String uploadLogUrl;
    /**
     * 研发定位日志上传地址链接
     */
    @Expose
    @SerializedName("devUploadLogUrl")
    private String devUploadLogUrl;

    /**
     * Nested AIHelpConfigBean that is null when the key is absent.
     */
    @Expose
    @SerializedName("aiHelpConfig")
    private AIHelpConfigBean aiHelpConfig;

    /**
     * The Java field name differs from the JSON key thirdAccount, and the getter follows the field
     * name, so a search for the key finds it only in the annotation.
     */
    @Expose
    @SerializedName("thirdAccount")
    private ThirdAccountConfigBean thirdAccountConfigBean;

    /**
     * String as received, null when absent.
     */
    @Expose
    @SerializedName("adidFacebook")
    private String adidFacebook;

    /**
     * Same handling as adidFacebook.
     */
    @Expose
    @SerializedName("adidGoogleplay")
    private String adidGoogleplay;

    /**
     * 是否可以删除未恢复角色
     */
    @Expose
    @SerializedName("allowDeleteWithoutRecovery")
    private int allowDeleteWithoutRecovery = 0;

    /**
     * “个人中心-年龄认证”入口开关
     */
    @Expose
    @SerializedName("personalCenterAgeAuthenticitySwitch")
    private int personalCenterAgeAuthenticitySwitch;


    /**
     * Returns the list instance Gson built, not a copy, so changes made through it alter this
     * bean's state.
     */
    public List<String> getActivityProHosts() {
        return activityProHosts;
    }
    public String getAdidFacebook() {
        return adidFacebook;
    }

    public String getAdidGoogleplay() {
        return adidGoogleplay;
    }

    public AIHelpConfigBean getAiHelpConfig() {
        return aiHelpConfig;
    }

    /**
     * Returns 0 when the key was absent, because the field initializer sets 0 and Gson leaves the
     * field untouched.
     */
    public int getAllowDeleteWithoutRecovery() {
        return allowDeleteWithoutRecovery;
    }

    public int getAllowTokenLoginUi() {
        return allowTokenLoginUi;
    }

    public AppsflyerConfigBean getAppsFlyerConfig() {
        return appsFlyerConfig;
    }

    public List<Integer> getBindTypes() {
        return bindTypes;
    }

    public String getClientPublicKey() {
        return clientPublicKey;
    }

    public int getCustomerServiceType() {
        return customerServiceType;
    }

    public String getCustomerServiceUrl() {
        return customerServiceUrl;
    }

    public String getDefaultCountryCode() {
        return defaultCountryCode;
    }

    public String getDevUploadLogUrl() {
        return devUploadLogUrl;
    }

    public List<String> getDomains() {
        return domains;
    }

    public String getGameRenderConfigUrl() {
        return gameRenderConfigUrl;
    }

    public String getGoogleTranslateKey() {
        return googleTranslateKey;
    }

    public int getGuestBindPromptDays() {
        return guestBindPromptDays;
    }

    public int getGuestBindPromptType() {
        return guestBindPromptType;
    }

    public List<Integer> getKgGoogleCaptcha() {
        return kgGoogleCaptcha;
    }

    /**
     * Still returns the deprecated field, which is 0 when the key is missing.
     */
    public int getKgGuestGoogleCaptcha() {
        return kgGuestGoogleCaptcha;
    }

    public int getKgLog() {
        return kgLog;
    }

    /**
     * Returns the deprecated kgPrivacy field, 0 when its key is missing.
     */
    public int getKgPrivacy() {
        return kgPrivacy;
    }

    public int getKgQuickLogin() {
        return kgQuickLogin;
    }

    public int getKgRoleLoginLog() {
        return kgRoleLoginLog;
    }

    /**
     * Reads the field bound to the JSON key shkg.
     */
    public int getKgSh() {
        return kgSh;
    }

    public int getKgShareCode() {
        return kgShareCode;
    }

    public int getKgUnbind() {
        return kgUnbind;
    }

    public String getLanguageDefault() {
        return languageDefault;
    }

    public List<String> getLanguages() {
        return languages;
    }

    /**
     * Returns a boxed Integer, so the result is null when the key is absent; assigning it to an
     * int then throws NullPointerException on unboxing.
     */
    public Integer getLoginTypeCount() {
        return loginTypeCount;
    }

    public List<Integer> getLoginTypes() {
        return loginTypes;
    }

    /**
     * Returns the raw string, so it must be parsed before comparing with day counts.
     */
    public String getMaxUserRecoverDays() {
        return maxUserRecoverDays;
    }

    public int getNetworkTimeout() {
        return networkTimeout;
    }

    public String getOfficialWebPayUrl() {
        return officialWebPayUrl;
    }

    public String getPatchUrl() {
        return patchUrl;
    }

    public int getPersonalCenterAgeAuthenticitySwitch() {
      return personalCenterAgeAuthenticitySwitch;
    }

    public PrivacyContentBean getPrivacyContent() {
        return privacyContent;
    }

    /**
     * Getter for privacyLinkType; the method name differs from the field name by one word, so a
     * search for getPrivacyLinkType finds nothing.
     */
    public String getPrivacyLikeType() {
        return privacyLinkType;
    }

    public int getPrivacyType() {
        return privacyType;
    }

    public String getProHostImapi() {
        return proHostImapi;
    }

    public PushContract getPushContract() {
        return pushContract;
    }

    public List<Integer> getReissuePayTypes() {
        return reissuePayTypes;
    }

    public int getRoleLoginLogInterval() {
        return roleLoginLogInterval;
    }

    /**
     * Null when the key is absent rather than an empty list.
     */
    public List<PrivacyContentBean> getSpecialLanguagePrivacyContents() {
        return specialLanguagePrivacyContents;
    }

    public ThirdAccountConfigBean getThirdAccountConfigBean() {
        return thirdAccountConfigBean;
    }

    public String getThirdWebPayUrl() {
        return thirdWebPayUrl;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public String getTranslationType() {
        return translationType;
    }

    /**
     * Reads the field bound to the JSON key thirdWebPayKg.
     */
    public int getTwpKg() {
        return twpKg;
    }

    public int getUploadLogSwitch() {
        return uploadLogSwitch;
    }

    public String getUploadLogUrl() {
        return uploadLogUrl;
    }

    public String getUrlHelp() {
        return urlHelp;
    }

    public String getUrlPrivacy() {
        return urlPrivacy;
    }

    public String getUrlProtocol() {
        return urlProtocol;
    }

    public int getWalletKg() {
        return walletKg;
    }

    public String getWebLoginCallbackUrl() {
        return webLoginCallbackUrl;
    }

    /**
     * Builds a debug string from field values. It labels kgSh and twpKg by their JSON keys, shkg
     * and thirdWebPayKg. Nested beans print through their own toString, and null fields print as
     * the word null.
     */
    @Override
    public String toString() {
        return "GetConfigBean{" +
                "appsFlyerConfig=" + appsFlyerConfig +
                ", allowTokenLoginUi=" + allowTokenLoginUi +
                ", adidFacebook='" + adidFacebook + '\'' +
                ", adidGoogleplay='" + adidGoogleplay + '\'' +
                ", domains=" + domains +
                ", languageDefault='" + languageDefault + '\'' +
                ", languages=" + languages +
                ", loginTypes=" + loginTypes +
                ", loginTypeCount=" + loginTypeCount +
                ", bindTypes=" + bindTypes +
                ", aiHelpConfig=" + aiHelpConfig +
                ", kgLog=" + kgLog +
                ", timestamp=" + timestamp +
                ", urlProtocol='" + urlProtocol + '\'' +
                ", urlHelp='" + urlHelp + '\'' +
                ", kgPrivacy=" + kgPrivacy +
                ", privacyType=" + privacyType +
                ", privacyLinkType='" + privacyLinkType + '\'' +
                ", urlPrivacy='" + urlPrivacy + '\'' +
                ", privacyContent=" + privacyContent +
                ", specialLanguagePrivacyContents=" + specialLanguagePrivacyContents +
                ", kgRoleLoginLog=" + kgRoleLoginLog +
                ", roleLoginLogInterval=" + roleLoginLogInterval +
                ", pushContract=" + pushContract +
                ", activityProHosts=" + activityProHosts +
                ", networkTimeout=" + networkTimeout +
                ", googleTranslateKey='" + googleTranslateKey + '\'' +
                ", translationType='" + translationType + '\'' +
                ", kgShareCode=" + kgShareCode +
                ", kgUnbind=" + kgUnbind +
                ", walletKg=" + walletKg +
                ", clientPublicKey='" + clientPublicKey + '\'' +
                ", maxUserRecoverDays='" + maxUserRecoverDays + '\'' +
                ", reissuePayTypes=" + reissuePayTypes +
                ", customerServiceType=" + customerServiceType +
                ", customerServiceUrl='" + customerServiceUrl + '\'' +
                ", defaultCountryCode='" + defaultCountryCode + '\'' +
                ", patchUrl='" + patchUrl + '\'' +
                ", webLoginCallbackUrl='" + webLoginCallbackUrl + '\'' +
                ", kgQuickLogin=" + kgQuickLogin +
                ", guestBindPromptType=" + guestBindPromptType +
                ", guestBindPromptDays=" + guestBindPromptDays +
                ", shkg=" + kgSh +
                ", thirdWebPayKg=" + twpKg +
                ", thirdWebPayUrl=" + thirdWebPayUrl +
                ", proHostImapi=" + proHostImapi +
                ", officialWebPayUrl=" + officialWebPayUrl +
                ", kgGuestGoogleCaptcha=" + kgGuestGoogleCaptcha +
                ", kgGoogleCaptcha=" + kgGoogleCaptcha +
                ", gameRenderConfigUrl=" + gameRenderConfigUrl +
                ", allowTokenLoginUi=" + allowTokenLoginUi +
                ", uploadLogSwitch=" + uploadLogSwitch +
                ", uploadLogUrl='" + uploadLogUrl + '\'' +
                ", devUploadLogUrl='" + devUploadLogUrl + '\'' +
                ", allowDeleteWithoutRecovery=" + allowDeleteWithoutRecovery +
                ", personalCenterAgeAuthenticitySwitch=" + personalCenterAgeAuthenticitySwitch +
                '}';
    }

    /**
     * 云控消息通知内容
     */
    public static class PushContract {

        /**
         * Only field of the nested bean; it is null when the pushContract object has no content
         * key.
         */
        @Expose
        @SerializedName("content")
        private String content;

        public String getContent() {
            return content;
        }

        /**
         * Unlike the outer class, this nested bean has a setter, so its content can be replaced
         * after parsing.
         */
        public void setContent(String content) {
            this.content = content;
        }

        @Override
        public String toString() {
            return "PushContract{" +
                    "content='" + content + '\'' +
                    '}';
        }
    }

    /**
     * 客服类型枚举类
     */
    public enum CustomerServiceType {
        /**
         * Code 1; compared with the int from getCustomerServiceType().
         */
        AI_HELP(1),
        IWPLAY(2),
        /**
         * Codes 1, 2 and 4 leave 3 unassigned, and ZENDESK has ordinal 2 but code 4. Lookups must
         * match on getCode(), never on ordinal().
         */
        ZENDESK(4)
        ;

        /**
         * Fixed per constant at construction. There is no reverse lookup from int to constant, so
         * mapping a field value means looping over values() or comparing codes directly.
         */
        private final int code ;
        CustomerServiceType(int code){
            this.code = code ;
        }
        public int getCode() {
            return code ;
        }
    }
    /**
     * 开关枚举类
     */
    public enum SwitchState {
        /**
         * ON is 1 and OFF is 0. An int switch field is 0 when its key is absent, which therefore
         * reads as OFF.
         */
        ON(1),
        /**
         * OFF is declared second, so its ordinal is 1 while its code is 0; compare with getCode(),
         * not ordinal().
         */
        OFF(0)
        ;

        private final int code ;
        SwitchState(int code){
            this.code = code ;
        }
        public int getCode() {
            return code ;
        }
    }

}
