/*
 * Declares the SDK's utility calls that fall outside accounts and payment: timezone, deeplink,
 * analytics and language settings, announcements, community and help views, translation, screen
 * brightness, permissions, device ids and tokens, game-started login flows, and third-party
 * unbinding. Most methods take an Activity or Context for UI or system access. Asynchronous
 * results arrive through nested types of IOneGlobalSDKCallback, and getters such as getVersion and
 * getScreenBrightness return directly.
 */
package com.wellevia.one.global.api;

import android.app.Activity;
import android.content.Context;

import com.wellevia.one.global.IOneGlobalSDKCallback;
import com.wellevia.one.global.bean.DeviceTokenInfo;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The two announcement methods share OnGetAnnouncementCallback and a type argument; the
 * after-login form also takes roleId and serverId. The brightness methods form a group: switch
 * permanent brightness on or off, set and read a float level, and recover. Note that
 * thirdLoginByGame, loginByGame and guestLoginByGame take no callback, so their results must come
 * through some other path.
 */
public interface GlobalUtilApi {

    /**
     * Takes a roleId as well as the timezone string, and returns nothing.
     */
    void setGameServerTimezone(Activity activity, String roleId, String timezone);

    boolean examinStatus(Context context);

    /**
     * Returns synchronously with no Context argument.
     */
    String getVersion();

    /**
     * get local deeplink data
     */
    String getDeelLinkData(String scheme, boolean resolve);

    /**
     * enable or disable analytics collection
     */
    void setAnalyticsCollectionEnabled(Context context, boolean enable);

    /**
     * announcement before login
     */
    void announcementBeforeLogin(Activity context, int type,
                                 IOneGlobalSDKCallback.OnGetAnnouncementCallback onGetAnnouncementCallback);

    /**
     * get announcement after login
     */

    void announcementAfterLogin(Activity activity, int type, String roleId, String serverId,
                                IOneGlobalSDKCallback.OnGetAnnouncementCallback onGetAnnouncementCallback);

    /**
     * open community
     */
    void openCommunityByGameWithType(Activity activity, int type, long id, boolean showEntryBtn,
                                     IOneGlobalSDKCallback.INaverGameCallback iNaverGameCallback);

    /**
     * close community
     */
    void terminateCommunity(Activity activity);

    /**
     * get locale language in device
     */
    List<Locale> getLocalLanguages(Context context);

    /**
     * set locale language
     */
    void setLanguage(Activity activity, Locale locale);


    /**
     * open customer service
     */
    void openCustomerService(Activity activity, String roleId, String serverId, String callbackUrl, boolean isOpenDiffUniqueID);

    /**
     * open AIHelp -- faq section
     */
    void openAIHelpFAQ(Activity activity, String roleId, String serverId, String callbackUrl,
                       IOneGlobalSDKCallback.IOpenAIHelpCallback openAIHelpCallback);

    /**
     * Takes a map of custom string pairs and has no callback or return value, so the caller gets
     * no confirmation that the values were applied.
     */
    void addAIHelpParams(Activity activity, Map<String, String> customParams);

    /**
     * open AIHelp -- chat section
     */
    void openAIHelpChat(Activity activity, String roleId, String serverId, String callbackUrl,
                        IOneGlobalSDKCallback.IOpenAIHelpCallback openAIHelpCallback);

    /**
     * set up config app id
     */
    void setUpConfigAppId(Activity activity, String filePath);

    /**
     * translate
     */
    void translate(Activity context, String content, IOneGlobalSDKCallback.ITranslateCallback callback);

    /**
     * Turn on/off screen permanent brightness
     */
    void switchScreenPermanentBrightnessState(Activity activity, boolean isPermanent);

    /**
     * Set screen brightness
     */
    void setScreenBrightness(Activity activity, float brightness);

    /**
     * Get screen brightness
     */
    float getScreenBrightness(Activity activity);

    /**
     * recover screen permanent brightness
     */
    void recoverScreenBrightness(Activity activity);

    /**
     * Get DF unique IDs
     */
    Map<String, String> getDFUniqueIDs(Context context);

    /**
     * request permissions
     */
    void globalRequestPermission(Activity activity, boolean isMust, String[] permissions, LinkedHashMap<String, String> descriptions, IOneGlobalSDKCallback.IPermissionCallback permissionCallback);

    /**
     * get render config file path
     */
    String getRenderConfigFilePath(Activity path);

    /**
     * Reports through ValueCallBack rather than IValueCallback, with the whole token list
     * delivered in one onSuccess call.
     */
    void getDeviceTokens(Context context, IOneGlobalSDKCallback.ValueCallBack<List<DeviceTokenInfo>> callBack);

    /**
     * third party login started by the game
     */
    void thirdLoginByGame(Context context, int oneLoginType, boolean isUserPermissionRequest);

    /**
     * login started by the game
     */
    void loginByGame(Context context, String mobile, String didCode, int type);

    /**
     * guest login started by the game
     */
    void guestLoginByGame(Context context);

    /**
     * open url
     */
    void openUrlByGame(Activity context, String openUrl, boolean hideCloseButton);


    /**
     * unbind a third party platform from the user
     */
    void unBindThirdByGame(Context context, String type, String bindId, int connectKey, IOneGlobalSDKCallback.IThirdUnBindCallback unBindCallback);
}
