/*
 * Declares the entry points a host game calls into the SDK: Activity lifecycle forwarding, setup
 * such as language, debug mode and app environment, and feature calls for web pages, event
 * tracking, store purchases, announcements, permissions, crash reporting and game-service
 * achievements. Methods that return a value answer synchronously. The many void methods that take
 * an IGlobalSdkAPICallback type hand their result back only through that callback, so callers must
 * wait for it rather than read a return value. initSdk is the only method here that takes the
 * login and logout callbacks; logout and the other calls take no callback for those events.
 */
package com.wellevia.global.core.sdk_interface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.wellevia.global.core.IGlobalSdkAPICallback;
import com.wellevia.global.core.bean.ActivityBean;
import com.wellevia.global.core.bean.AnnounceList;
import com.wellevia.global.core.bean.BindRole;
import com.wellevia.global.core.bean.BindUserGameRole;
import com.wellevia.global.core.bean.BindUserUID;
import com.wellevia.global.core.bean.RoleBean;
import com.wellevia.global.core.bean.RoleInfo;
import com.wellevia.global.core.bean.UserInfo;
import com.wellevia.global.core.bean.pgs.PgsAchievementLoadResult;
import com.wellevia.global.core.bean.pgs.PgsEventLoadResult;
import com.wellevia.global.core.bean.pgs.PgsGameEvent;
import com.wellevia.global.core.bean.pgs.PgsPlayerInfo;
import com.wellevia.global.core.web.ActivityConfig;
import com.wellevia.global.share.factory.ShareObj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The lifecycle methods mirror Android Activity callbacks. onCreate, onNewIntent and
 * onActivityResult take the Activity itself. onResume, onPause, onRestart and onDestroy accept any
 * Context even though their parameter is named activity, so an implementation cannot assume it was
 * handed an Activity there without checking.
 */
public interface GlobalSdkApi {
    /**
     * life create
     *
     * @param activity
     */
    void onCreate(Activity activity, Intent intent);

    /**
     * Receives the same Activity and Intent pair as onCreate, so an intent delivered to an already
     * running Activity reaches the SDK in the same form as the launching one.
     */
    void onNewIntent(Activity activity, Intent intent);

    void onActivityResult(Activity activity, int requestCode, int resultCode, @Nullable Intent intent);

    /**
     * Takes only the MotionEvent, with no Activity or Context, so nothing in the parameters tells
     * the implementation which screen the touch came from.
     */
    void dispatchTouchEvent(MotionEvent event);

    /**
     * life resume
     *
     * @param activity
     */
    void onResume(Context activity);

    /**
     * life pause
     *
     * @param activity
     */
    void onPause(Context activity);

    /**
     * life restart
     *
     * @param activity
     */
    void onRestart(Context activity);

    /**
     * life destroy
     *
     * @param activity
     */
    void onDestroy(Context activity);

    /**
     * Used to set language and region info
     *
     * @param locale locale variable like this: new Locale("fr", "FR") for language french, region France; new
     *               Locale("es", "ES") for language spanish, region spain
     * @param context
     */
    void setLanguage(Context context, Locale locale);

    /**
     * Gets the local languages
     *
     * @param context
     */
    List<Locale> getLocalLanguages(Context context);

    /**
     * Translate text.
     * You may get content after a period of time
     *
     * @param activity                             requires current page context
     * @param srcTxt                               text required to be translated
     * @param iTranslateCallback                   callback of IGlobalSdkAPICallback.ITranslateCallback
     */
    void translateBySdk(Activity activity, String srcTxt, IGlobalSdkAPICallback.ITranslateCallback iTranslateCallback);

    /**
     * Translate text.
     * You may get content after a period of time
     * @param activity  requires current page context
     * @param srcLang   language of the text
     * @param srcTxt    text required to be translated
     * @param iTranslateCallback callback of IGlobalSdkAPICallback.ITranslateCallback
     */
    void translateBySdk(Activity activity,
                        String srcLang,
                        String srcTxt,
                        IGlobalSdkAPICallback.ITranslateCallback iTranslateCallback);

    /**
     * Initializes the SDK.
     *
     * @param activity
     * @param initCallback   InitCallback
     * @param loginCallback  loginCallback
     * @param logoutCallback logoutCallback
     */
    void initSdk(Activity activity, IGlobalSdkAPICallback.IInitCallback initCallback, IGlobalSdkAPICallback.ILoginCallback loginCallback, IGlobalSdkAPICallback.ILogoutCallback logoutCallback);

    /**
     * Returns the app ID directly as a String, unlike getPlatForm below, whose String result is
     * only available inside its ICommonCallBack.
     */
    String getAppID(Activity activity);

    /**
     * Void with a callback: the platform value is delivered only through _ICommonCallBack, never
     * as a return value.
     */
    void getPlatForm(Activity activity, final IGlobalSdkAPICallback.ICommonCallBack<String> _ICommonCallBack);

    /**
     * Returns a boolean synchronously from a Context; the parameter is named activity, but any
     * Context type compiles.
     */
    boolean examinStatus(Context activity);

    /**
     * Takes no arguments, so its int result cannot vary with a caller-supplied Context or
     * Activity.
     */
    int getOsType();

    /**
     * set isDebug
     *
     * @param isDebug
     */
    void setDebug(boolean isDebug);

    @Deprecated
    void startDebug();

    /**
     * get isDebug
     *
     * @return
     */
    boolean isDebugMode();

    /**
     * Takes a Context and the player's RoleInfo and delivers the list only through
     * IGetActivityListCallback. The getActivityDetails overloads that follow require an Activity
     * instead.
     */
    void getActivityList(Context activity, RoleInfo role, IGlobalSdkAPICallback.IGetActivityListCallback callback);

    /**
     * Two overloads share the role, bean and callback parameters. The second adds an
     * ActivityConfig.Builder, passed unbuilt so the implementation builds the configuration
     * itself; this one takes no config at all.
     */
    void getActivityDetails(Activity activity, RoleInfo role, ActivityBean bean, IGlobalSdkAPICallback.IGetActivityDetailCallback callback);

    /**
     * get activity details, with activityConfig
     *
     * @param activity
     * @param activityBuilder config
     * @param role
     * @param bean
     * @param callback
     */
    void getActivityDetails(Activity activity, ActivityConfig.Builder activityBuilder, RoleInfo role, ActivityBean bean, IGlobalSdkAPICallback.IGetActivityDetailCallback callback);

    /**
     * @param branchName
     * @return
     */
    String getQualifiedUserAwsTokenWithBranchName(String branchName);

    /**
     * Takes only a list of Integer options and returns nothing, with no callback, so the caller
     * gets no confirmation or error report from this call.
     */
    void hideUserCenterWithOptions(List<Integer> optionsList);

    /**
     * Reports through ICommonCallBack<Object>. requestStoreReview below has no callback, so only
     * this variant gives the caller a callback at all.
     */
    void inAppRequestStoreReview(Activity activity, final IGlobalSdkAPICallback.ICommonCallBack<Object> callback);

    /**
     * Counterpart of inAppRequestStoreReview with the same Activity argument but no result and no
     * callback.
     */
    void requestStoreReview(Activity activity);

    /**
     * add some parameters
     *
     * @param additionalParameters
     */
    void setAdditionalData(Map<String, Object> additionalParameters);

    /**
     * initialization app enviroment Id
     *
     * @param environmentId
     */
    void setUpConfigAppID(Activity activity, String environmentId);

    /**
     * Sends the code with the Activity and reports through IActivateCodeCallback, the same
     * callback type that AccountBindingApi.activeNoUIUserActivate uses.
     */
    void loginByCDKey(Activity activity, String code, IGlobalSdkAPICallback.IActivateCodeCallback callback);

    /**
     * logout
     *
     * @param context
     */
    void logout(Context context);

    /**
     * @param activity
     */
    void setScreenBrightness(Activity activity, float brightness);

    /**
     * @param activity
     */
    float getScreenBrightness(Activity activity);

    /**
     * recover screen brightness
     *
     * @param activity
     */
    void recoverScreenBrightness(Activity activity);

    /**
     * Set current screen light permanently
     *
     * @param activity
     */
    void switchScreenPermanentBrightnessState(Activity activity, boolean isScreenAlwaysBright);

    /**
     * The screen-brightness methods above all take an Activity, but this takes only a boolean, so
     * it carries no reference to the window it affects.
     */
    void setNavigationBarVisibility(boolean visible);

    /**
     * Open survey page
     *
     * @param context context
     * @param url url of the survey
     * @param callback survey callback
     */
    void showSurveyUrl(Activity context, String url, IGlobalSdkAPICallback.ISurveyCallback callback);

    /**
     * Jump in page webview
     *
     * @param context  The incoming activity of context
     * @param url      h5url path
     * @param showChat To judge that whether support commodity page.If you don't support you don't input this parameter.
     */
    void openUrlByGame(Activity context, String url, boolean showChat);

    /**
     *
     * @param context  The incoming activity of context
     * @param activityBuilder The incoming activityConfig
     * @param url      h5url path
     * @param showChat To judge that whether support commodity page.If you don't support you don't input this parameter.
     */
    void openUrlByGame(Activity context, ActivityConfig.Builder activityBuilder, String url, boolean showChat);

    /**
     * Scan code login
     *
     * @param context
     */
    void scanCodeLogin(Activity context);

    /**
     * exit game
     */
    void killProcess();

    /**
     * close community
     *
     * @param activity
     */
    void terminateCommunity(Activity activity);


    /**
     * open community
     *
     * @param activity
     */
    @Deprecated
    void openCommunityByGame(Activity activity);

    /**
     * open community
     *
     * @param iNaverGameCallBack INaverGameCallBack callback
     */
    void openCommunityByGameWithType(Activity activity,
                                     int activityId,
                                     long serverId,
                                     boolean inAppOfflineMode,
                                     IGlobalSdkAPICallback.INaverGameCallBack iNaverGameCallBack);

    /**
     * add addtional param
     *
     * @param deviceInfo
     */
    void trackEventAddExtraDeviceInfo(Context context, Map<String, String> deviceInfo);

    /**
     * start eventName, server enterGameScene
     *
     * @param eventName
     */
    void trackEventEnterGameScene(Context context, String eventName, int serverTime, Map<String, String> additionalInfo);

    /**
     * end  exitGameScene
     *
     * @param context
     */
    void trackEventExitGameScene(Context context);

    /**
     * track ad event
     *
     * @param context
     */
    void trackEventAD(Context context, String key, HashMap<String, Object> addtionaInfo);

    /**
     * track event
     *
     * @param context
     * @param data
     */
    void sdkTrackEvent(Context context, String key, Map<String, String> data);

    /**
     * track role login
     *
     * @param accessType
     */
    void trackEventRoleLogin(Context context, String accessType, String espPersonID, String userName, String roleId, String roleName, String roleLevel);

    /**
     * track role create
     *
     * @param context
     */
    void trackEventRoleCreate(Context context, String accessType, String espPersonID, String userName, String roleId, String roleName, String roleLevel);

    /**
     * track role login error
     *
     * @param accessType
     */
    void trackEventRoleLoginError(Context context, String accessType, String espPersonID, String userName, String roleId, String roleName, String roleLevel);

    /**
     * track role update
     *
     * @param context
     */
    void trackEventRoleUpdate(Context context, String account, String roleId, String roleName, String roleLevel);

    /**
     * track role logout
     *
     * @param context
     */
    void trackEventRoleLogout(Context context, String account, String roleId, String roleName, String roleLevel);


    /**
     * track game asset update
     * @param context
     */
    void trackGameUpdateAssetEvent(Context context,String gid,String category,String cdn);

    /**
     * track game resource request
     * @param context
     * @param gid
     * @param assets
     */
    void trackGameResReqEvent(Context context,String gid,String assets,String reqVer);

    /**
     * track game resource decompression
     * @param context
     * @param gid
     * @param assets
     */
    void trackGameResDecEvent(Context context,String gid,String assets);

    /**
     * track getting the server list
     * @param context
     * @param gid
     * @param platform
     * @param url
     */
    void trackGameGetServerListEvent(Context context,String gid,String platform,String url);

    /**
     * current sdk version
     *
     * @return
     */
    String sdkVersion();

    /**
     * Looks up a String synchronously from a key and a boolean. There is no Context parameter, so
     * the lookup cannot depend on a caller-supplied Context.
     */
    String getData(String key, boolean flag);

    /**
     * Returns the concrete HashMap type, whereas getDFUniqueIDs below returns the plain Map
     * interface; callers can rely on HashMap-specific methods only here.
     */
    HashMap<String, String> getDeviceInfo(Context context);

    /**
     * Gives the RAM value as a String rather than a number, so callers who need arithmetic must
     * parse it themselves; the model and system getters below likewise return Strings
     * synchronously.
     */
    String getDeviceRam(Context context);

    String getDeviceModel(Context context);

    String getDeviceSystem(Context context);

    /**
     * Keyed by String like getDeviceInfo, but typed as the Map interface, so the implementation
     * may return any Map class.
     */
    Map<String, String> getDFUniqueIDs(Context context);

    /**
     * The product ids must be an ArrayList, not just any List, so callers holding another List
     * type have to copy into an ArrayList first. Results come only through IGetProductsCallback.
     */
    void getProductList(Context context, ArrayList<String> goodsList, IGlobalSdkAPICallback.IGetProductsCallback iGetProductsCallback);

    /**
     * Returns UserInfo directly rather than through a callback, so it gives whatever the
     * implementation holds at the moment of the call.
     */
    UserInfo getUserInfo(Context context);

    /**
     * Silent purchase
     *
     * @param context
     * @param cpOrderId      cp order ID
     * @param extInfo        extra parameter: extInfo
     * @param pid            goods pid
     * @param customId       order custom messageId
     * @param note
     * @param customInfo     order custom messageInfo
     * @param payCallback    CallbackIPayCallback, get info
     */
    void gameAddCash(Context context,
                     String cpOrderId,
                     String extInfo,
                     String pid,
                     String customId,
                     String note,
                     String customInfo,
                     IGlobalSdkAPICallback.IPayCallback payCallback);


    /**
     * Two overloads: this one takes no language, and the next adds a language String. Both deliver
     * the location only through IGetUserLocationInfoCallback.
     */
    void getUserLocationInfo(Context context, IGlobalSdkAPICallback.IGetUserLocationInfoCallback getUserLocationInfoCallback);

    void getUserLocationInfo(Context context, String language, IGlobalSdkAPICallback.IGetUserLocationInfoCallback getUserLocationInfoCallback);

    /**
     * registerSdkPush
     *
     * @param context context
     * @param appId    push ID
     * @param deviceId token(device id)
     */
    void registerSdkPush(Context context, String appId, String deviceId);

    /**
     * get AnnouncementList before login
     *
     * @param activity context
     * @param sourceId   source id
     * @param announceListICommonCallBack callback
     */
    void announcementBeforeLogin(final Activity activity, int sourceId, final IGlobalSdkAPICallback.ICommonCallBack<AnnounceList> announceListICommonCallBack);

    /**
     * get AnnouncementList after login
     *
     * @param activity context
     * @param sourceId   source id
     * @param announceListICommonCallBack callback
     */
    void announcementAfterLogin(final Activity activity, int sourceId, @Nullable String pushDatas, @Nullable String activeTimes, final IGlobalSdkAPICallback.ICommonCallBack<AnnounceList> announceListICommonCallBack);

    /**
     * get roles of a server
     *
     * @param activity context
     * @param sourceId   server id
     * @param iCommonCallBack callback
     */
    void getRolesWithServerId(final Activity activity, @Nullable String sourceId, final IGlobalSdkAPICallback.ICommonCallBack<List<RoleBean>> iCommonCallBack);

    /**
     * open bind view
     *
     * @param activity     activity
     * @param iBindClose close listener
     * @param module       module to show
     */
    void showBindView(Activity activity, IGlobalSdkAPICallback.IBindClose iBindClose, Integer module);

    /**
     * set whether to check the theme
     *
     * @param theme
     */
    void setCheckTheme(boolean theme);

    /**
     * share for other platforms
     *
     * @param context context
     */
    void shareOtherPlatforms(Context context, ShareObj shareObj, IGlobalSdkAPICallback.IShareCallback iCommonCallBack);


    void redeemCodeVerifyWithRoleId(
            final Activity activity,
            @NonNull String userId,
            @Nullable String serverId,
            @Nullable String roleId,
            @NonNull String pushCode,
            @NonNull String loginAccount,
            @Nullable String countryCode,
            final IGlobalSdkAPICallback.ICommonCallBack<Object> ICommonCallBack);

    /**
     * AIHelp start method.
     *
     * @param activity          currentActivity
     * @param iOpenAIHelpCallback AIHelpCallback
     */
    void openAIHelpElva(Activity activity,
                        String userId,
                        String serverId,
                        String roleId,
                        IGlobalSdkAPICallback.IOpenAIHelpCallback iOpenAIHelpCallback);

    /**
     * AIHelp start  method.
     *
     * @param activity          currentActivity
     * @param iOpenAIHelpCallback AIHelpCallback
     */
    void openAIHelpFAQS(Activity activity,
                        String userId,
                        String serverId,
                        String roleId,
                        IGlobalSdkAPICallback.IOpenAIHelpCallback iOpenAIHelpCallback);

    /**
     * AI Help Add custom parameters
     *
     * @param params Custom parameters
     */
    void addAIHelpParams(Activity activity, Map<String, String> params);

    void openCustomerService(Activity activity,
                             @Nullable String userId,
                             @Nullable String serverId,
                             @Nullable String roleId,
                             boolean flag);


    /**
     * user properties collection. Whether to set it to true or false.
     * @param context context of Application
     * @param isCollected
     */
    void setAnalyticsCollectionEnabled(Context context, boolean isCollected);


    /**
     * Takes both a timezone String and a server id and returns nothing, with no callback to
     * confirm the value was accepted.
     */
    void setGameServerTimezone(Activity activity, String timezone, String serverId);

    /**
     * set the game device ID
     * @param gameDeviceId
     */
    void setGameDeviceId(String  gameDeviceId);


    /**
     * Crashlytics log message
     * @param activity
     * @param msg
     */
    void logCrashlyticsMessage(Activity activity, String msg);

    /**
     * CrashlyticsException
     * @param activity
     * @param e
     * @param params
     */
    void recordCrashlyticsException(Activity activity, Throwable e, Map<String, String> params);


    /**
     * CrashlyticsException
     * @param activity
     * @param userId
     * @param serverId
     * @param roleId
     * @param params
     */
    void recordCrashlyticsException(Activity activity, String userId, String serverId, String roleId, Map<String, String> params);

    /**
     * get Channel ID
     * @param context
     * @return
     */
    int getPayChannelId(Context context);

    /**
     * get Media ID
     * @param context
     * @return
     */
    int getMediaId(Context context);


    /**
     * Set the unique user ID of crash report data
     * @param activity
     * @param userId
     */
    void setCrashlyticsUserId(Activity activity, String userId);

    /**
     * set custom keys
     * @param activity
     * @param data
     */
    void setCrashlyticsCustomKeys(Activity activity, Map<String, String> data);


    /**
     * The game-service methods from here on all take an Activity and an ICommonCallBack, and the
     * callback's type parameter fixes the payload. It is PgsAchievementLoadResult here, String for
     * login, Boolean for the two step methods, PgsPlayerInfo and PgsEventLoadResult for the loads,
     * and Object for the show, reveal, unlock, event and stats calls.
     */
    void loadPgsAchievements(Activity activity, IGlobalSdkAPICallback.ICommonCallBack<PgsAchievementLoadResult> callBack);

    /**
     * Delivers the String through the callback rather than returning it.
     */
    void loginPgs(Activity activity, IGlobalSdkAPICallback.ICommonCallBack<String> callBack);

    /**
     * Shares its exact signature with incrementPgsAchievement below: an achievement id, an int
     * steps and a Boolean callback. A call to the wrong one still compiles, and only the method
     * name tells them apart.
     */
    void setPgsAchievementSteps(Activity activity, String achievementId, int steps, IGlobalSdkAPICallback.ICommonCallBack<Boolean> callBack);

    void incrementPgsAchievement(Activity activity, String achievementId, int steps, IGlobalSdkAPICallback.ICommonCallBack<Boolean> callBack);

    void showPgsAchievements(Activity activity, IGlobalSdkAPICallback.ICommonCallBack<Object> callBack);

    /**
     * Takes an event id and an int increment. Nothing in the signature limits the int, so zero or
     * negative values compile, and any range check belongs to the implementation.
     */
    void incrementPgsEvent(Activity activity, String eventId, int eventIncrement, IGlobalSdkAPICallback.ICommonCallBack<Object> callBack);

    void revealPgsAchievement(Activity activity, String achievementId, IGlobalSdkAPICallback.ICommonCallBack<Object> callBack);

    /**
     * Pgs Achievement Item Method
     *
     * @param achievementId achievement id
     * @param callBack callback
     */
    void unlockPgsAchievement(Activity activity, String achievementId, IGlobalSdkAPICallback.ICommonCallBack<Object> callBack);

    /**
     * Player details come back as PgsPlayerInfo through the callback. No player id is passed, so
     * the call cannot name a particular player.
     */
    void getPgsPlayerInfo(Activity activity, IGlobalSdkAPICallback.ICommonCallBack<PgsPlayerInfo> callBack);

    void loadPgsEvents(Activity activity, @Nullable List<String> eventIds, IGlobalSdkAPICallback.ICommonCallBack<PgsEventLoadResult> callBack);

    /**
     * Takes the whole List of PgsGameEvent in one call and reports through
     * ICommonCallBack<Object>.
     */
    void recordPgsGameStats(Activity activity, List<PgsGameEvent> gameEvents, IGlobalSdkAPICallback.ICommonCallBack<Object> callBack);
    /**
     * Get external storage related data
     * @param activity
     * @param callback Called when the external storage file check is completed.
     */
    void getExternalFilesStatus(Activity activity, String bitmapPath, IGlobalSdkAPICallback.IGetExternalFilesCallback callback);

    /**
     * Reads the push setting as a Boolean through the callback. setPushNotificationEnabled below
     * writes it with a plain boolean and reports through ICommonCallBack<Object>.
     */
    void getPushNotificationEnabledWithCompletion(Activity activity, IGlobalSdkAPICallback.ICommonCallBack<Boolean> eventCallback);

    void setPushNotificationEnabled(Activity activity,boolean enabled,IGlobalSdkAPICallback.ICommonCallBack<Object> eventCallback);

    /**
     * Takes only the replacement text, with no Context and no callback.
     */
    void updateUserCenterDeleteAccountText(String text);
    /**
     * Returns the path synchronously as a String from the given Activity.
     */
    String getRenderConfigFilePath(Activity activity);

    /**
     * tips are the flow's three prompts (first ask, retry, denied for good); perms maps each
     * permission asked to its message, in the caller's order (a LinkedHashMap); canSave is the
     * flow's settings switch.
     */
    void requestPermission(Activity activity, boolean canSave, String[] tips, LinkedHashMap<String,String> perms, IGlobalSdkAPICallback.IPermissionCallback callback);

    /**
     * Despite its name it also takes a String array of permission types. The disableToggle and
     * cancel strings take the place of the prompt map, and the outcome comes back as an Integer
     * through the callback.
     */
    void requestSinglePermission(Activity activity, boolean canSave, String[] permissionType, String disableToggle, String cancel, IGlobalSdkAPICallback.ICommonCallBack<Integer> callback);

    /**
     * Sends a list of BindRole and receives a list of BindUserGameRole.Role, so the input and
     * output element types differ.
     */
    void queryBindUserRole(Activity activity, List<BindRole> roleList, IGlobalSdkAPICallback.ICommonCallBack<List<BindUserGameRole.Role>> iCommonCallBack);

    /**
     * Takes no query arguments beyond the Activity; the associated users arrive as a list of
     * BindUserUID.User.
     */
    void queryAccountAssociatedInformation(Activity activity, IGlobalSdkAPICallback.ICommonCallBack<List<BindUserUID.User>> commonCallback);

    /**
     * Binding needs only the uid and uses its own IBindUserUidCallBack. unbindUserUID below also
     * requires a serverId and uses the generic ICommonCallBack<Object>.
     */
    void bindUserUid(Activity activity, String uid, IGlobalSdkAPICallback.IBindUserUidCallBack userUidCallBack);

    void unbindUserUID(Activity activity, String uid, String serverId, IGlobalSdkAPICallback.ICommonCallBack<Object> commonCallBack);
}
