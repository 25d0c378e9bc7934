/*
 * Keeps one process-wide, in-memory store of SDK session state: server configuration, country and
 * language settings, the logged-in user, game and role details, privacy and consent state, and the
 * callbacks registered by the game and the UI fragments. The store is a lazily created singleton.
 * Other code reads and writes it through plain getters and setters, with no locking and no
 * persistence. The login flow fills user data through setLoginInfo, and cleanForLogout clears the
 * per-user pieces. releaseMemoryCache drops the singleton, so the next getInstance call starts
 * again from the field defaults.
 */
package com.wellevia.global.core.manager;

import android.content.Context;

import androidx.annotation.NonNull;

import com.wellevia.dfga.sdk.DfgaPlatform;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.core.GlobalSDKPlatform.ILoginType;
import com.wellevia.global.core.IGlobalSdkAPICallback;
import com.wellevia.global.core.bean.AIHelpConfigBean;
import com.wellevia.global.core.bean.DialogManager;
import com.wellevia.global.core.bean.GameInfo;
import com.wellevia.global.core.bean.GetConfigBean;
import com.wellevia.global.core.bean.LoginBean;
import com.wellevia.global.core.bean.PrivacyContentBean;
import com.wellevia.global.core.bean.PrivacyStateBean;
import com.wellevia.global.core.bean.RoleInfo;
import com.wellevia.global.core.bean.ThirdInfo;
import com.wellevia.global.core.bean.UserInfo;
import com.wellevia.global.core.moudle.deeplink.DeepLinkEvent;
import com.wellevia.global.core.ui.FragmentGdprConsent;
import com.wellevia.global.core.ui.FragmentGetConfigError;
import com.wellevia.global.core.ui.FragmentLegalTerms;
import com.wellevia.global.core.ui.base.NativeLoginResultListener;
import com.wellevia.global.core.utils.ConvertUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * entry manage session
 */
public class SdkSessionManager {

    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * reference to a half-built object.
     */
    private static volatile SdkSessionManager instance;

    public NativeLoginResultListener<LoginBean> getLoginBeanListener() {
        return loginBeanListener;
    }

    /**
     * Typed login listener, kept apart from the raw loginResultListener below; setting one never
     * changes the other.
     */
    private NativeLoginResultListener<LoginBean> loginBeanListener;
    /**
     * Null until setBindConfig is called; nothing in this class fills it by itself.
     */
    private AppCredentials bindConfig;

    public String getCountryAbbr() {
        return countryAbbr;
    }

    public String getCountryCode() {
        return countryCode;
    }

    private String countryAbbr;
    private String countryCode;
    private String defaultLanguage;
    private String clientPublicKey;

    private GetConfigBean configBean;
    private Map<String, String> translateLanguage;
    private List<String> languages;
    private String googleTranslateKey;
    private UserInfo userInfo;
    private ThirdInfo thirdInfo;
    private GameInfo gameInfo;
    private RoleInfo roleInfo;
    private String helpUrl;
    private NativeLoginResultListener loginResultListener;
    private List<Integer> loginTypes;
    private List<Integer> bindTypes;
    /**
     * Defaults to 3, and setLoginTypeCount falls back to 3 again for null or non-positive input.
     */
    private int loginTypeCount = 3;
    private boolean init = false;
    private boolean aiHelpInit = false;
    /**
     * Held in seconds; getNetworkTimeout hands it out in milliseconds.
     */
    private int networkTimeout = 5;
    private IGlobalSdkAPICallback.ILoginCallback loginCallback;
    private IGlobalSdkAPICallback.ILogoutCallback logoutCallback;
    private IGlobalSdkAPICallback.IBindClose bindCloseCallback;
    private IGlobalSdkAPICallback.IPayCallback payCallback;
    private boolean qrLogin = false;
    private boolean switchLogin = false;
    private DialogManager dialogManager;
    private int customerServiceType;
    private String customerServiceUrl;
    private String gameDeviceId;
    private String translationType;
    private IGlobalSdkAPICallback.IQrScanResultCallback qrScanResultCallback;
    private FragmentGetConfigError.ReTryCallback retryCallback;
    private FragmentLegalTerms.LegalTermsCallback legalTermsCallback;
    private int privacyType = 0;
    private PrivacyStateBean privacyStateBean;
    private List<PrivacyContentBean> privacyContentList;
    private boolean logging = false;
    /**
     * Read through get() in isOpening; setOpening replaces the whole holder with a new
     * AtomicBoolean instead of setting the existing one.
     */
    private AtomicBoolean opening = new AtomicBoolean(false);
    private AIHelpConfigBean aiHelpConfig;
    private PrivacyContentBean privacyContent;
    private IGlobalSdkAPICallback.IGetActivityDetailCallback activityDetailCallback;
    private FragmentGdprConsent.GdprCallback gdprCallback;
    private boolean showActivity = false;
    private DeepLinkEvent deepLinkEvent;
    private String patchUrl;
    /**
     * Start as empty strings rather than null, so callers that read these before any login or
     * logout get "".
     */
    private String loginMethod = "";
    private String logoutMethod = "";
    /**
     * An agreement flag held only in memory; it starts false and is lost when the process ends or
     * releaseMemoryCache runs.
     */
    private boolean memoryPrivacyState = false;
    private String pushContract;
    private String content;
    private String maxUserRecoverDays;
    private String urlPrivacy;
    private int guestBindPromptType;
    /**
     * Default prompt interval of 3 days in seconds: 3 * 24 * 60 * 60 = 259200. Only a positive day
     * count passed to setGuestBindPromptDays replaces it.
     */
    private int guestBindPromptSeconds = 3 * 24 * 60 * 60;
    private String protocolUrl;
    /**
     * kgQuickLogin and kgUnbind below also start false, and twpKg starts at 0, by Java field
     * defaults.
     */
    private boolean kgPublish = false;
    private boolean kgQuickLogin;
    private boolean kgUnbind;
    private int twpKg;
    private String twpUrl;
    private String officialWebPayUrl;
    private List<Integer> reissuePayTypes;
    /**
     * Starts as an empty list, so getOptions is non-null unless setOptions(null) is called.
     */
    private List<Integer> options = new ArrayList<>();
    /**
     * These three start as "", and cleanForLogout puts the server id and timezone back to ""
     * rather than null.
     */
    private String gameSetLanguage = "";
    private String gameServerId = "";
    private String gameServerTimezone = "";

    private SdkSessionManager() {
    }

    /**
     * Double-checked locking: the first null test avoids locking once the instance exists, and the
     * second, under the class lock, stops two threads from each creating an instance.
     */
    public static SdkSessionManager getInstance() {
        if (instance == null) {
            synchronized (SdkSessionManager.class) {
                if (instance == null) {
                    instance = new SdkSessionManager();
                }
            }
        }
        return instance;
    }

    public String getHelpUrl() {
        return this.helpUrl;
    }

    public void setLoginResultListener(NativeLoginResultListener loginResult) {
        this.loginResultListener = loginResult;
    }

    public NativeLoginResultListener getLoginResultListener() {
        return this.loginResultListener;
    }

    public void setLoginBeanListener(NativeLoginResultListener<LoginBean> loginBeanListener) {
        this.loginBeanListener = loginBeanListener;
    }

    /**
     * Null or non-positive counts reset to the default. Examples: null gives 3, 0 gives 3, -2
     * gives 3, and 5 stays 5.
     */
    public void setLoginTypeCount(Integer loginTypeCount) {
        if (loginTypeCount != null && loginTypeCount > 0) {
            this.loginTypeCount = loginTypeCount;
        } else {
            this.loginTypeCount = 3;
        }
    }

    public int getLoginTypeCount() {
        return loginTypeCount;
    }

    public void setLoginTypes(List<Integer> loginTypes) {
        this.loginTypes = loginTypes;
    }

    public List<Integer> getLoginTypes() {
        return this.loginTypes;
    }

    public void setBindTypes(List<Integer> bindTypes) {
        this.bindTypes = bindTypes;
    }

    public List<Integer> getBindTypes() {
        return this.bindTypes;
    }

    public void setInit(boolean init) {
        this.init = init;
    }

    public boolean isInit() {
        return init;
    }

    public boolean isAiHelpInit() {
        return aiHelpInit;
    }

    public void setAiHelpInit(boolean AIHelpInit) {
        aiHelpInit = AIHelpInit;
    }

    public void setNetworkTimeout(int networkTimeout) {
        this.networkTimeout = networkTimeout;
    }

    /**
     * The argument, though named countryCode, is stored in countryAbbr; it is separate from the
     * field that setCountryCode writes.
     */
    public void setCountryAbbr(String countryCode) {
        this.countryAbbr = countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setAiHelpConfig(AIHelpConfigBean aIHelpConfigBean) {
        this.aiHelpConfig = aIHelpConfigBean;
    }

    /**
     * Stored as clientPublicKey, which getClientPublicKey returns.
     */
    public void setClientPublicKey(String clientPublicKey) {
        this.clientPublicKey = clientPublicKey;
    }

    public void setLogging(boolean showLogging) {
        this.logging = showLogging;
    }

    public void setPrivacyType(int type) {
        this.privacyType = type;
    }

    public int getPrivacyType() {
        return privacyType;
    }

    public PrivacyStateBean getPrivacyState() {
        return privacyStateBean;
    }

    public void setPrivacyState(PrivacyStateBean privacyStateBean) {
        this.privacyStateBean = privacyStateBean;
    }

    public void setPrivacyContentList(List<PrivacyContentBean> contentList) {
        this.privacyContentList = contentList;
    }

    public List<PrivacyContentBean> getPrivacyContentList() {
        return privacyContentList;
    }

    public void setPrivacyContent(PrivacyContentBean contentBean) {
        privacyContent = contentBean;
    }

    public PrivacyContentBean getPrivacyContent() {
        return privacyContent;
    }

    public void setMemoryPrivacyState(boolean isAgreed) {
        this.memoryPrivacyState = isAgreed;
    }

    public boolean isMemoryPrivacyState() {
        return memoryPrivacyState;
    }

    public void setHelpUrl(String url) {
        this.helpUrl = url;
    }

    public void setGoogleTranslateKey(String key) {
        googleTranslateKey = key;
    }

    public void setLanguages(List<String> languages) {
        this.languages = languages;
    }

    public void setDefaultLanguage(String language) {
        defaultLanguage = language;
    }

    public List<String> getLanguages() {
        return languages;
    }

    public void setTranslateLanguage(Map<String, String> translateLanguage) {
        this.translateLanguage = translateLanguage;
    }

    /**
     * translate configuration
     */
    public Map<String, String> getTranslateLanguage() {
        return this.translateLanguage;
    }

    public String getGoogleTranslateKey() {
        return googleTranslateKey;
    }

    public void setThirdInfo(ThirdInfo thirdInfo) {
        this.thirdInfo = thirdInfo;
    }

    public ThirdInfo getThirdInfo() {
        return this.thirdInfo;
    }

    public String getDefaultLanguage() {
        return defaultLanguage;
    }

    public String getClientPublicKey() {
        return clientPublicKey;
    }

    public void setConfigBean(GetConfigBean data) {
        this.configBean = data;
    }

    public GetConfigBean getConfigBean() {
        return this.configBean;
    }

    /**
     * Returns the guest-bind prompt interval in seconds, either the 3-day default or the value
     * last set from a positive day count.
     */
    public int getGuestBindPromptSeconds() {
        return guestBindPromptSeconds;
    }

    public int getGuestBindPromptType() {
        return guestBindPromptType;
    }

    public void setGuestBindPromptType(int guestBindPromptType) {
        this.guestBindPromptType = guestBindPromptType;
    }

    /**
     * Converts days to seconds; for example, 7 gives 604800. Zero or a negative count leaves the
     * previous interval unchanged and only writes a debug log.
     */
    public void setGuestBindPromptDays(int guestBindPromptDays) {
        if (guestBindPromptDays > 0) {
            guestBindPromptSeconds = guestBindPromptDays * 24 * 60 * 60;
        } else {
            LogUtil.logDebug("---CrsObLog---guestBindPromptDays error=" + guestBindPromptDays);
        }
    }

    /**
     * Converts the stored seconds to milliseconds; for example, the default 5 gives 5000. There is
     * no range check, so a stored 0 gives 0.
     */
    public int getNetworkTimeoutMillis() {
        return this.networkTimeout * 1000;
    }

    public void setBindConfig(AppCredentials credentials) {
        this.bindConfig = credentials;
    }

    public AppCredentials getBindConfig() {
        return this.bindConfig;
    }

    public void setLoginCallback(IGlobalSdkAPICallback.ILoginCallback LoginCallback) {
        this.loginCallback = LoginCallback;
    }

    public void setLogoutCallback(IGlobalSdkAPICallback.ILogoutCallback LogoutCallback) {
        this.logoutCallback = LogoutCallback;
    }

    public void setBindCloseCallback(IGlobalSdkAPICallback.IBindClose BindCloseCallback) {
        this.bindCloseCallback = BindCloseCallback;
    }

    public void setPayCallback(IGlobalSdkAPICallback.IPayCallback mPayCallback) {
        this.payCallback = mPayCallback;
    }

    public void setActivityDetailCallback(IGlobalSdkAPICallback.IGetActivityDetailCallback callback) {
        this.activityDetailCallback = callback;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Always builds a fresh UserInfo and replaces the current one, so fields not copied here are
     * lost from the previous user. The integer flags map to booleans only when they equal 1; any
     * other value gives false.
     */
    public void setLoginInfo(LoginBean loginBean) {
        UserInfo userInfo = new UserInfo();
        userInfo.setUid(loginBean.getUid());
        userInfo.setToken(loginBean.getToken());
        userInfo.setName(loginBean.getUsername());
        userInfo.setAvatar(loginBean.getAvatar());
        userInfo.setType(String.valueOf(loginBean.getLoginType()));
        userInfo.setInheritCode(loginBean.getInheritCode());
        userInfo.setThirdUsers(ConvertUtil.convertThirdUsers(loginBean.getThirdUsers()));
        // Password-existence, country code and phone number are copied only for login type 7. For
        // other types they keep whatever a new UserInfo holds.
        if (loginBean.getLoginType() == ILoginType.PHONE) {
            userInfo.setPasswordExist(loginBean.getPasswordExist());
            userInfo.setCountryCode(loginBean.getCountryCode());
            userInfo.setPhoneNumber(loginBean.getPhoneNumber());
        }
        userInfo.setAge(loginBean.getAge());
        userInfo.setNewCreate(loginBean.getIsNewCreate() == 1);
        userInfo.setIsAdult(loginBean.getIsAdult() == 1);
        userInfo.setAgeCountryCode(loginBean.getAgeCountryCode());
        setUserInfo(userInfo);
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * Changes the current UserInfo in place. When no user is logged in, the call does nothing.
     */
    public void setInheritCode(String inheritCode) {
        UserInfo userInfo = this.userInfo;
        if (userInfo != null) {
            userInfo.setInheritCode(inheritCode);
        }
    }

    /**
     * Clean runtime memory data after logout
     *
     * @param context Context
     */
    public void cleanForLogout(Context context) {
        // Only user and game data are dropped. getGameInfo will create an empty GameInfo on the
        // next call. Role info, callbacks, configuration and privacy state survive logout.
        this.userInfo = null;
        this.gameInfo = null;
        // Goes through getInstance rather than this, so the reset lands on whatever singleton is
        // current.
        SdkSessionManager.getInstance().setGameServer("", "");
        // Also clears the server timezone in DfgaPlatform, so it matches the empty server id and
        // timezone set just above.
        DfgaPlatform.getInstance().setGameServerTimezone(context, "", "");
        LogUtil.logDebug("---CrsObLog---cleanForLogout call");
    }

    /**
     * Reverse of setLoginInfo, but it carries back fewer fields: age, the new-create and adult
     * flags, age country code and third-party users are not copied. getType is parsed with
     * Integer.parseInt, which throws NumberFormatException for a null or non-numeric type; types
     * written by setLoginInfo come from String.valueOf of an int, so they parse back.
     */
    public LoginBean convertToLoginBean(UserInfo userInfo) {
        LoginBean loginBean = new LoginBean();
        loginBean.setUid(userInfo.getUid());
        loginBean.setToken(userInfo.getToken());
        loginBean.setUsername(userInfo.getName());
        loginBean.setAvatar(userInfo.getAvatar());
        loginBean.setLoginType(Integer.parseInt(userInfo.getType()));
        loginBean.setInheritCode(userInfo.getInheritCode());
        if (Integer.parseInt(userInfo.getType()) == 7) {
            loginBean.setPasswordExist(userInfo.getPasswordExist());
            loginBean.setCountryCode(userInfo.getCountryCode());
            loginBean.setPhoneNumber(userInfo.getPhoneNumber());
        }
        return loginBean;
    }

    @NonNull
    public GameInfo getGameInfo() {
        if (gameInfo == null) {
            gameInfo = new GameInfo();
        }
        return gameInfo;
    }

    public void setRoleInfo(RoleInfo gameRole) {
        this.roleInfo = gameRole;
    }

    public RoleInfo getRoleInfo() {
        return roleInfo;
    }

    public IGlobalSdkAPICallback.ILoginCallback getLoginCallback() {
        return loginCallback;
    }

    public IGlobalSdkAPICallback.ILogoutCallback getLogoutCallback() {
        return logoutCallback;
    }

    public IGlobalSdkAPICallback.IBindClose getBindCloseCallback() {
        return bindCloseCallback;
    }

    public IGlobalSdkAPICallback.IPayCallback getPayCallback() {
        return payCallback;
    }

    public boolean isQrLogin() {
        return qrLogin;
    }

    public void setQrLogin(boolean qrLogin) {
        this.qrLogin = qrLogin;
    }

    public boolean isSwitchLogin() {
        return switchLogin;
    }

    public void setSwitchLogin(boolean switchLogin) {
        this.switchLogin = switchLogin;
    }

    /**
     * Created lazily on first access without locking, the same pattern getGameInfo uses.
     */
    public DialogManager getDialogManager() {
        if (dialogManager == null) {
            dialogManager = new DialogManager();
        }
        return dialogManager;
    }

    public void setCustomerServiceType(int customerServiceType) {
        this.customerServiceType = customerServiceType;
    }

    public int getCustomerServiceType() {
        return this.customerServiceType;
    }

    public String getCustomerServiceUrl() {
        return this.customerServiceUrl;
    }

    public void setCustomerServiceUrl(String customerServiceUrl) {
        this.customerServiceUrl = customerServiceUrl;
    }

    public void setGameDeviceId(String gameDeviceId) {
        this.gameDeviceId = gameDeviceId;
    }

    public String getGameDeviceId() {
        return this.gameDeviceId;
    }

    public void setGameSetLanguage(String gameSetLanguage) {
        this.gameSetLanguage = gameSetLanguage;
    }

    public String getGameSetLanguage() {
        return this.gameSetLanguage;
    }

    /**
     * Sets the id and timezone together; cleanForLogout calls this with two empty strings.
     */
    public void setGameServer(String gameServerId, String gameServerTimezone) {
        this.gameServerTimezone = gameServerTimezone;
        this.gameServerId = gameServerId;
    }

    public String getGameServerId() {
        return this.gameServerId;
    }

    public String getGameServerTimezone() {
        return this.gameServerTimezone;
    }

    public void setTranslationType(String translationType) {
        this.translationType = translationType;
    }

    public String getTranslationType() {
        return this.translationType;
    }

    public void setQrScanResultCallback(IGlobalSdkAPICallback.IQrScanResultCallback IQrScanResultCallback) {
        this.qrScanResultCallback = IQrScanResultCallback;
    }

    public IGlobalSdkAPICallback.IQrScanResultCallback getQrScanResultCallback() {
        return qrScanResultCallback;
    }

    public void setGdprCallback(FragmentGdprConsent.GdprCallback mGdprCallback) {
        this.gdprCallback = mGdprCallback;
    }

    public FragmentGdprConsent.GdprCallback getGdprCallback() {
        return gdprCallback;
    }

    public void setRetryCallback(FragmentGetConfigError.ReTryCallback mRetryCallback) {
        this.retryCallback = mRetryCallback;
    }

    public FragmentGetConfigError.ReTryCallback getRetryCallback() {
        return retryCallback;
    }

    public void setLegalTermsCallback(FragmentLegalTerms.LegalTermsCallback legalTermsCallback) {
        this.legalTermsCallback = legalTermsCallback;
    }

    public FragmentLegalTerms.LegalTermsCallback getLegalTermsCallback() {
        return legalTermsCallback;
    }

    public boolean isLogging() {
        return logging;
    }

    public void setOpening(boolean opening) {
        this.opening = new AtomicBoolean(opening);
    }

    public boolean isOpening() {
        return opening.get();
    }

    /**
     * Dereferences configBean, so setConfig must have run first, or this throws
     * NullPointerException. It returns true only when the configured value is exactly 1.
     */
    public boolean isAllowTokenLoginUi() {
        return configBean.getAllowTokenLoginUi() == 1;
    }

    public AIHelpConfigBean getAiHelpConfig() {
        return aiHelpConfig;
    }

    public void setDeepLink(DeepLinkEvent deepLinkEvent) {
        this.deepLinkEvent = deepLinkEvent;
    }

    public DeepLinkEvent getDeepLink() {
        return deepLinkEvent;
    }

    public String getLoginMethod() {
        return loginMethod;
    }

    public void setLoginMethod(String loginMethod) {
        this.loginMethod = loginMethod;
    }

    public String getLogoutMethod() {
        return logoutMethod;
    }

    public void setLogoutMethod(String logoutMethod) {
        this.logoutMethod = logoutMethod;
    }

    public void setShowActivity(boolean showActivity) {
        this.showActivity = showActivity;
    }

    public boolean isShowActivity() {
        return showActivity;
    }

    public IGlobalSdkAPICallback.IGetActivityDetailCallback getActivityDetailCallback() {
        return activityDetailCallback;
    }

    public List<Integer> getOptions() {
        return options;
    }

    public void setOptions(List<Integer> options) {
        this.options = options;
    }

    public void setPatchUrl(String patchUrl) {
        this.patchUrl = patchUrl;
    }

    public String getPatchUrl() {
        return patchUrl;
    }

    public void setPushContract(String pushContract) {
        this.pushContract = pushContract;
    }

    public String getPushContract() {
        return pushContract;
    }

    public void setContent(String mContent) {
        this.content = mContent;
    }

    public String getContent() {
        return content;
    }

    public void setProtocolUrl(String mProtocolUrl) {
        this.protocolUrl = mProtocolUrl;
    }

    public String getProtocolUrl() {
        return protocolUrl;
    }

    public void setUrlPrivacy(String urlPrivacy) {
        this.urlPrivacy = urlPrivacy;
    }

    public String getUrlPrivacy() {
        return urlPrivacy;
    }

    public void setMaxUserRecoverDays(String mMaxUserRecoverDays) {
        this.maxUserRecoverDays = mMaxUserRecoverDays;
    }

    public String getMaxUserRecoverDays() {
        return maxUserRecoverDays;
    }

    public boolean isKgPublish() {
        return kgPublish;
    }

    public void setKgPublish(boolean kgPublish) {
        this.kgPublish = kgPublish;
    }

    public boolean isKgQuickLogin() {
        return kgQuickLogin;
    }

    public void setKgQuickLogin(boolean kgQuickLogin) {
        this.kgQuickLogin = kgQuickLogin;
    }

    public boolean isKgUnbind() {
        return kgUnbind;
    }

    public void setKgUnbind(boolean kgUnbind) {
        this.kgUnbind = kgUnbind;
    }

    public int getTwpKg() {
        return twpKg;
    }

    /**
     * Any non-zero value counts as enabled. setTwpKgEnabled writes only 1 or 0, while setTwpKg
     * stores the raw int.
     */
    public boolean isTwpKg() {
        return twpKg != 0;
    }

    public void setTwpKg(int twpKg) {
        this.twpKg = twpKg;
    }

    public void setTwpKgEnabled(boolean twpKg) {
        this.twpKg = twpKg ? 1 : 0;
    }

    public void setTwpUrl(String twpUrl) {
        this.twpUrl = twpUrl;
    }

    public String getTwpUrl() {
        return twpUrl;
    }

    public String getOfficialWebPayUrl() {
        return officialWebPayUrl;
    }

    public void setOfficialWebPayUrl(String officialWebPayUrl) {
        this.officialWebPayUrl = officialWebPayUrl;
    }

    public void setReissuePayTypes(List<Integer> reissuePayTypes) {
        this.reissuePayTypes = reissuePayTypes;
    }

    public List<Integer> getReissuePayTypes() {
        return reissuePayTypes;
    }

    /**
     * release memory cache
     */
    public void releaseMemoryCache() {
        // Clears only the static reference; this object keeps its fields. Code that still holds
        // the old reference keeps seeing the old state, and the next getInstance builds a new
        // manager with default values.
        instance = null;
        LogUtil.logDebug("---CrsObLog---releaseMemoryCache call");
    }

    /**
     * Holds an app id, app key and package name; the fields are set only by the constructor.
     */
    public static class AppCredentials {
        String appId;
        String appKey;
        String packageName;

        /**
         * Argument order is appId, packageName, appKey, which differs from the field order, so
         * check the order at call sites.
         */
        public AppCredentials(String appID, String packageName, String appKey) {
            this.appId = appID;
            this.packageName = packageName;
            this.appKey = appKey;
        }

        public String getAppId() {
            return this.appId;
        }

        public String getAppKey() {
            return this.appKey;
        }

        public String getPackageName() {
            return this.packageName;
        }
    }
}
