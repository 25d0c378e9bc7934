/*
 * Adapts OneGlobalSDK to a caller that passes plain ints, strings and JSON text, and takes its
 * results back through the static methods of OneGlobalJNI. Each public method turns its simple
 * arguments into SDK types, makes one SDK call, and registers an anonymous callback that
 * serialises the result back into JSON, a flag or a code. Most asynchronous methods take a long
 * callback value and hand it back, unchanged, with every success or failure, so each reply is tied
 * to its request. Login, logout and payment results carry no such value. The shared state is an
 * init-success flag, set by the init callback, and a cached channel media id.
 */
package com.wellevia.one.global.bridge;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.wellevia.global.base.utils.JsonUtil;
import com.wellevia.global.core.bean.GameInfo;
import com.wellevia.global.core.manager.SdkSessionManager;
import com.wellevia.one.global.IOneGlobalSDKCallback;
import com.wellevia.one.global.OneGlobalSDK;
import com.wellevia.one.global.bean.AnnounceInfo;
import com.wellevia.one.global.bean.AntiAddictionInfo;
import com.wellevia.one.global.bean.DeviceTokenInfo;
import com.wellevia.one.global.bean.IpLocationInfo;
import com.wellevia.one.global.bean.NoDisturbInfo;
import com.wellevia.one.global.bean.OrderInfo;
import com.wellevia.one.global.bean.PgsAchieveResult;
import com.wellevia.one.global.bean.PgsEventLoadInfo;
import com.wellevia.one.global.bean.PgsGameEventData;
import com.wellevia.one.global.bean.PgsPlayerUserInfo;
import com.wellevia.one.global.bean.ProductInfo;
import com.wellevia.one.global.bean.PushMsg;
import com.wellevia.one.global.bean.PushTypeInfo;
import com.wellevia.one.global.bean.RoleInfo;
import com.wellevia.one.global.bean.ShareMixData;
import com.wellevia.one.global.bean.ShareMixPlatform;
import com.wellevia.one.global.bean.ShareMixType;
import com.wellevia.one.global.bean.TrackResState;
import com.wellevia.one.global.bean.TrackRoleInfo;
import com.wellevia.one.global.bean.UserActiveInfo;
import com.wellevia.one.global.bean.UserInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton; almost every method follows one pattern: convert input, call
 * OneGlobalSDK.getDefault(), and forward the outcome to the matching OneGlobalJNI method. Methods
 * wrapped in try/catch only log a Throwable, so a failure there produces no callback at all.
 * Methods without a try block let SDK exceptions reach the caller.
 */
public class OneGlobalBridge {

    /**
     * The code reported for every user cancellation: login cancel, pay cancel and share cancel all
     * send this value in place of an SDK error code.
     */
    private int ERROR_CODE_CANCEL = -10002;
    /**
     * Written from the SDK's init-success callback and read by getInitResult, possibly on other
     * threads, hence volatile; it is only ever set to true, never reset.
     */
    private volatile boolean isInitSuccess = false;
    /**
     * Cache for getChannelMediaId; while it is empty, every call queries the SDK again, so an
     * empty SDK answer is never cached.
     */
    private volatile String channelMediaId = "";

    /**
     * Private so that the only instance is the one created by Holder.
     */
    private OneGlobalBridge() {
    }

    /**
     * Returns the Holder instance; the JVM creates it the first time Holder is loaded, so it is
     * lazy and created once without explicit locking.
     */
    public static OneGlobalBridge getDefault() {
        return Holder.bridge;
    }

    /**
     * Reports through OnQueryActCodeResult: on success the first flag is true and status is the
     * SDK's answer; on failure both flags are false and only the code and message carry
     * information. queryActCode uses the same JNI sink.
     */
    public void activateDevice(final Activity activity, String activationCode, final long callback) {
        try {
            OneGlobalSDK.getDefault().activateDevice(activity, activationCode,
                    new IOneGlobalSDKCallback.IQueryCDKeyCallback() {
                        @Override
                        public void onQuerySuccess(boolean status, int code, String msg) {
                            OneGlobalJNI.OnQueryActCodeResult(true, status, code, msg, callback);
                        }

                        @Override
                        public void onQueryFail(int code, String msg) {
                            OneGlobalJNI.OnQueryActCodeResult(false, false, code, msg, callback);
                        }
                    });
        } catch (Throwable throwable) {
            Log.i("OneGlobalBridge", "error:" + throwable.getMessage());
        }
    }

    /**
     * The JSON object is flattened into string pairs by json2Map, so nested values arrive as their
     * JSON text; empty or unparsable input sends an empty map. There is no try block, so SDK
     * exceptions reach the caller.
     */
    void addAIHelpParams(Activity activity, String json) {
        HashMap<String, String> aiHelpParams = json2Map(json);
        OneGlobalSDK.getDefault().addAIHelpParams(activity, aiHelpParams);
    }

    /**
     * The announcement list is sent as a Gson JSON array with code 0 and an empty message; a
     * failure sends an empty JSON string plus the SDK's code and message. announcementBeforeLogin
     * reports through the same OnAnnouncementLogin sink.
     */
    public void announcementAfterLogin(final Activity activity, int languageType,
                                       String subGame, final String productId, final long callback) {
        try {
            OneGlobalSDK.getDefault().
                    announcementAfterLogin(activity, languageType, subGame,
                            productId, new IOneGlobalSDKCallback.OnGetAnnouncementCallback() {
                                @Override
                                public void onSuccess(List<AnnounceInfo> list) {
                                    OneGlobalJNI.OnAnnouncementLogin(true,
                                            JsonUtil.toJson(list), 0, "", callback);
                                }

                                @Override
                                public void onFail(int i, String s) {
                                    OneGlobalJNI.OnAnnouncementLogin(false, "", i, s, callback);
                                }
                            });
        } catch (Throwable throwable) {
            Log.i("OneGlobalBridge", "error:" + throwable.getMessage());
        }
    }

    /**
     * The pre-login variant takes no sub-game or product id, but its results take the same path as
     * announcementAfterLogin, so the receiver cannot tell the two apart by callback method alone.
     */
    public void announcementBeforeLogin(Activity activity, int languageType, final long callback) {
        try {
            OneGlobalSDK.getDefault().
                    announcementBeforeLogin(activity,
                            languageType, new IOneGlobalSDKCallback.OnGetAnnouncementCallback() {
                                @Override
                                public void onSuccess(List<AnnounceInfo> list) {
                                    OneGlobalJNI.OnAnnouncementLogin(true,
                                            JsonUtil.toJson(list), 0, "", callback);
                                }

                                @Override
                                public void onFail(int i, String s) {
                                    OneGlobalJNI.OnAnnouncementLogin(false, "", i, s, callback);
                                }
                            });
        } catch (Throwable throwable) {
            Log.i("OneGlobalBridge", "error:" + throwable.getMessage());
        }
    }

    /**
     * channelId is echoed into both outcomes, so the receiver learns which account type the result
     * is for without keeping its own state.
     */
    public void bindThirdAccount(final int channelId, final long callback) {
        try {
            OneGlobalSDK.getDefault().bindThirdAccount(channelId, new IOneGlobalSDKCallback.ICommonCallback() {
                @Override
                public void onSuccess() {
                    OneGlobalJNI.OnBindResult(true, channelId, 0, "", callback);
                }

                @Override
                public void onFail(int i, String s) {
                    OneGlobalJNI.OnBindResult(false, channelId, i, s, callback);
                }
            });
        } catch (Throwable throwable) {
            Log.i("OneGlobalBridge", "error:" + throwable.getMessage());
        }
    }

    /**
     * No try block here, unlike most wrappers: an exception thrown by the SDK call propagates to
     * the caller and no result is sent.
     */
    public void bindUserId(String openId, String token, final long callback) {
        OneGlobalSDK.getDefault().bindUserId(openId, token, new IOneGlobalSDKCallback.ICommonCallback() {
            @Override
            public void onSuccess() {
                OneGlobalJNI.OnGeneralResult(true, 0, "", callback);
            }

            @Override
            public void onFail(int i, String s) {
                OneGlobalJNI.OnGeneralResult(false, i, s, callback);
            }
        });
    }

    /**
     * Forwards a named function call with JSON parameters; the SDK reports a single code and
     * string, which are sent back along with the function name.
     */
    public void callCommonFunction(final String functionname, String jsonparams, final long callback) {
        try {
            HashMap<String, Object> params = new HashMap<String, Object>();
            // Empty or null jsonparams sends an empty map; invalid JSON is printed and also leaves
            // the map empty, and the call still goes ahead.
            if (!TextUtils.isEmpty(jsonparams)) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonparams);
                    Iterator<?> iterator = jsonObject.keys();
                    while (iterator.hasNext()) {
                        String key = (String) iterator.next();
                        // Every value is stored as a string even though the map type allows
                        // Object; for example {"n":5,"o":{"a":1}} gives n="5" and o="{\"a\":1}".
                        params.put(key, jsonObject.optString(key));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            OneGlobalSDK.getDefault().callCommonFunction(functionname, params, new IOneGlobalSDKCallback.ICallFunctionCallback() {
                @Override
                public void onResult(int i, String s) {
                    // functionname is captured from the request so the receiver can tell which
                    // call this reply belongs to.
                    OneGlobalJNI.OnCallFunctionResult(functionname, i, s, callback);
                }
            });
        } catch (Throwable throwable) {
            Log.i("OneGlobalBridge", "error:" + throwable.getMessage());
        }
    }

    /**
     * type is a bridge-side permission code; OGBridgeHelper turns it into the SDK's permission
     * string before the check.
     */
    public boolean checkSelfPermission(Context context, int type) {
        return OneGlobalSDK.getDefault().checkSelfPermission(context, OGBridgeHelper.toNativePermission(type));
    }

    public void closeClipboardPermission(Context context) {
        OneGlobalSDK.getDefault().closeClipboardPermission(context);
    }

    /**
     * The pass and fail callbacks both report a code and message; only the leading flag tells them
     * apart.
     */
    public void displayCDKeyDialog(Activity activity, String act_code, final long callback) {
        try {
            OneGlobalSDK.getDefault().displayCDKeyDialog(activity, act_code,
                    new IOneGlobalSDKCallback.IOpenCDKeyCallback() {
                        @Override
                        public void cdKeyPass(int code, String msg) {
                            OneGlobalJNI.OnDisplayCDKeyDialogResult(true, code, msg, callback);
                        }

                        @Override
                        public void cdKeyFail(int errcode, String msg) {
                            OneGlobalJNI.OnDisplayCDKeyDialogResult(false, errcode, msg, callback);
                        }
                    });
        } catch (Throwable throwable) {
            Log.i("OneGlobalBridge", "error:" + throwable.getMessage());
        }
    }

    /**
     * Returns false both when the SDK says false and when the call throws.
     */
    public boolean examinStatus(Context context) {
        try {
            return OneGlobalSDK.getDefault().examinStatus(context);
        } catch (Throwable throwable) {
            Log.i("OneGlobalBridge", "error:" + throwable.getMessage());
            return false;
        }
    }

    /**
     * Reports through OnGenericLambdaResult rather than OnGeneralResult, with code 0 and an empty
     * message on success.
     */
    public void exchangeActCode(Activity activity, String act_code, String serverId, final long callback) {
        try {
            OneGlobalSDK.getDefault().exchangeActCode(activity, act_code, serverId, new IOneGlobalSDKCallback.ICommonCallback() {
                @Override
                public void onSuccess() {
                    OneGlobalJNI.OnGenericLambdaResult(true, 0, "", callback);
                }

                @Override
                public void onFail(int i, String s) {
                    OneGlobalJNI.OnGenericLambdaResult(false, i, s, callback);
                }
            });
        } catch (Throwable throwable) {
            Log.i("OneGlobalBridge", "error:" + throwable.getMessage());
        }
    }

    /**
     * Asynchronous form: the SDK's info object is sent as Gson JSON, and no separate failure path
     * exists in this callback type.
     */
    public void fetchAntiAddictionInfo(Context context, final long callback) {
        try {
            OneGlobalSDK.getDefault().fetchAntiAddictionInfo(context, new IOneGlobalSDKCallback.IGetAntiAddictionCallback() {
                @Override
                public void onGetAntiAddictionInfo(AntiAddictionInfo antiAddictionInfo) {
                    OneGlobalJNI.OnGetAntiAddictionInfoResult(JsonUtil.toJson(antiAddictionInfo), callback);
                }
            });
        } catch (Throwable throwable) {
            Log.i("OneGlobalBridge", "error:" + throwable.getMessage());
        }
    }

    /**
     * Synchronous form: returns the SDK's current anti-addiction info as JSON, or "" when the call
     * throws.
     */
    public String getAntiAddictionInfo() {
        try {
            AntiAddictionInfo antiAddictionInfo = OneGlobalSDK.getDefault().getAntiAddictionInfo();
            return JsonUtil.toJson(antiAddictionInfo);
        } catch (Throwable throwable) {
            Log.i("OneGlobalBridge", "error:" + throwable.getMessage());
            return "";
        }
    }

    /**
     * Unwrapped call; exceptions reach the caller.
     */
    public String getBIName() {
        return OneGlobalSDK.getDefault().getBIName();
    }

    /**
     * The SDK reports a single code and string, which are forwarded through OnActionResult without
     * interpretation.
     */
    public void getBindPhone(final long callback) {
        try {
            OneGlobalSDK.getDefault().getBoundPhone(new IOneGlobalSDKCallback.ICallFunctionCallback() {
                @Override
                public void onResult(int i, String s) {
                    OneGlobalJNI.OnActionResult(i, s, callback);
                }
            });
        } catch (Throwable throwable) {
            Log.i("OneGlobalBridge", "error:" + throwable.getMessage());
        }
    }

    /**
     * Falls back to 0 when the SDK call throws.
     */
    public int getChannelId() {
        try {
            return OneGlobalSDK.getDefault().getChannelId();
        } catch (Throwable throwable) {
            Log.i("OneGlobalBridge", "error:" + throwable.getMessage());
            return 0;
        }
    }

    /**
     * Serves the cached value when it is non-empty; otherwise asks the SDK and stores whatever
     * comes back, including an empty string.
     */
    public String getChannelMediaId() {
        try {
            if (!TextUtils.isEmpty(channelMediaId)) {
                return channelMediaId;
            }
            channelMediaId = OneGlobalSDK.getDefault().getChannelMediaId();
            return channelMediaId;
        } catch (Throwable throwable) {
            Log.i("OneGlobalBridge", "error:" + throwable.getMessage());
            return "";
        }
    }

    /**
     * Returns the SDK's synchronous return value, or "" if the call throws, while the platform
     * string also arrives later through OnGetChannelPlatformResult.
     */
    public String getChannelPlatform(final long callback) {
        try {
            return OneGlobalSDK.getDefault().getChannelPlatform(new IOneGlobalSDKCallback.ValueCallBack<String>() {
                @Override
                public void onSuccess(String o) {
                    OneGlobalJNI.OnGetChannelPlatformResult(true, o, 0, "", callback);
                }

                @Override
                public void onFail(int code, String msg) {
                    OneGlobalJNI.OnGetChannelPlatformResult(false, "", code, msg, callback);
                }
            });
        } catch (Throwable e) {
            Log.i("OneGlobalBridge", "error:" + e.getMessage());
        }
        return "";
    }

    /**
     * Serialises the SDK's identifier result to JSON with Gson; there is no try block, so
     * exceptions reach the caller.
     */
    public String getDFUniqueIDs(Context context) {
        return JsonUtil.toJson(OneGlobalSDK.getDefault().getDFUniqueIDs(context));
    }

    /**
     * Delegates to the SDK's getDeelLinkData with the url and clear flag unchanged and returns its
     * string.
     */
    String getDeeplinkData(String url, boolean clear) {
        return OneGlobalSDK.getDefault().getDeelLinkData(url, clear);
    }

    /**
     * Returns the SDK's device info as JSON, or "" if either the SDK call or the serialisation
     * throws.
     */
    public String getDeviceInfo(Context context) {
        try {
            return JsonUtil.toJson(OneGlobalSDK.getDefault().getDeviceInfo(context));
        } catch (Throwable e) {
            Log.i("OneGlobalBridge", "error:" + e.getMessage());
            return "";
        }
    }

    /**
     * The token list is sent as a JSON array; there is no try block, so a synchronous SDK
     * exception reaches the caller.
     */
    public void getDeviceTokens(Context context, final long callback) {
        OneGlobalSDK.getDefault().getDeviceTokens(context, new IOneGlobalSDKCallback.ValueCallBack<List<DeviceTokenInfo>>() {
            @Override
            public void onSuccess(List<DeviceTokenInfo> list) {
                // A null list becomes an empty one, so the receiver gets "[]" on success instead
                // of whatever Gson produces for null.
                if (list == null) {
                    list = new ArrayList<>();
                }
                OneGlobalJNI.OnGetDeviceTokensResult(true, JsonUtil.toJson(list), 0, "", callback);
            }

            @Override
            public void onFail(int code, String msg) {
                OneGlobalJNI.OnGetDeviceTokensResult(false, "", code, msg, callback);
            }
        });
    }

    /**
     * Package-private passthrough of the SDK's app id for the given context.
     */
    String getGlobalOneAppId(Context context) {
        return OneGlobalSDK.getDefault().getGlobalOneAppId(context);
    }

    /**
     * Makes the same SDK location call as getUserLocationInfo; only the receiving JNI method,
     * OnGetGlobalLocationResult, differs. The location map is sent as a JSON object.
     */
    public void getGlobalUserLocationInfo(Activity activity, final long callback) {
        try {
            OneGlobalSDK.getDefault()
                    .getUserLocationInfo(activity,
                            new IOneGlobalSDKCallback.IGetUserLocationInfoCallback() {
                                @Override
                                public void onGetLocation(HashMap<String, String> hashMap) {
                                    OneGlobalJNI.OnGetGlobalLocationResult(JsonUtil.toJson(hashMap), callback);
                                }
                            });
        } catch (Throwable throwable) {
            Log.i("OneGlobalBridge", "error:" + throwable.getMessage());
        }
    }

    /**
     * True only after the SDK has called onInitSucceed at least once; false before init, after a
     * failure, or while init is still running.
     */
    public boolean getInitResult() {
        return isInitSuccess;
    }

    /**
     * paramsIP is passed through unchanged; success sends the location object as JSON, failure
     * sends "" with the SDK's code and message.
     */
    public void getIpInfo(Context context, String paramsIP, final long callback) {
        try {
            OneGlobalSDK.getDefault().getIpInfo(context, paramsIP, new IOneGlobalSDKCallback.ValueCallBack<IpLocationInfo>() {
                @Override
                public void onSuccess(IpLocationInfo ipLocationInfo) {
                    OneGlobalJNI.OnGetIpLocationInfoResult(true, JsonUtil.toJson(ipLocationInfo), 0, "", callback);
                }

                @Override
                public void onFail(int i, String s) {
                    OneGlobalJNI.OnGetIpLocationInfoResult(false, "", i, s, callback);
                }
            });
        } catch (Throwable throwable) {
            Log.i("OneGlobalBridge", "error:" + throwable.getMessage());
        }
    }

    /**
     * Builds a JSON array of language codes from the SDK's locale list; a null list gives "[]".
     */
    public String getLocalLanguages(Context context) {
        List<String> languages = new ArrayList<>();
        List<Locale> list = OneGlobalSDK.getDefault().getLocalLanguages(context);
        if (list != null) {
            for (Locale locale : list) {
                // A list entry equal to Locale.SIMPLIFIED_CHINESE or Locale.TRADITIONAL_CHINESE
                // adds the zh-CN or zh-TW tag in place of the entry's plain language code.
                if (locale.equals(Locale.SIMPLIFIED_CHINESE)) {
                    languages.add("zh-CN");
                } else if (locale.equals(Locale.TRADITIONAL_CHINESE)) {
                    languages.add("zh-TW");
                } else {
                    languages.add(locale.getLanguage());
                }
            }
        }
        return JsonUtil.toJson(languages);
    }

    /**
     * Unwrapped passthrough of the payment channel id.
     */
    public int getPayChannelId() {
        return OneGlobalSDK.getDefault().getPayChannelId();
    }

    /**
     * Enriches the SDK's permission JSON array: each item gains a permissionType field holding the
     * bridge-side code for its "id" string; for example [{"id":"p"}] becomes
     * [{"id":"p","permissionType":n}], where n is whatever OGBridgeHelper.nativeToPermission
     * returns for "p".
     */
    public String getPermissionList(Context context) {
        String json = OneGlobalSDK.getDefault().getPermissionList(context);
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONArray jsonArray = new JSONArray(json);
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject itemObj = jsonArray.getJSONObject(i);
                        // getJSONObject throws when an element is not an object; the catch below
                        // then returns "[]" for the whole list, not a partial result.
                        int id = OGBridgeHelper.nativeToPermission(itemObj.optString("id"));
                        itemObj.put("permissionType", id);
                    }
                }
                return jsonArray.toString();
            } catch (Exception e) {
                e.printStackTrace();
                // An unparsable or malformed SDK answer is reported as an empty list, the same as
                // an empty answer.
                return "[]";
            }
        }
        return "[]";
    }

    /**
     * The player info object is serialised with Gson on success; there is no try block, so a
     * synchronous SDK exception reaches the caller.
     */
    public void getPgsPlayerInfo(final Activity activity, final long callback) {
        OneGlobalSDK.getDefault().getPgsPlayerInfo(activity, new IOneGlobalSDKCallback.IValueCallback<PgsPlayerUserInfo>() {
            @Override
            public void onSuccess(PgsPlayerUserInfo info) {
                OneGlobalJNI.OnPgsPlayerInfoResult(true, JsonUtil.toJson(info), 0, "", callback);
            }

            @Override
            public void onFail(int i, String s) {
                OneGlobalJNI.OnPgsPlayerInfoResult(false, "", i, s, callback);
            }
        });
    }

    /**
     * Falls back to 2 when the SDK call throws.
     */
    public int getPlatformOs() {
        try {
            return OneGlobalSDK.getDefault().getPlatformOs();
        } catch (Throwable throwable) {
            Log.i("OneGlobalBridge", "error:" + throwable.getMessage());
            return 2;
        }
    }

    /**
     * jsonArray is a JSON array of product ids; fillArray turns it into a list, and an empty or
     * invalid input sends an empty list to the SDK.
     */
    public void getProductList(Context context, String jsonArray, final long callback) {
        try {
            ArrayList<String> idRealInfo = new ArrayList<>();
            fillArray(idRealInfo, jsonArray);
            OneGlobalSDK.getDefault().getProductList(context, idRealInfo, new IOneGlobalSDKCallback.IGetProductsCallback() {
                @Override
                public void onQuerySuccess(List<ProductInfo> list) {
                    OneGlobalJNI.OnGetProductListResult(true, JsonUtil.toJson(list), 0, "", callback);
                }

                @Override
                public void onQueryFail() {
                    // The SDK's query-failure callback carries no code, so a fixed -1 and "query
                    // fail" are reported instead.
                    OneGlobalJNI.OnGetProductListResult(false, "", -1, "query fail", callback);
                }
            });
        } catch (Throwable tr) {
            Log.e("OneGlobalBridge", "error" + tr.getMessage());
        }
    }

    /**
     * Success sends the no-disturb settings as JSON; failure sends "" with the SDK's code and
     * message.
     */
    public void getPushNotDisturbInfo(final long callback) {
        OneGlobalSDK.getDefault().getPushNotDisturbInfo(new IOneGlobalSDKCallback.IGetPushNoDisturbCallBack() {
            @Override
            public void onFail(int code, String msg) {
                OneGlobalJNI.OnGetPushNoDisturbInfoResult(false, "", code, msg, callback);
            }

            @Override
            public void onSuccess(NoDisturbInfo noDisturbInfo) {
                OneGlobalJNI.OnGetPushNoDisturbInfoResult(true, JsonUtil.toJson(noDisturbInfo), 0, "", callback);
            }
        });
    }

    /**
     * The enabled flag is forwarded as a Boolean on success; failure always reports false, so the
     * receiver has to check the first flag before trusting the value.
     */
    void getPushNotificationEnabled(final Activity activity, final long callback) {
        OneGlobalSDK.getDefault().getPushNotificationEnabled(activity, new IOneGlobalSDKCallback.ValueCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean value) {
                OneGlobalJNI.OnGetPushNotificationResult(true, value, 0, "", callback);
            }

            @Override
            public void onFail(int code, String msg) {
                OneGlobalJNI.OnGetPushNotificationResult(false, false, code, msg, callback);
            }
        });
    }

    /**
     * Serialises the SDK's push status object straight to JSON without error handling.
     */
    public String getPushStatus() {
        return JsonUtil.toJson(OneGlobalSDK.getDefault().getPushStatus());
    }

    /**
     * Success sends the push-type list as a JSON array; updatePushTypeList accepts the same shape
     * in the other direction.
     */
    public void getPushTypeInfoList(final long callback) {
        OneGlobalSDK.getDefault().getPushTypeInfoList(new IOneGlobalSDKCallback.IGetPushTypeCallBack() {
            @Override
            public void onFail(int code, String msg) {
                OneGlobalJNI.OnGetPushTypeListResult(false, "", code, msg, callback);
            }

            @Override
            public void onSuccess(List<PushTypeInfo> list) {
                OneGlobalJNI.OnGetPushTypeListResult(true, JsonUtil.toJson(list), 0, "", callback);
            }
        });
    }

    /**
     * Returns "" when the SDK call throws.
     */
    public String getRenderConfigFilePath(Activity activity) {
        try {
            return OneGlobalSDK.getDefault().getRenderConfigFilePath(activity);
        } catch (Throwable throwable) {
            Log.i("OneGlobalBridge", "error:" + throwable.getMessage());
            return "";
        }
    }

    /**
     * Unwrapped passthrough; setScreenBrightness and recoverScreenBrightness act on the same
     * activity's brightness.
     */
    public float getScreenBrightness(Activity activity) {
        return OneGlobalSDK.getDefault().getScreenBrightness(activity);
    }

    /**
     * Falls back to 0 when the SDK call throws.
     */
    public int getSubChannelId() {
        try {
            return OneGlobalSDK.getDefault().getSubChannelId();
        } catch (Throwable throwable) {
            Log.i("OneGlobalBridge", "error:" + throwable.getMessage());
            return 0;
        }
    }

    /**
     * Returns "" when the SDK call throws.
     */
    public String getUserIP() {
        try {
            return OneGlobalSDK.getDefault().getUserIP();
        } catch (Throwable throwable) {
            Log.i("OneGlobalBridge", "error:" + throwable.getMessage());
            return "";
        }
    }

    /**
     * Serialises the SDK's current user object, or returns "" when that throws; unBindThirdByGame
     * reuses this to report the user after an unbind.
     */
    public String getUserInfo() {
        try {
            return JsonUtil.toJson(OneGlobalSDK.getDefault().getUserInfo());
        } catch (Throwable tr) {
            Log.e("OneGlobalBridge", "error" + tr.getMessage());
        }
        return "";
    }

    /**
     * Same SDK request as getGlobalUserLocationInfo, answered through OnGetLocationResult instead.
     */
    public void getUserLocationInfo(Activity activity, final long callback) {
        try {
            OneGlobalSDK.getDefault()
                    .getUserLocationInfo(activity, new IOneGlobalSDKCallback.IGetUserLocationInfoCallback() {
                        @Override
                        public void onGetLocation(HashMap<String, String> hashMap) {
                            OneGlobalJNI.OnGetLocationResult(JsonUtil.toJson(hashMap), callback);
                        }
                    });
        } catch (Throwable throwable) {
            Log.i("OneGlobalBridge", "error:" + throwable.getMessage());
        }
    }

    /**
     * child_chan_id is passed straight to the SDK; the result code decides which branch below is
     * taken.
     */
    public void getUserRoleInfoList(Activity activity, int child_chan_id, final long callback) {
        try {
            OneGlobalSDK.getDefault().getUserRoleInfoList(activity,
                    child_chan_id, new IOneGlobalSDKCallback.IGetUserRoleInfoCallback() {
                        @Override
                        public void onGetUserRoleInfo(int code, String msg, List<RoleInfo> list) {
                            // Only code 0 counts as success and carries the role list as JSON,
                            // with null turned into "[]"; any other code sends an empty string
                            // along with that code and message.
                            if (code == 0) {
                                if (list == null) {
                                    list = new ArrayList<>();
                                }
                                OneGlobalJNI.OnGetUserRoleListResult(true, code, msg, JsonUtil.toJson(list), callback);
                            } else {
                                OneGlobalJNI.OnGetUserRoleListResult(false, code, msg, "", callback);
                            }
                        }
                    });
        } catch (Throwable throwable) {
            Log.i("OneGlobalBridge", "error:" + throwable.getMessage());
        }
    }

    /**
     * globalPermission must be a JSON array of permission names and permissionToDeniedMsgMap a
     * JSON object from permission name to message; no try block wraps the SDK call.
     */
    public void globalRequestPermission(Activity activity, boolean openAuthSettings, String globalPermission, String permissionToDeniedMsgMap, final long callback) {
        List<String> globalArray = new ArrayList<>();
        try {
            // Invalid JSON is only printed, and any names read before the failure are kept; an
            // unparsable array gives an empty request.
            JSONArray jsonArray = new JSONArray(globalPermission);
            for (int i = 0; i < jsonArray.length(); i++) {
                String key = jsonArray.optString(i);
                globalArray.add(key);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Converted to an array because the SDK takes String[]; its length matches the number of
        // names parsed.
        String[] permissionStrs = globalArray.toArray(new String[globalArray.size()]);
        LinkedHashMap<String, String> tipMsgMap = new LinkedHashMap<>();
        try {
            // A LinkedHashMap keeps the order in which the JSONObject yields its keys; invalid
            // JSON leaves the map empty and the request goes ahead without messages.
            JSONObject msgMap = new JSONObject(permissionToDeniedMsgMap);
            Iterator<?> iterator = msgMap.keys();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                tipMsgMap.put(key, msgMap.optString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OneGlobalSDK.getDefault().globalRequestPermission(activity, openAuthSettings,
                permissionStrs, tipMsgMap, new IOneGlobalSDKCallback.IPermissionCallback() {
                    @Override
                    public void onPermissionResult(List<String> grantedGlobalPermissionList, List<String> deniedGlobalPermissionList, List<String> onShowRequestDeniedGlobalPermissionList) {
                        JSONArray granted = new JSONArray();
                        JSONArray denied = new JSONArray();
                        JSONArray onShow = new JSONArray();
                        if (grantedGlobalPermissionList != null) {
                            for (String s : grantedGlobalPermissionList) {
                                granted.put(s);
                            }
                        }
                        if (deniedGlobalPermissionList != null) {
                            for (String s : deniedGlobalPermissionList) {
                                denied.put(s);
                            }
                        }
                        if (onShowRequestDeniedGlobalPermissionList != null) {
                            for (String s : onShowRequestDeniedGlobalPermissionList) {
                                onShow.put(s);
                            }
                        }
                        OneGlobalJNI.OnGlobalPermissionResult(granted.toString(), denied.toString(), onShow.toString(), callback);
                    }
                });
    }

    /**
     * Any exception is only logged, so the game gets no direct signal here; login outcomes flow
     * through the login listener registered in init.
     */
    public void guestLoginByGame(Context context) {
        try {
            OneGlobalSDK.getDefault().guestLoginByGame(context);
        } catch (Throwable throwable) {
            Log.i("OneGlobalBridge", "error:" + throwable.getMessage());
        }
    }

    /**
     * Uses the callback form of the store review request, unlike requestStoreReview, which gets no
     * result.
     */
    public void inAppRequestStoreReview(Activity activity, final long callback) {
        try {
            OneGlobalSDK.getDefault().inAppRequestStoreReview(activity, new IOneGlobalSDKCallback.ICommonCallback() {
                @Override
                public void onSuccess() {
                    OneGlobalJNI.OnGeneralResult(true, 0, "", callback);
                }

                @Override
                public void onFail(int errorCode, String errorMsg) {
                    OneGlobalJNI.OnGeneralResult(false, errorCode, errorMsg, callback);
                }
            });
        } catch (Throwable throwable) {
            Log.i("OneGlobalBridge", "error:" + throwable.getMessage());
        }
    }

    /**
     * Uses booleanPgsCallback, so the receiver gets a boolean result in addition to success;
     * incrementPgsEvent below reports only success or failure.
     */
    public void incrementPgsAchievement(Activity activity, String achievementId, int incrementAmount, final long callback) {
        OneGlobalSDK.getDefault().incrementPgsAchievement(activity, achievementId, incrementAmount, booleanPgsCallback(callback));
    }

    /**
     * Reports through commonPgsCallback, i.e. OnGeneralResult.
     */
    public void incrementPgsEvent(Activity activity, String eventId, int incrementAmount, final long callback) {
        OneGlobalSDK.getDefault().incrementPgsEvent(activity, eventId, incrementAmount, commonPgsCallback(callback));
    }

    /**
     * Registers the init, login and logout listeners in a single SDK call; the login and logout
     * listeners stay active for later login and logout calls, and their JNI calls take no callback
     * value.
     */
    public void init(Activity activity, int channelId, String registerSource,
                     final long callback) {
        OneGlobalSDK.getDefault().init(activity, channelId, registerSource, new IOneGlobalSDKCallback.IInitCallback() {
                    @Override
                    public void onInitSucceed() {
                        // Set before notifying, so a getInitResult call made from within the init
                        // reply already sees true.
                        isInitSuccess = true;
                        // A callback value of 0 means nobody is waiting for the init result;
                        // initOne relies on this to start init silently.
                        if (callback != 0) {
                            OneGlobalJNI.OnInitResult(true, "", callback);
                        }
                    }

                    @Override
                    public void onInitFailed(String i) {
                        if (callback != 0) {
                            OneGlobalJNI.OnInitResult(false, i, callback);
                        }
                    }
                },
                new IOneGlobalSDKCallback.ILoginCallback() {
                    @Override
                    public void onLoginSucceed(String userId, String token) {
                        OneGlobalJNI.OnLoginSuccessResult(userId, token);
                    }

                    @Override
                    public void onLoginCancelled() {
                        // A cancel is reported as a failure, with ERROR_CODE_CANCEL in both code
                        // slots.
                        OneGlobalJNI.OnLoginFail(ERROR_CODE_CANCEL, ERROR_CODE_CANCEL, "login cancel");
                    }

                    @Override
                    public void onLoginFailed(int i, String s) {
                        OneGlobalJNI.OnLoginFail(i, i, s);
                    }

                },
                new IOneGlobalSDKCallback.ILogoutCallback() {
                    @Override
                    public void onLogoutSucceed() {
                        OneGlobalJNI.OnLogoutResult(true, "");
                    }

                    @Override
                    public void onLogoutFailed(String code) {
                        OneGlobalJNI.OnLogoutResult(false, code);
                    }
                });
    }

    /**
     * Runs init with no result callback, and only when the SDK says it uses the mainland API;
     * otherwise nothing happens and isInitSuccess stays unchanged until another init call
     * succeeds.
     */
    public void initOne(Activity activity, int channelId, String registerSource) {
        boolean isMainLandApi = OneGlobalSDK.getDefault().isMainlandAPI();
        if (isMainLandApi) {
            init(activity, channelId, registerSource, 0);
        }
    }

    public boolean isDebug() {
        return OneGlobalSDK.getDefault().isDebug();
    }

    /**
     * Asks the JNI side rather than the SDK whether the game shows its own exit dialog.
     */
    public boolean isGameHasExitDialog() {
        return OneGlobalJNI.IsGameHasExitDialog();
    }

    public boolean isHasLogin() {
        try {
            return OneGlobalSDK.getDefault().isHasLogin();
        } catch (Throwable tr) {
            Log.e("OneGlobalBridge", "error" + tr.getMessage());
        }
        return false;
    }

    /**
     * target uses the same integer codes as share's platform argument, mapped through
     * transformPlatform; a throw gives false.
     */
    boolean isInstalledApp(int target) {
        try {
            return OneGlobalSDK.getDefault().isInstalledApp(transformPlatform(target));
        } catch (Throwable throwable) {
            Log.i("OneGlobalBridge", "error:" + throwable.getMessage());
            return false;
        }
    }

    public boolean isMainlandAPI() {
        return OneGlobalSDK.getDefault().isMainlandAPI();
    }

    /**
     * Lets the caller test a function name before using callCommonFunction; false on any throw.
     */
    public boolean isSupportedCommonFunction(String functionname) {
        try {
            return OneGlobalSDK.getDefault().isSupportedCommonFunction(functionname);
        } catch (Throwable throwable) {
            Log.i("OneGlobalBridge", "error:" + throwable.getMessage());
            return false;
        }
    }

    /**
     * Unwrapped passthrough to the SDK's process kill.
     */
    public void killProcess(Activity activity) {
        OneGlobalSDK.getDefault().killProcess(activity);
    }

    /**
     * Success sends the achievement result object as JSON; failure sends "" with the SDK's code
     * and message.
     */
    public void loadPgsAchievements(Activity activity, final long callback) {
        OneGlobalSDK.getDefault().loadPgsAchievements(activity, new IOneGlobalSDKCallback.IValueCallback<PgsAchieveResult>() {
            @Override
            public void onSuccess(PgsAchieveResult pgsAchieveResult) {
                OneGlobalJNI.OnPgsAchievementResult(true, JsonUtil.toJson(pgsAchieveResult), 0, "", callback);
            }

            @Override
            public void onFail(int i, String s) {
                OneGlobalJNI.OnPgsAchievementResult(false, "", i, s, callback);
            }
        });
    }

    /**
     * eventIdsJson is a JSON array of id strings parsed with Gson; there is no try block, so a
     * parse exception reaches the caller.
     */
    public void loadPgsEvents(Activity activity, String eventIdsJson, final long callback) {
        String[] eventIdsArray = JsonUtil.fromJson(eventIdsJson, String[].class);
        List<String> eventIds = null;
        // A null or empty array is sent as a null list, not an empty one, so the SDK receives no
        // id filter; for example "[]" gives null and ["a","b"] gives a two-element list.
        if (eventIdsArray != null && eventIdsArray.length != 0) {
            eventIds = Arrays.asList(eventIdsArray);
        }
        OneGlobalSDK.getDefault().loadPgsEvents(activity, eventIds, new IOneGlobalSDKCallback.IValueCallback<PgsEventLoadInfo>() {
            @Override
            public void onSuccess(PgsEventLoadInfo pgsEventLoadInfo) {
                OneGlobalJNI.OnPgsEventLoadResult(true, JsonUtil.toJson(pgsEventLoadInfo), 0, "", callback);
            }

            @Override
            public void onFail(int i, String s) {
                OneGlobalJNI.OnPgsEventLoadResult(false, "", i, s, callback);
            }
        });
    }

    /**
     * Starts the SDK login; the outcome arrives through the login listener from init, not here.
     */
    public void login() {
        try {
            OneGlobalSDK.getDefault().login();
        } catch (Throwable tr) {
            Log.e("OneGlobalBridge", "error" + tr.getMessage());
        }
    }

    /**
     * No try block; the outcome also arrives through the init login listener.
     */
    public void loginByGame(Context context, String account, String password, int channelId) {
        OneGlobalSDK.getDefault().loginByGame(context, account, password, channelId);
    }

    /**
     * The success string is forwarded as it is; failure sends "" with the SDK's code and message.
     */
    public void loginPgs(Activity activity, final long callback) {
        OneGlobalSDK.getDefault().loginPgs(activity, new IOneGlobalSDKCallback.IValueCallback<String>() {
            @Override
            public void onSuccess(String s) {
                OneGlobalJNI.OnPgsLoginResult(true, s, 0, "", callback);
            }

            @Override
            public void onFail(int i, String s) {
                OneGlobalJNI.OnPgsLoginResult(false, "", i, s, callback);
            }
        });
    }

    /**
     * The outcome arrives through the logout listener from init.
     */
    public void logout() {
        try {
            OneGlobalSDK.getDefault().logout();
        } catch (Throwable tr) {
            Log.e("OneGlobalBridge", "error" + tr.getMessage());
        }
    }

    /**
     * Forwards the exit notice to the JNI side.
     */
    public void onExit() {
        OneGlobalJNI.OnExit();
    }

    /**
     * The open callbacks are empty, so the caller gets no report of whether the chat opened; only
     * a thrown exception is logged.
     */
    public void openAIHelpChat(Activity activity, String domainName, String appId, String refGameId) {
        try {
            OneGlobalSDK.getDefault().openAIHelpChat(activity,
                    domainName, appId, refGameId, new IOneGlobalSDKCallback.IOpenAIHelpCallback() {
                        @Override
                        public void onOpenSuccess() {
                        }

                        @Override
                        public void onOpenFail() {
                        }
                    });
        } catch (Throwable throwable) {
            Log.i("OneGlobalBridge", "error:" + throwable.getMessage());
        }
    }

    public void openAIHelpFAQ(Activity activity, String domainName, String appId, String refGameId) {
        try {
            OneGlobalSDK.getDefault().openAIHelpFAQ(activity,
                    domainName, appId, refGameId, new IOneGlobalSDKCallback.IOpenAIHelpCallback() {
                        @Override
                        public void onOpenSuccess() {
                        }

                        @Override
                        public void onOpenFail() {
                        }
                    });
        } catch (Throwable throwable) {
            Log.i("OneGlobalBridge", "error:" + throwable.getMessage());
        }
    }

    public void openApplicationSettings(Activity activity) {
        OneGlobalSDK.getDefault().openApplicationSettings(activity);
    }

    /**
     * Three separate callback values are captured, one per event type, so each community event is
     * routed to its own receiver.
     */
    public void openCommunityByGameWithType(Activity activity, int type, long subGameName, boolean closePermanent,
                                            final long onLoadCallback, final long onUnloadCallback,
                                            final long onCallInGameMenuCodeCallback) {
        try {
            OneGlobalSDK.getDefault().openCommunityByGameWithType(activity, type, subGameName, closePermanent, new IOneGlobalSDKCallback.INaverGameCallback() {
                @Override
                public void onSdkDidLoaded() {
                    OneGlobalJNI.OnSdkDidLoaded(onLoadCallback);
                }

                @Override
                public void onSdkDidUnloaded() {
                    OneGlobalJNI.OnSdkDidUnloaded(onUnloadCallback);
                }

                @Override
                public void onCallInGameMenuCode(String code) {
                    OneGlobalJNI.OnCallInGameMenuCode(code, onCallInGameMenuCodeCallback);
                }
            });
        } catch (Throwable throwable) {
            Log.i("OneGlobalBridge", "error:" + throwable.getMessage());
        }
    }

    public void openComplianceOnWebView(Activity activity) {
        try {
            OneGlobalSDK.getDefault().openComplianceOnWebView(activity);
        } catch (Throwable throwable) {
            Log.i("OneGlobalBridge", "error:" + throwable.getMessage());
        }
    }

    public void openCustomService(Activity activity, String roleId, String serverId, String channelId, boolean useBrowser) {
        try {
            OneGlobalSDK.getDefault().openCustomerService(activity, channelId, roleId, serverId, useBrowser);
        } catch (Throwable throwable) {
            Log.i("OneGlobalBridge", "error:" + throwable.getMessage());
        }
    }

    /**
     * Unwrapped passthrough; url and needEncrypt reach the SDK unchanged.
     */
    public void openUrlByGame(Activity activity, String url, boolean needEncrypt) {
        OneGlobalSDK.getDefault().openUrlByGame(activity, url, needEncrypt);
    }

    /**
     * Any exception from the SDK is logged and swallowed.
     */
    public void openUserCenter() {
        try {
            OneGlobalSDK.getDefault().openUserCenter();
        } catch (Throwable tr) {
            Log.i("OneGlobalBridge", "error" + tr.getMessage());
        }
    }

    /**
     * jsonPayParams holds the order fields by name; payment outcomes go to fixed JNI entry points,
     * not to a callback value.
     */
    public void pay(String jsonPayParams) {
        try {
            OrderInfo orderInfo = new OrderInfo();
            // Empty input sends an OrderInfo with no fields set; invalid JSON is printed and sends
            // whatever setters already ran, which is none, since the constructor fails first.
            if (!TextUtils.isEmpty(jsonPayParams)) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonPayParams);
                    orderInfo.setOrderId(jsonObject.optString("orderId"));
                    orderInfo.setProductId(jsonObject.optString("productId"));
                    orderInfo.setRoleId(jsonObject.optString("roleId"));
                    // optInt gives 0 for a missing or non-numeric value, so serverId, price and
                    // productCount default to 0, while missing string fields default to "".
                    orderInfo.setServerId(jsonObject.optInt("serverId"));
                    orderInfo.setExt(jsonObject.optString("ext"));
                    orderInfo.setPrice(jsonObject.optInt("price"));
                    orderInfo.setProductName(jsonObject.optString("productName"));
                    orderInfo.setProductCount(jsonObject.optInt("productCount"));
                    orderInfo.setRoleName(jsonObject.optString("roleName"));
                    orderInfo.setServerName(jsonObject.optString("serverName"));
                    orderInfo.setCallbackUrl(jsonObject.optString("callbackUrl"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The pay callbacks report orderId last, after the code and message.
            OneGlobalSDK.getDefault().pay(orderInfo, new IOneGlobalSDKCallback.IPayCallback() {
                @Override
                public void onPaySucceed(String orderId) {
                    OneGlobalJNI.OnPaySuccessResult(orderId);
                }

                @Override
                public void onPayFailed(String orderId, int code, String msg) {
                    OneGlobalJNI.OnPayFailResult(code, msg, orderId);
                }

                @Override
                public void onPayCancelled(String orderId) {
                    // Cancellation becomes a failure with ERROR_CODE_CANCEL and a fixed message,
                    // so the receiver must compare the code to tell a cancel apart from an error.
                    OneGlobalJNI.OnPayFailResult(ERROR_CODE_CANCEL, "on pay cancelled", orderId);
                }
            });
        } catch (Throwable throwable) {
            Log.i("OneGlobalBridge", "error" + throwable.getMessage());
        }
    }

    /**
     * Same reporting shape as activateDevice: on failure the status flag is always false.
     */
    public void queryActCode(Activity activity, String act_code, final long callback) {
        try {
            OneGlobalSDK.getDefault().queryActCode(activity, act_code, new IOneGlobalSDKCallback.IQueryCDKeyCallback() {
                @Override
                public void onQuerySuccess(boolean status, int code, String msg) {
                    OneGlobalJNI.OnQueryActCodeResult(true, status, code, msg, callback);
                }

                @Override
                public void onQueryFail(int code, String msg) {
                    OneGlobalJNI.OnQueryActCodeResult(false, false, code, msg, callback);
                }
            });
        } catch (Throwable throwable) {
            Log.i("OneGlobalBridge", "error:" + throwable.getMessage());
        }
    }

    /**
     * Success sends the qualification info as JSON; failure sends "" with the SDK's code and
     * message.
     */
    public void queryUserActiveQualification(Activity activity, String actCode, final long callback) {
        try {
            OneGlobalSDK.getDefault().queryUserActiveQualification(activity, actCode, new IOneGlobalSDKCallback.IQueryUserActiveQualificationCallback() {
                @Override
                public void onQuerySuccess(UserActiveInfo info) {
                    OneGlobalJNI.OnQueryUserActiveQualificationResult(true, JsonUtil.toJson(info), 0, "", callback);
                }

                @Override
                public void onFail(int code, String msg) {
                    OneGlobalJNI.OnQueryUserActiveQualificationResult(false, "", code, msg, callback);
                }
            });
        } catch (Throwable throwable) {
            Log.i("OneGlobalBridge", "error:" + throwable.getMessage());
        }
    }

    /**
     * Posts to the main looper so the work below runs on the UI thread whatever thread calls
     * quitGame.
     */
    void quitGame(final Activity activity) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // With no activity to receive a key event, the SDK's process kill is called
                // directly.
                if (activity == null) {
                    OneGlobalSDK.getDefault().killProcess(activity);
                } else {
                    // A synthetic back-key press is dispatched, so the activity's own back
                    // handling decides what quitting looks like.
                    KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
                    activity.onKeyDown(KeyEvent.KEYCODE_BACK, event);
                }
            }
        });
    }

    /**
     * jsonGameStatsList is a JSON array of objects holding eventName, an optional properties
     * object and an optional jsonProperties string; each becomes one PgsGameEventData.
     */
    public void recordPgsGameStats(Activity activity, String jsonGameStatsList, final long callback) {
        try {
            List<PgsGameEventData> events = new ArrayList<>();
            JSONArray jsonArray = new JSONArray(jsonGameStatsList);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);

                // Converts nested JSON to maps and lists; a missing properties field gives an
                // empty map.
                Map<String, Object> properties = pgsPropertiesFromJson(obj.optJSONObject("properties"));
                Object jsonProperties = obj.opt("jsonProperties");
                // A missing field and an explicit JSON null are both ignored.
                if (jsonProperties != null && jsonProperties != JSONObject.NULL) {
                    if (jsonProperties instanceof String) {
                        String text = ((String) jsonProperties).trim();
                        if (!text.isEmpty()) {
                            // Entries from jsonProperties override same-named ones from
                            // properties; for example properties {"lv":3} and jsonProperties
                            // "{\"lv\":5,\"m\":\"x\"}" give {lv=5, m=x}. A blank string adds
                            // nothing.
                            properties.putAll(pgsPropertiesFromJson(new JSONObject(text)));
                        }
                    } else {
                        // A non-string jsonProperties, such as an inline object, is only logged
                        // and skipped; the event is still recorded with its properties.
                        Log.e("OneGlobalBridge", "jsonProperties must be a JSON object string");
                    }
                }
                events.add(new PgsGameEventData(obj.optString("eventName"), properties));
            }
            OneGlobalSDK.getDefault().recordPgsGameStats(activity, events, commonPgsCallback(callback));
        } catch (Throwable throwable) {
            // Unlike most wrappers, a parse or SDK exception is reported to the caller as a
            // failure with code -1 and the exception message.
            OneGlobalJNI.OnGeneralResult(false, -1, throwable.getMessage(), callback);
        }
    }

    public void recoverScreenBrightness(Activity activity) {
        OneGlobalSDK.getDefault().recoverScreenBrightness(activity);
    }

    /**
     * deviceInfo is a JSON object flattened to strings by json2Map; the role's level and vip are
     * the ones the role events keep. The SDK reports a status flag and a message, both forwarded.
     */
    public void redeemCouponCode(Activity activity, String serverId, String roleId, String roleName, String uid, String couponCode, String deviceInfo, final long callback) {
        try {
            HashMap<String, String> deviceInfoMap = json2Map(deviceInfo);
            GameInfo role = SdkSessionManager.getInstance().getGameInfo();
            OneGlobalSDK.getDefault().redeemCouponCode(activity, couponCode, roleId, serverId, role.getLevel(), role.getVip(), deviceInfoMap, new IOneGlobalSDKCallback.IVerifyRedeemCodeCallback() {
                @Override
                public void onResult(boolean status, String msg) {
                    OneGlobalJNI.OnRedeemCouponCode(status, msg, callback);
                }
            });
        } catch (Throwable throwable) {
            Log.i("OneGlobalBridge", "error:" + throwable.getMessage());
        }
    }

    /**
     * Success reports code 0 and an empty message; failure reports the SDK's code and message.
     */
    public void registerPush(final long callback) {
        OneGlobalSDK.getDefault().registerPush(new IOneGlobalSDKCallback.IRegisterPushCallback() {
            @Override
            public void onSuccess() {
                OneGlobalJNI.OnRegisterPushResult(true, 0, "", callback);
            }

            @Override
            public void onFail(int code, String msg) {
                OneGlobalJNI.OnRegisterPushResult(false, code, msg, callback);
            }
        });
    }

    /**
     * type is the bridge-side permission code; data is an optional JSON array of message strings
     * for the SDK's request prompt.
     */
    public void requestPermission(Activity activity, int type, String data, final long callback) {
        try {
            String[] permissionRequestMsg = null;
            if (!TextUtils.isEmpty(data)) {
                try {
                    // When data is given, its strings fill a three-slot array in order; unused
                    // slots stay null, and if parsing fails the array is still passed with all
                    // slots null.
                    permissionRequestMsg = new String[3];
                    JSONArray array = new JSONArray(data);
                    for (int i = 0; i < array.length(); i++)
                        permissionRequestMsg[i] = array.optString(i);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Converted to the SDK's permission string before the request.
            String permission = OGBridgeHelper.toNativePermission(type);
            // The first message is the request's title; the reply names the code asked for.
            OneGlobalSDK.getDefault().requestPermission(activity, permissionRequestMsg == null ? "" : permissionRequestMsg[0], new String[]{permission},
                    new IOneGlobalSDKCallback.IRequestPermissionCallback() {
                        @Override
                        public void onPermissionResult(String permission, boolean isGranted) {
                            OneGlobalJNI.OnRequestPermissionResult(type, isGranted, callback);
                        }
                    });
        } catch (Throwable tr) {
            Log.i("OneGlobalBridge", "error:" + tr.getMessage());
        }
    }

    /**
     * The store review request is sent with no callback and any exception is only logged.
     */
    public void requestStoreReview(Activity activity) {
        try {
            OneGlobalSDK.getDefault().requestStoreReview(activity);
        } catch (Throwable throwable) {
            Log.i("OneGlobalBridge", "error:" + throwable.getMessage());
        }
    }

    /**
     * Reports through commonPgsCallback, so only success or failure is returned.
     */
    public void revealPgsAchievement(Activity activity, String achievementId, final long callback) {
        OneGlobalSDK.getDefault().revealPgsAchievement(activity, achievementId, commonPgsCallback(callback));
    }

    /**
     * The scanned data and its type string are forwarded as the SDK gives them.
     */
    public void scanQRCode(Activity activity, final long callback) {
        try {
            OneGlobalSDK.getDefault().scanQRCode(activity, new IOneGlobalSDKCallback.IScanResultCallback() {
                @Override
                public void onScanResult(String data, String type) {
                    OneGlobalJNI.OnScanResult(data, type, callback);
                }
            });
        } catch (Throwable throwable) {
            Log.i("OneGlobalBridge", "error:" + throwable.getMessage());
        }
    }

    /**
     * Package-private passthrough of the analytics toggle.
     */
    void setAnalyticsCollectionEnabled(Context context, boolean enabled) {
        OneGlobalSDK.getDefault().setAnalyticsCollectionEnabled(context, enabled);
    }

    public void setDebug(boolean debug) {
        OneGlobalSDK.getDefault().setDebug(debug);
    }

    /**
     * Any exception is logged and swallowed; serverId and timezoneOffset reach the SDK as strings
     * unchanged.
     */
    void setGameServerTimezone(Activity activity, String serverId, String timezoneOffset) {
        try {
            OneGlobalSDK.getDefault().setGameServerTimezone(activity, serverId, timezoneOffset);
        } catch (Throwable throwable) {
            Log.i("OneGlobalBridge", "error:" + throwable.getMessage());
        }
    }

    /**
     * Builds a Locale from a tag string and hands it to the SDK; a null langCountry throws and is
     * only logged.
     */
    public void setLanguage(Activity activity, String langCountry) {
        try {
            Locale newLocale;
            // Both Chinese tags are matched case-insensitively, so "ZH-cn" also selects
            // Locale.SIMPLIFIED_CHINESE.
            if (langCountry.equalsIgnoreCase("zh-CN")) {
                newLocale = Locale.SIMPLIFIED_CHINESE;
            } else if (langCountry.equalsIgnoreCase("zh-TW")) {
                newLocale = new Locale("zh", "TW");
            } else {
                // Any other string is used as the language alone, with no country; Locale
                // lowercases it, so "pt-BR" becomes language "pt-br" with an empty country, while
                // "en" becomes plain English.
                newLocale = new Locale(langCountry);
            }
            OneGlobalSDK.getDefault().setLanguage(activity, newLocale);
        } catch (Throwable throwable) {
            Log.i("OneGlobalBridge", "error:" + throwable.getMessage());
        }
    }

    /**
     * Uses booleanPgsCallback, so the receiver gets the SDK's boolean result on success.
     */
    public void setPgsAchievementSteps(Activity activity, String achievementId, int newNumSteps, final long callback) {
        OneGlobalSDK.getDefault().setPgsAchievementSteps(activity, achievementId, newNumSteps, booleanPgsCallback(callback));
    }

    /**
     * Success and failure both go to OnGeneralResult; isOpen is passed through unchanged.
     */
    public void setProviderPushState(boolean isOpen, final long callback) {
        OneGlobalSDK.getDefault().setProviderPushState(isOpen, new IOneGlobalSDKCallback.ICommonCallback() {
            @Override
            public void onSuccess() {
                OneGlobalJNI.OnGeneralResult(true, 0, "", callback);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                OneGlobalJNI.OnGeneralResult(false, errorCode, errorMsg, callback);
            }
        });
    }

    /**
     * The listener stays registered and sends every incoming push message as JSON with the same
     * callback value, so that value must remain valid for as long as messages can arrive.
     */
    public void setReceiveMsgListener(final long callback) {
        OneGlobalSDK.getDefault().setReceiveMsgListener(new IOneGlobalSDKCallback.IReceiveMsgListener() {
            @Override
            public void onReceiveMsg(PushMsg msg) {
                OneGlobalJNI.OnReceivePushMsg(JsonUtil.toJson(msg), callback);
            }
        });
    }

    public void setScreenBrightness(Activity activity, float newBrightness) {
        OneGlobalSDK.getDefault().setScreenBrightness(activity, newBrightness);
    }

    /**
     * Unwrapped passthrough of the toast setting.
     */
    public void setShowActivationResultToast(boolean isShow) {
        OneGlobalSDK.getDefault().setShowActivationResultToast(isShow);
    }

    /**
     * Any exception is logged and swallowed.
     */
    public void setUpConfigAppId(Activity activity, String configAppId) {
        try {
            OneGlobalSDK.getDefault().setUpConfigAppId(activity, configAppId);
        } catch (Throwable throwable) {
            Log.i("OneGlobalBridge", "error:" + throwable.getMessage());
        }
    }

    /**
     * platform and type are integer codes mapped by transformPlatform and transformType; shareData
     * is JSON parsed by Gson into ShareMixData.
     */
    public void share(Context context, int platform, int type, String shareData, final long callback) {
        try {
            OneGlobalSDK.getDefault().share(context,
                    transformPlatform(platform),
                    transformType(type),
                    transformShareData(shareData),
                    new IOneGlobalSDKCallback.IShareCallback() {
                        @Override
                        public void onSuccess() {
                            OneGlobalJNI.OnGeneralResult(true, 0, "", callback);
                        }

                        @Override
                        public void onFail(int errorCode, String message) {
                            OneGlobalJNI.OnGeneralResult(false, errorCode, message, callback);
                        }

                        @Override
                        public void onCancel() {
                            // A cancel is reported as a failure with ERROR_CODE_CANCEL and a fixed
                            // message.
                            OneGlobalJNI.OnGeneralResult(false, ERROR_CODE_CANCEL, "share cancelled", callback);
                        }
                    });
        } catch (Throwable throwable) {
            Log.i("OneGlobalBridge", "error:" + throwable.getMessage());
        }
    }

    /**
     * Reports through OnGeneralResult once the SDK reports success or failure.
     */
    public void showPgsAchievements(Activity activity, final long callback) {
        OneGlobalSDK.getDefault().showPgsAchievements(activity, commonPgsCallback(callback));
    }

    /**
     * The SDK's code and string are forwarded unchanged through OnShowPassportResult.
     */
    public void showWmPassport(final long callback) {
        OneGlobalSDK.getDefault().showWmPassport(new IOneGlobalSDKCallback.ICallFunctionCallback() {
            @Override
            public void onResult(int i, String s) {
                OneGlobalJNI.OnShowPassportResult(i, s, callback);
            }
        });
    }

    /**
     * Only forbidGame is forwarded; continueGame is left empty, so the caller hears nothing while
     * play is allowed. Each forbid sends the info as JSON through a fixed JNI entry point.
     */
    public void startAntiAddictionNotify(Context context, String roleId, String serverId) {
        try {
            OneGlobalSDK.getDefault().startAntiAddictionNotify(context, roleId, serverId, new IOneGlobalSDKCallback.ICheckAntiAddictionCallback() {
                @Override
                public void continueGame(AntiAddictionInfo antiAddictionInfo) {

                }

                @Override
                public void forbidGame(AntiAddictionInfo antiAddictionInfo) {
                    OneGlobalJNI.OnForbidGameResult(true, JsonUtil.toJson(antiAddictionInfo));
                }
            });
        } catch (Throwable throwable) {
            Log.i("OneGlobalBridge", "error:" + throwable.getMessage());
        }
    }

    /**
     * Stops the notifications started by startAntiAddictionNotify; exceptions are logged.
     */
    public void stopAntiAddictionNotify() {
        try {
            OneGlobalSDK.getDefault().stopAntiAddictionNotify();
        } catch (Throwable throwable) {
            Log.i("OneGlobalBridge", "error:" + throwable.getMessage());
        }
    }

    /**
     * Unwrapped passthrough of the brightness toggle.
     */
    public void switchScreenPermanentBrightnessState(Activity activity, boolean enable) {
        OneGlobalSDK.getDefault().switchScreenPermanentBrightnessState(activity, enable);
    }

    /**
     * Any exception is logged and swallowed.
     */
    public void terminateCommunity(final Activity activity) {
        try {
            OneGlobalSDK.getDefault().terminateCommunity(activity);
        } catch (Throwable throwable) {
            Log.i("OneGlobalBridge", "error:" + throwable.getMessage());
        }
    }

    /**
     * Login outcomes reach the caller through the init login listener, not through this method.
     */
    public void thirdLoginByGame(Context context, int channelId, boolean isHeadless) {
        try {
            OneGlobalSDK.getDefault().thirdLoginByGame(context, channelId, isHeadless);
        } catch (Throwable throwable) {
            Log.i("OneGlobalBridge", "error:" + throwable.getMessage());
        }
    }

    /**
     * jsonparams is a JSON object flattened to string values by json2Map; an empty or invalid
     * string still sends the event with no parameters.
     */
    public void trackEvent(String eventName, String jsonparams) {
        try {
            HashMap<String, String> params = json2Map(jsonparams);
            OneGlobalSDK.getDefault().trackEvent(eventName, params);
        } catch (Throwable throwable) {
            Log.i("OneGlobalBridge", "error:" + throwable.getMessage());
        }
    }

    /**
     * Same flattening as trackEvent, sent through the SDK's ad tracking call.
     */
    public void trackEventAD(String eventName, String jsonparams) {
        try {
            HashMap<String, String> params = json2Map(jsonparams);
            OneGlobalSDK.getDefault().trackEventAD(eventName, params);
        } catch (Throwable throwable) {
            Log.i("OneGlobalBridge", "error:" + throwable.getMessage());
        }
    }

    /**
     * The flattened parameters are handed to the SDK without an event name.
     */
    public void trackEventAddExtraDeviceInfo(String jsonparams) {
        try {
            HashMap<String, String> params = json2Map(jsonparams);
            OneGlobalSDK.getDefault().trackEventAddExtraDeviceInfo(params);
        } catch (Throwable throwable) {
            Log.i("OneGlobalBridge", "error:" + throwable.getMessage());
        }
    }

    /**
     * time and length go to the SDK unchanged alongside the flattened parameters.
     */
    public void trackEventEnterGameScene(Context context, String time, int length, String jsonparams) {
        try {
            HashMap<String, String> params = json2Map(jsonparams);
            OneGlobalSDK.getDefault().trackEventEnterGameScene(context, time, length, params);
        } catch (Throwable throwable) {
            Log.i("OneGlobalBridge", "error:" + throwable.getMessage());
        }
    }

    public void trackEventExitGameScene() {
        try {
            OneGlobalSDK.getDefault().trackEventExitGameScene();
        } catch (Throwable throwable) {
            Log.i("OneGlobalBridge", "error:" + throwable.getMessage());
        }
    }

    /**
     * data is parsed into TrackRoleInfo with Gson; p1 and p2 are passed on unchanged, and a parse
     * or SDK failure is only logged.
     */
    public void trackEventRoleCreate(String data, String p1, String p2) {
        try {
            TrackRoleInfo roleInfo = JsonUtil.fromJson(data, TrackRoleInfo.class);
            OneGlobalSDK.getDefault().trackEventRoleCreate(roleInfo, p1, p2);
        } catch (Throwable throwable) {
            Log.i("OneGlobalBridge", "error:" + throwable.getMessage());
        }
    }

    /**
     * Same parsing and forwarding as trackEventRoleCreate.
     */
    public void trackEventRoleLogin(String data, String p1, String p2) {
        try {
            TrackRoleInfo roleInfo = JsonUtil.fromJson(data, TrackRoleInfo.class);
            OneGlobalSDK.getDefault().trackEventRoleLogin(roleInfo, p1, p2);
        } catch (Throwable throwable) {
            Log.i("OneGlobalBridge", "error:" + throwable.getMessage());
        }
    }

    /**
     * Same parsing as the other role events, with four extra strings passed through.
     */
    public void trackEventRoleLoginError(String data, String p1, String p2, String p3, String p4) {
        try {
            TrackRoleInfo roleInfo = JsonUtil.fromJson(data, TrackRoleInfo.class);
            OneGlobalSDK.getDefault().trackEventRoleLoginError(roleInfo, p1, p2, p3, p4);
        } catch (Throwable throwable) {
            Log.i("OneGlobalBridge", "error:" + throwable.getMessage());
        }
    }

    /**
     * Sends only the parsed role info.
     */
    public void trackEventRoleLogout(String data) {
        try {
            TrackRoleInfo roleInfo = JsonUtil.fromJson(data, TrackRoleInfo.class);
            OneGlobalSDK.getDefault().trackEventRoleLogout(roleInfo);
        } catch (Throwable throwable) {
            Log.i("OneGlobalBridge", "error:" + throwable.getMessage());
        }
    }

    public void trackEventRoleUpdate(String data) {
        try {
            TrackRoleInfo roleInfo = JsonUtil.fromJson(data, TrackRoleInfo.class);
            OneGlobalSDK.getDefault().trackEventRoleUpdate(roleInfo);
        } catch (Exception e) {
            Log.i("OneGlobalBridge", "error:" + e.getMessage());
        }
    }

    /**
     * status is used as an ordinal into TrackResState.values(); a negative or too-large value
     * throws, which is logged, and no event is sent.
     */
    public void trackGameGetServerListEvent(int status, String content, String errorCode, String errorMsg) {
        try {
            TrackResState state = TrackResState.values()[status];
            OneGlobalSDK.getDefault().trackGameGetServerListEvent(state, content, errorCode, errorMsg);
        } catch (Throwable throwable) {
            Log.i("OneGlobalBridge", "error:" + throwable.getMessage());
        }
    }

    /**
     * Same ordinal mapping as trackGameGetServerListEvent.
     */
    public void trackGameResDecEvent(int status, String content) {
        try {
            TrackResState state = TrackResState.values()[status];
            OneGlobalSDK.getDefault().trackGameResDecEvent(state, content);
        } catch (Throwable throwable) {
            Log.i("OneGlobalBridge", "error:" + throwable.getMessage());
        }
    }

    /**
     * Same ordinal mapping; both version strings are passed through unchanged.
     */
    public void trackGameResReqEvent(int status, String content, String fromResVersionCode, String toResVersionCode) {
        try {
            TrackResState state = TrackResState.values()[status];
            OneGlobalSDK.getDefault().trackGameResReqEvent(state, content, fromResVersionCode, toResVersionCode);
        } catch (Throwable throwable) {
            Log.i("OneGlobalBridge", "error:" + throwable.getMessage());
        }
    }

    /**
     * Same ordinal mapping; the error fields and log text are passed through unchanged.
     */
    public void trackGameUpdateAssetEvent(int status, String errorCode, String errorMsg, String logInfo) {
        try {
            TrackResState state = TrackResState.values()[status];
            OneGlobalSDK.getDefault().trackGameUpdateAssetEvent(state, errorCode, errorMsg, logInfo);
        } catch (Throwable throwable) {
            Log.i("OneGlobalBridge", "error:" + throwable.getMessage());
        }
    }

    /**
     * Success sends the translated text with an empty third field; failure sends the original
     * input text together with the SDK's failure string.
     */
    public void translate(Activity activity, String text, final long callback) {
        try {
            OneGlobalSDK.getDefault().translate(activity, text, new IOneGlobalSDKCallback.ITranslateCallback() {
                @Override
                public void onSuccess(String result) {
                    OneGlobalJNI.OnTranslateResult(true, result, "", callback);
                }

                @Override
                public void onFail(String result) {
                    // text is the method argument captured by the anonymous class, so the receiver
                    // gets back exactly what it asked to translate.
                    OneGlobalJNI.OnTranslateResult(false, text, result, callback);
                }
            });
        } catch (Throwable throwable) {
            Log.i("OneGlobalBridge", "error:" + throwable.getMessage());
        }
    }

    /**
     * Same SDK translate call as translate but with no try block, replying through
     * OnGlobalTranslateResult instead.
     */
    public void translateGlobal(Activity activity, String text, final long callback) {

        OneGlobalSDK.getDefault().translate(activity, text, new IOneGlobalSDKCallback.ITranslateCallback() {
            @Override
            public void onSuccess(String result) {
                OneGlobalJNI.OnGlobalTranslateResult(true, result, "", callback);
            }

            @Override
            public void onFail(String result) {
                OneGlobalJNI.OnGlobalTranslateResult(false, text, result, callback);
            }
        });
    }

    /**
     * The current user's uid and token are read right before the unbind request; with no logged-in
     * user both are sent as empty strings.
     */
    void unBindThirdByGame(Activity activity, final int channelId, final long callback) {
        UserInfo userInfo = OneGlobalSDK.getDefault().getUserInfo();
        String uid = "";
        String token = "";
        if (userInfo != null) {
            uid = userInfo.getUid();
            token = userInfo.getToken();
        }
        OneGlobalSDK.getDefault().unBindThirdByGame(activity, uid,
                token, channelId, new IOneGlobalSDKCallback.IThirdUnBindCallback() {
                    @Override
                    public void onUnBindSuccess(String openId, String accessToken) {
                        // On success the reply carries the freshly read user info JSON from
                        // getUserInfo, which is "" if that read throws, plus the echoed channelId.
                        OneGlobalJNI.OnUnbindThirdAccountResult(true, getUserInfo(),
                                channelId, 0, "", callback);
                    }

                    @Override
                    public void onUnBindFail(int code, String msg) {
                        OneGlobalJNI.OnUnbindThirdAccountResult(false, "",
                                channelId, code, msg, callback);
                    }
                });
    }

    /**
     * Success and failure both go to OnGeneralResult with the callback value.
     */
    public void unbindUserId(final long callback) {
        OneGlobalSDK.getDefault().unbindUserId(new IOneGlobalSDKCallback.ICommonCallback() {
            @Override
            public void onSuccess() {
                OneGlobalJNI.OnGeneralResult(true, 0, "", callback);
            }

            @Override
            public void onFail(int i, String s) {
                OneGlobalJNI.OnGeneralResult(false, i, s, callback);
            }
        });
    }

    /**
     * Reports through commonPgsCallback.
     */
    public void unlockPgsAchievement(final Activity activity, String achievementId, final long callback) {
        OneGlobalSDK.getDefault().unlockPgsAchievement(activity, achievementId, commonPgsCallback(callback));
    }

    /**
     * The JSON is parsed into NoDisturbInfo with Gson outside any try block, so a parse exception
     * reaches the caller before the SDK is called.
     */
    public void updatePushNotDisturb(String jsonNoDisturbInfo, final long callback) {
        NoDisturbInfo info = JsonUtil.fromJson(jsonNoDisturbInfo, NoDisturbInfo.class);
        OneGlobalSDK.getDefault().updatePushNotDisturb(info, new IOneGlobalSDKCallback.ICommonCallback() {
            @Override
            public void onSuccess() {
                OneGlobalJNI.OnGeneralResult(true, 0, "", callback);
            }

            @Override
            public void onFail(int i, String s) {
                OneGlobalJNI.OnGeneralResult(false, i, s, callback);
            }
        });
    }

    /**
     * jsonPushList is a JSON array of objects with isOpen, pushType and name; it is the reverse of
     * the list sent by getPushTypeInfoList.
     */
    public void updatePushTypeList(String jsonPushList, final long callback) {
        ArrayList<PushTypeInfo> list = new ArrayList<>();
        if (!TextUtils.isEmpty(jsonPushList)) {
            try {
                JSONArray array = new JSONArray(jsonPushList);
                for (int i = 0; i < array.length(); i++) {
                    // Elements that are not objects are skipped, and if parsing fails only the
                    // entries added before the failure are sent.
                    JSONObject object = array.optJSONObject(i);
                    if (object != null) {
                        PushTypeInfo info = new PushTypeInfo();
                        // Missing fields default to false, 0 and "" respectively.
                        info.setOpen(object.optBoolean("isOpen"));
                        info.setPushType(object.optInt("pushType"));
                        info.setName(object.optString("name"));
                        list.add(info);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        OneGlobalSDK.getDefault().updatePushTypeList(list, new IOneGlobalSDKCallback.ICommonCallback() {
            @Override
            public void onSuccess() {
                OneGlobalJNI.OnGeneralResult(true, 0, "", callback);
            }

            @Override
            public void onFail(int i, String s) {
                OneGlobalJNI.OnGeneralResult(false, i, s, callback);
            }
        });
    }

    /**
     * The SDK's code and string are forwarded unchanged through OnVerifyPhoneResult.
     */
    public void verifyPhone(final long callback) {
        try {
            OneGlobalSDK.getDefault().verifyPhone(new IOneGlobalSDKCallback.ICallFunctionCallback() {
                @Override
                public void onResult(int i, String s) {
                    OneGlobalJNI.OnVerifyPhoneResult(i, s, callback);
                }
            });
        } catch (Throwable throwable) {
            Log.i("OneGlobalBridge", "error:" + throwable.getMessage());
        }
    }

    /**
     * Holds the singleton; the JVM initialises it on first access to Holder.bridge, which happens
     * only through getDefault.
     */
    private static class Holder {
        private static OneGlobalBridge bridge = new OneGlobalBridge();
    }

    /**
     * Shared adapter for PGS calls that report a Boolean; the result and the callback value are
     * forwarded through OnPgsBooleanResult.
     */
    private IOneGlobalSDKCallback.IValueCallback<Boolean> booleanPgsCallback(final long callback) {
        return new IOneGlobalSDKCallback.IValueCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                // A null result counts as false, so unboxing never fails; for example a null
                // success gives (true, false).
                OneGlobalJNI.OnPgsBooleanResult(true, result != null && result, 0, "", callback);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                OneGlobalJNI.OnPgsBooleanResult(false, false, errorCode, errorMsg, callback);
            }
        };
    }

    /**
     * Shared adapter for PGS calls with no result value; it reports through OnGeneralResult with
     * code 0 and an empty message on success.
     */
    private IOneGlobalSDKCallback.ICommonCallback commonPgsCallback(final long callback) {
        return new IOneGlobalSDKCallback.ICommonCallback() {
            @Override
            public void onSuccess() {
                OneGlobalJNI.OnGeneralResult(true, 0, "", callback);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                OneGlobalJNI.OnGeneralResult(false, errorCode, errorMsg, callback);
            }
        };
    }

    /**
     * Appends the string form of each element of a JSON array to list; empty input or invalid JSON
     * appends nothing, since the parse fails before the loop runs.
     */
    private void fillArray(List<String> list, String jsonArray) {
        if (TextUtils.isEmpty(jsonArray)) {
            return;
        }
        try {
            final JSONArray childrens = new JSONArray(jsonArray);
            for (int j = 0; j < childrens.length(); j++) {
                String idReal = childrens.optString(j);
                list.add(idReal);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Flattens a JSON object into string pairs; nested values become their JSON text via
     * optString, and empty or invalid input gives an empty, never null, map.
     */
    private HashMap<String, String> json2Map(String json) {
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject object = new JSONObject(json);
                Iterator<?> iterator = object.keys();
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    params.put(key, object.optString(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return params;
    }


    /**
     * Converts a JSON object into a map with the keys unchanged and each value converted by
     * pgsPropertyValueFromJson; a null object gives an empty map, so callers can always add more
     * entries.
     */
    private Map<String, Object> pgsPropertiesFromJson(JSONObject jsonObject) throws JSONException {
        Map<String, Object> properties = new HashMap<>();
        if (jsonObject == null) {
            return properties;
        }

        Iterator<?> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = (String) keys.next();
            // get is used rather than opt, so a value that cannot be read raises JSONException and
            // fails the whole recordPgsGameStats call.
            properties.put(key, pgsPropertyValueFromJson(jsonObject.get(key)));
        }
        return properties;
    }

    /**
     * Recursively converts JSON values into plain Java values: objects become maps, arrays become
     * lists and other values pass through; for example {"a":1,"b":[2,{"c":null}]} gives {a=1,
     * b=[2, {c=null}]}.
     */
    private Object pgsPropertyValueFromJson(Object value) throws JSONException {
        // JSONObject.NULL becomes a real Java null so the SDK never sees the org.json sentinel.
        if (value == JSONObject.NULL) {
            return null;
        }
        if (value instanceof JSONObject) {
            return pgsPropertiesFromJson((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray jsonArray = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                list.add(pgsPropertyValueFromJson(jsonArray.get(i)));
            }
            return list;
        }
        return value;
    }

    /**
     * Codes 0 through 16 map to fixed ShareMixPlatform constants in the order listed; share and
     * isInstalledApp both use this same numbering.
     */
    private ShareMixPlatform transformPlatform(int platform) {
        if (platform == 0) {
            return ShareMixPlatform.WX_Session;
        } else if (platform == 1) {
            return ShareMixPlatform.WX_TimeLine;
        } else if (platform == 2) {
            return ShareMixPlatform.QQ;
        } else if (platform == 3) {
            return ShareMixPlatform.QQ_ZONE;
        } else if (platform == 4) {
            return ShareMixPlatform.SINA;
        } else if (platform == 5) {
            return ShareMixPlatform.BILIBILI;
        } else if (platform == 6) {
            return ShareMixPlatform.Facebook;
        } else if (platform == 7) {
            return ShareMixPlatform.VK;
        } else if (platform == 8) {
            return ShareMixPlatform.Ins;
        } else if (platform == 9) {
            return ShareMixPlatform.TWITTER;
        } else if (platform == 10) {
            return ShareMixPlatform.LINE;
        } else if (platform == 11) {
            return ShareMixPlatform.NAVER;
        } else if (platform == 12) {
            return ShareMixPlatform.TIKTOK;
        } else if (platform == 13) {
            return ShareMixPlatform.DISCORD;
        } else if (platform == 14) {
            return ShareMixPlatform.TELEGRAM;
        } else if (platform == 15) {
            return ShareMixPlatform.TGD;
        } else if (platform == 16) {
            return ShareMixPlatform.TAPTAP;
        } else {
            // Codes outside 0–16 are left to ShareMixPlatform.fromInt.
            return ShareMixPlatform.fromInt(platform);
        }
    }

    /**
     * Parses share content JSON with Gson; malformed JSON throws inside share's try block and is
     * only logged.
     */
    private ShareMixData transformShareData(String json) {
        return JsonUtil.fromJson(json, ShareMixData.class);
    }

    /**
     * Codes 0, 1 and 2 select IMAGE, LINK and TEXT; any other code is resolved by
     * ShareMixType.fromInt.
     */
    private ShareMixType transformType(int type) {
        if (type == 0) {
            return ShareMixType.IMAGE;
        } else if (type == 1) {
            return ShareMixType.LINK;
        } else if (type == 2) {
            return ShareMixType.TEXT;
        } else {
            return ShareMixType.fromInt(type);
        }
    }

}
