/*
 * Opens the AIHelp support views, robot ("Robot") or FAQ, and starts the AIHelp library on demand.
 * Every public entry does nothing when the AIHelp class is not on the classpath. An open call
 * stores its request in static fields: a pending flag, the language, the callback and, for the
 * robot view, an ElvaRecord. If the session says AIHelp is already initialized, the view is shown
 * right away. Otherwise initSdk starts the library, and its callback marks the session
 * initialized, reports to the stored callback and shows whichever view is still pending.
 * initWithUser lets the library start before any open call.
 */
package com.wellevia.global.core.platform;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import com.wellevia.global.base.commom.ResourceHelper;
import com.wellevia.global.base.utils.LibDependsUtil;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.base.utils.ToastUtil;
import com.wellevia.global.core.IGlobalSdkAPICallback;
import com.wellevia.global.core.bean.AIHelpConfigBean;
import com.wellevia.global.core.manager.SdkSessionManager;
import com.wellevia.global.core.utils.DeviceUtil;
import com.wellevia.global.core.utils.LanguageUtil;

import java.util.HashMap;
import java.util.Map;

import net.aihelp.config.UserConfig;
import net.aihelp.init.AIHelpSupport;
import net.aihelp.ui.listener.OnAIHelpInitializedCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * AIHelp
 */
public class AIHelpPlatform {

    public static final String LOG_TAG = "--AIHelperAssistPlatform--";
    /**
     * Class name checked on the classpath to decide whether any AIHelp call may be made.
     */
    private static final String AIHELP_CLASS_NAME = "net.aihelp.init.AIHelpSupport";

    /**
     * Fallback for showVip when the session's AIHelp config lacks one.
     */
    private static final String DEFAULT_SHOW_VIP = "0";

    /**
     * Extra key/value pairs merged into the robot custom data; buildElvaData reads them.
     */
    private static Map<String, String> gameConfig;
    // Init-started flag and the open calls waiting for SDK initialization to complete.
    private static volatile boolean initStarted;
    /**
     * Set by an open call and cleared by showElva. Because of this flag, the immediate path and
     * the init callback together show the view at most once per request.
     */
    private static volatile boolean pendingElva;
    private static volatile boolean pendingFaq;
    /**
     * Replaced on every robot open; the init callback shows this latest record.
     */
    private static ElvaRecord currentElva;
    /**
     * Locale code saved by the last open call. initSdk reads it, and updateLanguage applies it and
     * clears it.
     */
    private static String languageStr;
    /**
     * Holds a single callback: a newer open call replaces an older one that was never notified.
     * Both notify methods clear it, so each callback fires at most once.
     */
    private static IGlobalSdkAPICallback.IOpenAIHelpCallback openCallback;

    private static void notifyOpenFail() {
        if (openCallback != null) {
            openCallback.onOpenFail();
            openCallback = null;
        }
    }

    private static void notifyOpenSuccess() {
        if (openCallback != null) {
            openCallback.onOpenSuccess();
            openCallback = null;
        }
    }
    
    public static void setGameConfig(Map<String, String> gameConfig) {
        if (!LibDependsUtil.isClassAvailable(AIHELP_CLASS_NAME)) { return; }
        AIHelpPlatform.gameConfig = gameConfig;
    }

    public static void openAIHelpElva(Activity activity, String playerUid, String roleId, String roleName, String serverId, IGlobalSdkAPICallback.IOpenAIHelpCallback callback) {
        if (!LibDependsUtil.isClassAvailable(AIHELP_CLASS_NAME)) { return; }
        // When this returns true, the open stops here. The lambda, which calls this method again
        // with the same arguments, is what InitAssistPlatform gets for a later attempt.
        if (InitAssistPlatform.openRetryIfNoConfig(activity,
                () -> retryOpenElva(activity, playerUid, roleId, roleName, serverId, callback))) {
            LogUtil.logWarn(LOG_TAG + "openAIHelpElva validateInitConfigAndRetry fail");
            return; 
        }

        // Set before choosing a path, so the view still shows if the init callback arrives later.
        pendingElva = true;
        languageStr = LanguageUtil.toLocaleCode(LanguageUtil.resolveLocale(activity));
        openCallback = callback;
        currentElva = new ElvaRecord();
        currentElva.roleName = roleName;
        currentElva.playerUid = playerUid;
        currentElva.serverId = serverId;
        if (SdkSessionManager.getInstance().getAiHelpConfig() != null
                && !TextUtils.isEmpty(SdkSessionManager.getInstance().getAiHelpConfig().getShowVip())) {
            currentElva.showVip = SdkSessionManager.getInstance().getAiHelpConfig().getShowVip();
        } else {
            currentElva.showVip = DEFAULT_SHOW_VIP;
        }
        // Built now from gameConfig, roleId and device ids, so a later init completion shows data
        // from this call.
        currentElva.customData = buildElvaData(activity,roleId);
        if (SdkSessionManager.getInstance().isAiHelpInit()) {
            // Already initialized: success is reported first, then showElva consumes the pending
            // flag and opens the view.
            onInitSuccess();
            showElva(currentElva);
        } else {
            AIHelpConfigBean aiHelpConfig = SdkSessionManager.getInstance().getAiHelpConfig();
            // All three of appId, appSecret and domain are needed to initialize. If any is
            // missing, the callback fails and a localized "not configured" toast is shown.
            if (aiHelpConfig == null || TextUtils.isEmpty(aiHelpConfig.getAppId()) || TextUtils.isEmpty(aiHelpConfig.getAppSecret()) || TextUtils.isEmpty(aiHelpConfig.getDomain())) {
                pendingElva = false;
                notifyOpenFail();
                ToastUtil.showShort(ResourceHelper.getString(
                        LanguageUtil.applyLocale(activity, LanguageUtil.resolveLocale(activity)),
                        "global_lib_service_not_config"));
            } else {
                initSdk(activity, new AiHelpInitRecord(aiHelpConfig.getAppSecret(), aiHelpConfig.getDomain(), aiHelpConfig.getAppId(), playerUid, roleName));
            }
        }
    }

    public static void openAIHelpFaq(Activity activity, String playerUid, String roleId, String roleName, String serverId, IGlobalSdkAPICallback.IOpenAIHelpCallback callback) {
        if (!LibDependsUtil.isClassAvailable(AIHELP_CLASS_NAME)) { return; }
        // Same flow as the robot open, but no ElvaRecord is built and no user info is sent.
        if (InitAssistPlatform.openRetryIfNoConfig(activity,
                () -> retryOpenFaq(activity, playerUid, roleId, roleName, serverId, callback))) {
            LogUtil.logWarn(LOG_TAG + "openAIHelpFAQS validateInitConfigAndRetry fail");
            return;
        }

        pendingFaq = true;
        languageStr = LanguageUtil.toLocaleCode(LanguageUtil.resolveLocale(activity));
        openCallback = callback;
        if (SdkSessionManager.getInstance().isAiHelpInit()) {
            onInitSuccess();
            showFaq();
        } else {
            AIHelpConfigBean aiHelpConfig = SdkSessionManager.getInstance().getAiHelpConfig();
            if (aiHelpConfig == null || TextUtils.isEmpty(aiHelpConfig.getAppId()) || TextUtils.isEmpty(aiHelpConfig.getAppSecret()) || TextUtils.isEmpty(aiHelpConfig.getDomain())) {
                pendingFaq = false;
                notifyOpenFail();
                ToastUtil.showShort(ResourceHelper.getString(
                        LanguageUtil.applyLocale(activity, LanguageUtil.resolveLocale(activity)),
                        "global_lib_service_not_config"));
            } else {
                initSdk(activity, new AiHelpInitRecord(aiHelpConfig.getAppSecret(), aiHelpConfig.getDomain(), aiHelpConfig.getAppId(), playerUid, roleName));
            }
        }
    }

    private static void retryOpenFaq(Activity activity, String playerUid, String roleId, String roleName, String serverId, IGlobalSdkAPICallback.IOpenAIHelpCallback callback) {
        openAIHelpFaq(activity, playerUid, roleId, roleName, serverId, callback);
    }

    private static void retryOpenElva(Activity activity, String playerUid, String roleId, String roleName, String serverId, IGlobalSdkAPICallback.IOpenAIHelpCallback callback) {
        openAIHelpElva(activity, playerUid, roleId, roleName, serverId, callback);
    }

    /**
     * Called by the init callback and by the already-initialized paths; it reports to whichever
     * callback is currently stored.
     */
    static void onInitSuccess() {
        notifyOpenSuccess();
    }

    static void onInitFailure() {
        notifyOpenFail();
    }

    /**
     * Order matters: language first, then user info, then the view. A call with pendingElva false
     * does nothing, which keeps the init callback from reopening a view already shown.
     */
    @MainThread
    private static void showElva(@NonNull ElvaRecord elvaRecord) {
        if (pendingElva) {
            pendingElva = false;
            updateLanguage();
            updateUserInfo(elvaRecord);
            AIHelpSupport.show("Robot");
        }
    }

    @MainThread
    private static void showFaq() {
        if (pendingFaq) {
            pendingFaq = false;
            updateLanguage();
            AIHelpSupport.show("FAQ");
        }
    }

    /**
     * Does nothing when no open call has stored a language since the last show, so the AIHelp
     * language is set only once per request.
     */
    private static void updateLanguage() {
        if (languageStr != null) {
            // NOTE: backup the normalized AIHelp code before nulling the field.
            String normalized = LanguageUtil.normalizeLanguage(languageStr);
            LogUtil.logDebug(LOG_TAG + "set AIHelp language (sdk type): " + languageStr);
            LogUtil.logDebug(LOG_TAG + "set AIHelp language (AIHelp type): " + normalized);
            AIHelpSupport.updateSDKLanguage(normalized);
            languageStr = null;
        }
    }

    /**
     * Starts AIHelp ahead of any open call. It returns silently when the config or any credential
     * is missing, when it already started once, or when the session is already initialized. Open
     * calls start init without setting initStarted.
     */
    public static void initWithUser(Activity activity, String playerUid, String playerName) {
        if (!LibDependsUtil.isClassAvailable(AIHELP_CLASS_NAME)) { return; }
        AIHelpConfigBean aiHelpConfig = SdkSessionManager.getInstance().getAiHelpConfig();
        if (aiHelpConfig == null) {
            return;
        }
        if (!TextUtils.isEmpty(aiHelpConfig.getAppId())
                && !TextUtils.isEmpty(aiHelpConfig.getAppSecret())
                && !TextUtils.isEmpty(aiHelpConfig.getDomain())) {
            if (initStarted) {return;}
            if (SdkSessionManager.getInstance().isAiHelpInit()) { return; }
            // Set before initSdk, so a second call made while init is in flight does not start
            // another one.
            initStarted = true;
            initSdk(activity, new AiHelpInitRecord(aiHelpConfig.getAppSecret(), aiHelpConfig.getDomain(), aiHelpConfig.getAppId(), playerUid, playerName));
        }
    }

    private static void initSdk(Activity activity, @NonNull AiHelpInitRecord aiHelpRecord) {
        // The completion callback is registered before AIHelpSupport.init is called.
        AIHelpSupport.setOnAIHelpInitializedCallback(new OnAIHelpInitializedCallback() {
            @Override
            public void onAIHelpInitialized(boolean isSuccess, String message) {
                if (isSuccess) {
                    // Setting the session flag sends later open calls down the immediate path. On
                    // failure the flag stays false and both pending flags are cleared.
                    SdkSessionManager.getInstance().setAiHelpInit(true);
                    AIHelpPlatform.onInitSuccess();
                    // Both show methods run, but each acts only if its pending flag is still set;
                    // for example, after an FAQ-only open, only showFaq opens a view.
                    showElva(getElvaRecord());
                    showFaq();
                    LogUtil.logDebug(LOG_TAG + "AIHelp init success");
                } else {
                    pendingElva = false;
                    pendingFaq = false;
                    AIHelpPlatform.onInitFailure();
                    LogUtil.logError(LOG_TAG + "AIHelp init failed message=" + message);
                }
            }
        });
        // Reads the field without clearing it. When no open call stored a language (the
        // initWithUser path), the device's resolved locale is used instead.
        String languageStr = AIHelpPlatform.languageStr;
        if (TextUtils.isEmpty(languageStr)){
            LogUtil.logDebug(LOG_TAG + "init sLanguageStr = null");
            languageStr = LanguageUtil.toLocaleCode(LanguageUtil.resolveLocale(activity));
        }
        String aiHelpLanguageStr = LanguageUtil.normalizeLanguage(languageStr);
        LogUtil.logDebug(LOG_TAG + "init aiHelpLanguage = " + aiHelpLanguageStr);
        AIHelpSupport.init(activity, aiHelpRecord.appSecret, aiHelpRecord.domain, aiHelpRecord.appId, aiHelpLanguageStr);
    }

    // Falls back to an empty record when none has been set.
    private static ElvaRecord getElvaRecord() {
        return currentElva == null ? new ElvaRecord() : currentElva;
    }

    /**
     * Starts from the gameConfig entries, then adds the SDK's own keys, which overwrite any
     * same-named entries. For example, config {"roleId":"a"} with roleId "b" ends up as "b". On
     * JSONException the result is an empty object, without the config entries either.
     */
    private static JSONObject buildElvaData(Context context,String roleId) {
        JSONObject object;
        try {
            if (gameConfig != null) {
                object = new JSONObject(gameConfig);
            } else {
                object = new JSONObject();
            }
            object.put("sdkVersion","4.200.0");
            object.put("versionCode",DeviceUtil.getVersionCode(context));
            object.put("roleId",roleId);
            object.put("ndid",DeviceUtil.getCurrentDeviceId(context));
            object.put("udid",DeviceUtil.getDfgaDeviceId(context));
            LogUtil.logDebug(LOG_TAG + " elva : " + object.toString());
        } catch (JSONException e) {
            LogUtil.logError(LOG_TAG + " getElvaCustomData error" + e.toString());
            object = new JSONObject();
        }
        return object;
    }

    private static void updateUserInfo(@NonNull ElvaRecord elvaRecord) {
        // customData must be non-null here. In the shown paths it is always set by openAIHelpElva
        // before pendingElva can be true.
        AIHelpSupport.updateUserInfo(new UserConfig.Builder()
                .setUserId(elvaRecord.playerUid)
                .setUserName(elvaRecord.roleName)
                .setServerId(elvaRecord.serverId)
                .setCustomData(elvaRecord.customData.toString())
                .build());
    }

    private static HashMap<String,Object> buildFaqData(Context context,String playerUid,String playerName,String roleId,String serverId) {
        HashMap<String, Object> aiHelpFaqGameConfig = new HashMap<>(16);
        Map<String, String> configSnapshot = gameConfig;
        if (configSnapshot != null) {
            aiHelpFaqGameConfig.putAll(configSnapshot);
        }
        if (SdkSessionManager.getInstance().getAiHelpConfig() != null
                && !TextUtils.isEmpty(SdkSessionManager.getInstance().getAiHelpConfig().getShowVip())) {
            aiHelpFaqGameConfig.put("showContactButtonFlag", SdkSessionManager.getInstance().getAiHelpConfig().getShowVip());
        } else {
            aiHelpFaqGameConfig.put("showContactButtonFlag", DEFAULT_SHOW_VIP);
        }
        aiHelpFaqGameConfig.put("playerUid",playerUid);
        aiHelpFaqGameConfig.put("playerName",playerName);
        aiHelpFaqGameConfig.put("serverId",serverId);
        aiHelpFaqGameConfig.put("sdkVersion","4.200.0");
        aiHelpFaqGameConfig.put("versionCode",DeviceUtil.getVersionCode(context));
        aiHelpFaqGameConfig.put("roleId",roleId);
        aiHelpFaqGameConfig.put("ndid",DeviceUtil.getCurrentDeviceId(context));
        aiHelpFaqGameConfig.put("udid",DeviceUtil.getDfgaDeviceId(context));
        LogUtil.logDebug(LOG_TAG + " faq : " + aiHelpFaqGameConfig.toString());
        return aiHelpFaqGameConfig;
    }

    /**
     * Player data shown in the Elva (robot) view.
     */
    static class ElvaRecord {
        String roleName;
        String playerUid;
        String serverId;
        JSONObject customData;
        String showVip;

        /**
         * Private constructor, so only this class creates records.
         */
        private ElvaRecord() {
        }
    }

    /**
     * Holds AIHelp initialization credentials.
     */
    static class AiHelpInitRecord {
        String appSecret;
        String domain;
        String appId;
        String userId;
        String userName;

        /**
         * Parameter order is secret, domain, appId, the same order AIHelpSupport.init takes.
         * Callers must pass them in this order, not in field order.
         */
        private AiHelpInitRecord(String appSecret, String domain, String appId, String playerUid, String playerName) {
            this.appId = appId;
            this.appSecret = appSecret;
            this.domain = domain;
            this.userId = playerUid;
            this.userName = playerName;
        }

    }

}
