/*
 * Implements the game-utility API for the global build as a thin adapter over
 * GlobalSDKGamePlatform and GlobalSDKUIPlatform. Each call is forwarded with the same arguments,
 * except that the game's integer login types are translated with ConvertUtil on the way in
 * and on the way out. Results come back through the platform's callback interfaces. These are
 * wrapped in anonymous classes that null-check the game's callback and, where the types differ,
 * copy platform beans such as DeviceToken and AnnounceBean into the game-facing DeviceTokenInfo
 * and AnnounceInfo. No state is kept here.
 */
package com.wellevia.one.global.core.global;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.wellevia.global.base.commom.ResourceHelper;
import com.wellevia.global.core.GlobalSDKGamePlatform;
import com.wellevia.global.core.GlobalSDKUIPlatform;
import com.wellevia.global.core.IGlobalSdkAPICallback;
import com.wellevia.global.core.bean.AnnounceBean;
import com.wellevia.global.core.bean.AnnounceList;
import com.wellevia.global.core.bean.DeviceToken;
import com.wellevia.global.core.bean.UserInfo;
import com.wellevia.global.core.utils.ConvertUtil;
import com.wellevia.one.global.IOneGlobalSDKCallback;
import com.wellevia.one.global.api.GlobalUtilApi;
import com.wellevia.one.global.bean.AnnounceInfo;
import com.wellevia.one.global.bean.DeviceTokenInfo;
import com.wellevia.one.global.core.SdkLogger;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class GameApiImpl implements GlobalUtilApi {
    /**
     * Also reached from thirdLoginByGame when the game passes login type 0.
     */
    @Override
    public void guestLoginByGame(Context context) {
        GlobalSDKGamePlatform.getInstance().guestLoginByGame(context);
    }

    @Override
    public float getScreenBrightness(Activity activity) {
        // Brightness values pass through unchanged in both directions, with no range check in this
        // class.
        return GlobalSDKUIPlatform.getInstance().getScreenBrightness(activity);
    }

    @Override
    public void setScreenBrightness(Activity activity, float brightness) {
        GlobalSDKUIPlatform.getInstance().setScreenBrightness(activity, brightness);
    }

    @Override
    public void recoverScreenBrightness(Activity activity) {
        GlobalSDKUIPlatform.getInstance().recoverScreenBrightness(activity);
    }

    @Override
    public void openAIHelpFAQ(Activity activity, String serverId, String yggdrasilZoneId, String accountId, IOneGlobalSDKCallback.IOpenAIHelpCallback iOpenAIHelpCallback) {
        // The game callback is captured by the anonymous wrapper and invoked whenever the platform
        // reports. If it is null, the open result is silently discarded.
        GlobalSDKUIPlatform.getInstance().openAIHelpFAQS(activity, serverId, yggdrasilZoneId, accountId, new IGlobalSdkAPICallback.IOpenAIHelpCallback() {
            @Override
            public void onOpenFail() {
                if (iOpenAIHelpCallback != null) {
                    iOpenAIHelpCallback.onOpenFail();
                }
            }

            @Override
            public void onOpenSuccess() {
                if (iOpenAIHelpCallback != null) {
                    iOpenAIHelpCallback.onOpenSuccess();
                }
            }
        });
    }

    @Override
    public void openAIHelpChat(Activity activity, String serverId, String yggdrasilZoneId, String accountId, IOneGlobalSDKCallback.IOpenAIHelpCallback iOpenAIHelpCallback) {
        // Same forwarding and null handling as openAIHelpFAQ, but it targets the platform's
        // openAIHelpElva entry.
        GlobalSDKUIPlatform.getInstance().openAIHelpElva(activity, serverId, yggdrasilZoneId, accountId, new IGlobalSdkAPICallback.IOpenAIHelpCallback() {
            @Override
            public void onOpenFail() {
                if (iOpenAIHelpCallback != null) {
                    iOpenAIHelpCallback.onOpenFail();
                }
            }

            @Override
            public void onOpenSuccess() {
                if (iOpenAIHelpCallback != null) {
                    iOpenAIHelpCallback.onOpenSuccess();
                }
            }
        });
    }

    @Override
    public void addAIHelpParams(Activity activity, Map<String, String> params) {
        GlobalSDKUIPlatform.getInstance().addAIHelpParams(activity, params);
    }

    @Override
    public void getDeviceTokens(Context context, IOneGlobalSDKCallback.ValueCallBack<List<DeviceTokenInfo>> callBack) {
        // The failure codes are chosen here: -2 when the user has not agreed to privacy, and -1
        // for any other failure.
        GlobalSDKGamePlatform.getInstance().getDeviceTokens(context, new IGlobalSdkAPICallback.IGetDeviceTokenCallback() {
            @Override
            public void onDisagreePrivacy() {
                if (callBack != null) {
                    callBack.onFail(-2, "failed to get " +
                            "device token by user not agree privacy");
                }
            }

            @Override
            public void onGetFail() {
                if (callBack != null) {
                    callBack.onFail(-1, "failed to get device token");
                }
            }

            @Override
            public void onGetSuccess(List<DeviceToken> sdkTokens) {
                // A null token list from the platform still yields an empty list, so onSuccess
                // always receives a non-null list.
                List<DeviceTokenInfo> oneTokens = new ArrayList<>();
                if (sdkTokens != null) {
                    for (DeviceToken token : sdkTokens) {
                        DeviceTokenInfo deviceTokenInfo = new DeviceTokenInfo();
                        deviceTokenInfo.setUid(token.getUid());
                        deviceTokenInfo.setUsername(token.getUsername());
                        deviceTokenInfo.setToken(token.getToken());
                        deviceTokenInfo.setAvatar(token.getAvatar());
                        deviceTokenInfo.setLastLoginTime(token.getLastLoginTime());
                        deviceTokenInfo.setLoginCount(token.getLoginCount());
                        // The platform login type is first mapped back with ConvertUtil.
                        // Tokens whose type is "ge" are then forced to 0, whatever their third
                        // type was. That is the value thirdLoginByGame routes to guest login.
                        deviceTokenInfo.setThirdType(ConvertUtil.clientToServer(token.getThirdType()));
                        if (TextUtils.equals(token.getType(), "ge")) {
                            deviceTokenInfo.setThirdType(0);
                        }
                        oneTokens.add(deviceTokenInfo);
                    }
                }
                // The callback runs once, after the whole list is built. Tokens are converted even
                // when no callback was given.
                if (callBack != null) {
                    callBack.onSuccess(oneTokens);
                }
            }
        });
    }

    @Override
    public void loginByGame(Context context, String uid, String token, int thirdType) {
        // Only thirdType is converted; uid and token reach the platform unchanged.
        GlobalSDKGamePlatform.getInstance().loginByGame(context, uid, token, ConvertUtil.toLoginTypeName(thirdType));
    }

    @Override
    public void thirdLoginByGame(Context context, int thirdTy, boolean isUserConfirm) {
        // Type 0 bypasses both the converter and isUserConfirm and calls guestLoginByGame
        // directly. Any other value, for example 3, is converted with ConvertUtil before
        // the platform's third-party login.
        if (thirdTy == 0) {
            guestLoginByGame(context);
        } else {
            GlobalSDKGamePlatform.getInstance().thirdLoginByGame(context, ConvertUtil.toLoginTypeName(thirdTy), isUserConfirm);
        }
    }

    @Override
    public void unBindThirdByGame(Context context, String uid, String token, int thirdType, IOneGlobalSDKCallback.IThirdUnBindCallback iThirdUnBindCallback) {
        // An empty uid (null or "") is filled from the platform's current user, and the passed
        // token is replaced along with it. If there is no current user, the empty uid and the
        // original token are sent as given.
        if (TextUtils.isEmpty(uid)) {
            UserInfo userInfo = GlobalSDKUIPlatform.getInstance().getUserInfo(context);
            if (userInfo != null) {
                uid = userInfo.getUid();
                token = userInfo.getToken();
            }
        }
        // The unbind result's uid and token come from the platform and are forwarded untouched,
        // independent of the values sent.
        GlobalSDKGamePlatform.getInstance().unBindThirdByGame(context, uid, token, ConvertUtil.toLoginTypeName(thirdType), new IGlobalSdkAPICallback.IThirdUnBindCallback() {
            @Override
            public void onUnBindFail(int statusCode, String msg) {
                if (iThirdUnBindCallback != null) {
                    iThirdUnBindCallback.onUnBindFail(statusCode, msg);
                }
            }

            @Override
            public void onUnBindSuccess(String uid, String token) {
                if (iThirdUnBindCallback != null) {
                    iThirdUnBindCallback.onUnBindSuccess(uid, token);
                }
            }
        });
    }

    @Override
    public String getVersion() {
        return GlobalSDKUIPlatform.getInstance().sdkVersion();
    }

    @Override
    public void setAnalyticsCollectionEnabled(Context context, boolean isEnable) {
        GlobalSDKUIPlatform.getInstance().setAnalyticsCollectionEnabled(context, isEnable);
    }

    @Override
    public void openCustomerService(Activity activity, String serverId, String yggdrasilZoneId, String accountId, boolean skipFaq) {
        // The server, zone and account ids are passed through as in the help FAQ and chat calls;
        // skipFaq is forwarded as given.
        GlobalSDKUIPlatform.getInstance().openCustomerService(activity, serverId, yggdrasilZoneId, accountId, skipFaq);
    }

    @Override
    public void openCommunityByGameWithType(Activity activity, int type, long gameId,
                                            boolean inFullScreen,
                                            IOneGlobalSDKCallback.INaverGameCallback naverGameCallback) {
        // The three community events are relayed one to one. Each is dropped when no game callback
        // was given.
        GlobalSDKGamePlatform.getInstance().openCommunityByGameWithType(activity,
                type,
                gameId,
                inFullScreen,
                new IGlobalSdkAPICallback.INaverGameCallBack() {
                    @Override
                    public void onSdkDidLoaded() {
                        if (naverGameCallback != null) {
                            naverGameCallback.onSdkDidLoaded();
                        }
                    }

                    @Override
                    public void onSdkDidUnloaded() {
                        if (naverGameCallback != null) {
                            naverGameCallback.onSdkDidUnloaded();
                        }
                    }

                    @Override
                    public void onCallInGameMenuCode(String s) {
                        if (naverGameCallback != null) {
                            naverGameCallback.onCallInGameMenuCode(s);
                        }
                    }
                });
    }

    @Override
    public void terminateCommunity(Activity activity) {
        GlobalSDKGamePlatform.getInstance().terminateCommunity(activity);
    }

    @Override
    public String getDeelLinkData(String url, boolean isInitialLaunch) {
        return GlobalSDKGamePlatform.getInstance().getData(url, isInitialLaunch);
    }

    @Override
    public void openUrlByGame(Activity activity, String url, boolean isWhitelisted) {
        GlobalSDKGamePlatform.getInstance().openUrlByGame(activity, url, isWhitelisted);
    }

    @Override
    public void setUpConfigAppId(Activity activity, String appId) {
        GlobalSDKUIPlatform.getInstance().setUpConfigAppID(activity, appId);
    }

    @Override
    public void announcementBeforeLogin(Activity activity, int type, IOneGlobalSDKCallback.OnGetAnnouncementCallback callback) {
        // The announcement type passes through unconverted, unlike login types.
        GlobalSDKGamePlatform.getInstance().announcementBeforeLogin(activity, type, new IGlobalSdkAPICallback.ICommonCallBack<AnnounceList>() {
            @Override
            public void onFail(int i, String s) {
                if (callback != null) {
                    callback.onFail(i, s);
                }
            }

            @Override
            public void onSuccess(AnnounceList announceList) {
                // Conversion runs only when a callback exists. A null list, or null announcements
                // inside it, becomes an empty list, so onSuccess never receives null.
                if (callback != null) {
                    List<AnnounceInfo> announceInfoList = new ArrayList<>();
                    if (announceList != null && announceList.getAnnouncements() != null) {
                        List<AnnounceBean> announcements = announceList.getAnnouncements();
                        for (AnnounceBean item : announcements) {
                            AnnounceInfo announceInfo = new AnnounceInfo();
                            // Each AnnounceBean is copied field by field into a new AnnounceInfo.
                            // A field added to either bean must be copied here and again in
                            // announcementAfterLogin, which repeats this mapping.
                            announceInfo.setExtraInfo(item.getExtraInfo());
                            announceInfo.setContent(item.getContent());
                            announceInfo.setEndTime(item.getEndTime());
                            announceInfo.setImageUrl(item.getImageUrl());
                            announceInfo.setTitle(item.getTitle());
                            announceInfo.setShowtimeType(item.getShowtimeType());
                            announceInfo.setStartTime(item.getStartTime());
                            announceInfo.setShowType(item.getShowType());
                            announceInfoList.add(announceInfo);
                        }
                    }
                    callback.onSuccess(announceInfoList);
                }
            }
        });
    }

    @Override
    public void announcementAfterLogin(Activity activity, int type, String serverId,
                                       String yggdrasilZoneId,
                                       IOneGlobalSDKCallback.OnGetAnnouncementCallback callback) {
        // Same flow as announcementBeforeLogin, with the server and zone ids passed through
        // unchanged.
        GlobalSDKGamePlatform.getInstance().announcementAfterLogin(activity,
                type,
                serverId,
                yggdrasilZoneId,
                new IGlobalSdkAPICallback.ICommonCallBack<AnnounceList>() {
                    @Override
                    public void onFail(int i, String s) {
                        if (callback != null) {
                            callback.onFail(i, s);
                        }
                    }

                    @Override
                    public void onSuccess(AnnounceList announceList) {
                        if (callback != null) {
                            // Example: a list of two beans yields two AnnounceInfo objects in the
                            // same order, while a null list yields an empty list.
                            List<AnnounceInfo> announceInfoList = new ArrayList<>();
                            if (announceList != null && announceList.getAnnouncements() != null) {
                                List<AnnounceBean> announcements = announceList.getAnnouncements();
                                for (AnnounceBean item : announcements) {
                                    AnnounceInfo announceInfo = new AnnounceInfo();
                                    announceInfo.setExtraInfo(item.getExtraInfo());
                                    announceInfo.setContent(item.getContent());
                                    announceInfo.setEndTime(item.getEndTime());
                                    announceInfo.setImageUrl(item.getImageUrl());
                                    announceInfo.setTitle(item.getTitle());
                                    announceInfo.setShowtimeType(item.getShowtimeType());
                                    announceInfo.setStartTime(item.getStartTime());
                                    announceInfo.setShowType(item.getShowType());
                                    announceInfoList.add(announceInfo);
                                }
                            }
                            callback.onSuccess(announceInfoList);
                        }
                    }
                });
    }

    @Override
    public void globalRequestPermission(Activity activity, boolean isPopPrivacy, String[] permissions,
                                        LinkedHashMap<String, String> customDialogInfo,
                                        IOneGlobalSDKCallback.IPermissionCallback callback) {
        // Unlike SdkUtilityApiImpl.requestPermission, this goes through the game platform and
        // reports three lists: granted, denied and denied forever. The platform takes the flow's
        // three tips (first ask, retry, denied for good), then each permission asked, in order,
        // with the game's message for it (its name when the game gave none).
        String[] tips = {ResourceHelper.getString(activity, "global_lib_permission_tip"),
                ResourceHelper.getString(activity, "global_lib_permission_tip_retry"),
                ResourceHelper.getString(activity, "global_lib_permission_tip_denied")};
        LinkedHashMap<String, String> messages = new LinkedHashMap<>();
        for (String permission : permissions) {
            String message = customDialogInfo == null ? null : customDialogInfo.get(permission);
            messages.put(permission, TextUtils.isEmpty(message) ? permission : message);
        }
        GlobalSDKGamePlatform.getInstance().requestPermission(activity, isPopPrivacy, tips, messages, new IGlobalSdkAPICallback.IPermissionCallback() {
            @Override
            public void onPermissionResult(List<String> granted, List<String> denied, List<String> deniedForever) {
                if (callback != null) {
                    callback.onPermissionResult(granted, denied, deniedForever);
                }
            }
        });
    }

    @Override
    public void translate(Activity activity, String text, IOneGlobalSDKCallback.ITranslateCallback translateCallback) {
        // Both outcomes carry only text. A null callback discards the result.
        GlobalSDKUIPlatform.getInstance().translateBySdk(activity, text, new IGlobalSdkAPICallback.ITranslateCallback() {
            @Override
            public void onFail(String errorMsg) {
                if (translateCallback != null) {
                    translateCallback.onFail(errorMsg);
                }
            }

            @Override
            public void onSuccess(String transtionResult) {
                if (translateCallback != null) {
                    translateCallback.onSuccess(transtionResult);
                }
            }
        });
    }

    @Override
    public void setGameServerTimezone(Activity activity, String timeZone, String timeZoneName) {
        // The log line is written before forwarding, so the values appear in the log even if the
        // platform call throws.
        SdkLogger.log("OneGlobalSDK setGameServerTimezone:" + timeZone + ":" + timeZoneName);
        GlobalSDKUIPlatform.getInstance().setGameServerTimezone(activity, timeZone, timeZoneName);
    }

    @Override
    public String getRenderConfigFilePath(Activity activity) {
        return GlobalSDKUIPlatform.getInstance().getRenderConfigFilePath(activity);
    }

    @Override
    public boolean examinStatus(Context context) {
        return GlobalSDKUIPlatform.getInstance().examinStatus(context);
    }

    @Override
    public List<Locale> getLocalLanguages(Context context) {
        // The locale list is returned exactly as the platform gives it; nothing is filtered or
        // copied here.
        return GlobalSDKUIPlatform.getInstance().getLocalLanguages(context);
    }

    @Override
    public void setLanguage(Activity activity, Locale locale) {
        GlobalSDKUIPlatform.getInstance().setLanguage(activity, locale);
    }

    @Override
    public void switchScreenPermanentBrightnessState(Activity activity, boolean isOn) {
        GlobalSDKUIPlatform.getInstance().switchScreenPermanentBrightnessState(activity, isOn);
    }

    @Override
    public Map<String, String> getDFUniqueIDs(Context context) {
        // Like getLocalLanguages, the map is handed back directly from the platform without
        // inspection.
        return GlobalSDKUIPlatform.getInstance().getDFUniqueIDs(context);
    }
}
