/*
 * Routes every voice call to the GME engine and turns its results into the SDK's error codes, with
 * only the WPRTCGME platform served. Setup comes first through one of three setPlatform overloads:
 * one fetches secrets from a config service over the network, one builds a config from its
 * arguments, and one takes a ready config. All three go through checkParams and then initGme.
 * initGme stores the engine context in SdkContext, and every later method reads it from there. A
 * method that runs before setup or after unsetPlatform finds a null context and returns its
 * failure value, most often -1, Failed or false.
 */
package com.wellevia.voicesdk.impl;

import android.content.Context;
import android.text.TextUtils;

import com.gme.TMG.ITMGContext;
import com.one.networksdk.ApiServiceManager;
import com.one.networksdk.InitConfig;
import com.one.networksdk.utils.Logger;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.wellevia.voicesdk.ISpeakerStatus;
import com.wellevia.voicesdk.LanguageType;
import com.wellevia.voicesdk.PlatformType;
import com.wellevia.voicesdk.WPRTCAudioMicPermission;
import com.wellevia.voicesdk.WPRTCErrorCode;
import com.wellevia.voicesdk.bean.ApiResponse;
import com.wellevia.voicesdk.bean.VoiceSDKInfoConfig;
import com.wellevia.voicesdk.helper.AuthBufferHelper;
import com.wellevia.voicesdk.helper.PollHelper;
import com.wellevia.voicesdk.impl.gme.GMEInitConfig;
import com.wellevia.voicesdk.impl.gme.GMERoomInfo;
import com.wellevia.voicesdk.interfaces.IComepletion;
import com.wellevia.voicesdk.interfaces.IFileLength;
import com.wellevia.voicesdk.interfaces.IInitCallback;
import com.wellevia.voicesdk.interfaces.IInitConfig;
import com.wellevia.voicesdk.interfaces.IOneVoiceSDKAPI;
import com.wellevia.voicesdk.interfaces.IWPRTCRoomInfo;
import com.wellevia.voicesdk.interfaces.PTT;
import com.wellevia.voicesdk.net.NetConstants;
import com.wellevia.voicesdk.net.service.ConfigService;
import com.wellevia.voicesdk.utils.DevConfigChecker;
import com.wellevia.voicesdk.utils.SdkContext;
import com.wellevia.voicesdk.utils.SignUtil;

import java.util.HashMap;
import java.util.Map;

public class OneVoiceSDKAPIImpl implements IOneVoiceSDKAPI, ISpeakerStatus {

    private static final String TAG = "OneVoiceSDKAPIImpl";

    /**
     * Holds the last config that passed setup, keyed by platform, and a repeated setup overwrites
     * the entry; initGme is the only code here that writes it.
     */
    Map<PlatformType, IInitConfig> initInfo = new HashMap<>(5);

    /**
     * Fetches the GME app id and key from the config service, then sets up with them, so the
     * outcome reaches the caller only through callback. The network layer is set up and
     * NetConstants.baseUrl is assigned before the service is obtained, because the request is
     * built from that state.
     */
    @Override
    public void setPlatform(Context context, PlatformType platformType, String appId, String bizId, String bizKey, String openId, boolean isDebug, final IInitCallback callback, final Object voiceSDKListener, String baseUrl) {
        InitConfig.Builder configBuilder = new InitConfig.Builder();
        // Network debug mode is on when the caller asks for it or a develop config is present, but
        // the GME config at the success branch below gets only isDebug.
        configBuilder.setDebugMode(isDebug || DevConfigChecker.hasDevelopConfig());
        ApiServiceManager.getInstance().init(context, configBuilder.build());
        NetConstants.baseUrl = baseUrl;
        Map<String, String> baseParams = SignUtil.buildBaseUrlParams();
        Map<String, String> signedParams = SignUtil.buildSignedParams(appId, bizKey, bizId);
        Callback<ApiResponse<VoiceSDKInfoConfig>> apiCallback = new Callback<ApiResponse<VoiceSDKInfoConfig>>() {
            @Override
            public void onResponse(Call<ApiResponse<VoiceSDKInfoConfig>> call,
                                   Response<ApiResponse<VoiceSDKInfoConfig>> response) {
                ApiResponse<VoiceSDKInfoConfig> resultBody = response.body();

                // Success needs a non-null body, code 0 and a non-null result; a body with any
                // other code takes the failure branch and reports that body's own code and
                // message.
                if (resultBody != null && resultBody.getCode() == 0 && resultBody.getResult() != null) {
                    //配置成功，初始化相应的平台SDK
                    VoiceSDKInfoConfig sdkInfoConfig = resultBody.getResult();

                    GMEInitConfig.Builder builder = new GMEInitConfig.Builder();
                    // The secret id and key returned by the service become the GME app id and app
                    // key, and openId is used as the GME open id.
                    builder.setAppId(sdkInfoConfig.getSecretId())
                            .setAppKey(sdkInfoConfig.getSecretKey()).setDebugMode(isDebug)
                            .setAppOpenId(openId)
                            .setInitCb(voiceSDKListener);
                    // The untyped listener is stored as the init callback here, and checkParams
                    // inside the three-argument overload rejects it unless it is an
                    // ITMGContext.ITMGDelegate.
                    WPRTCErrorCode result = setPlatform(context, platformType, builder.build());
                    if (result == WPRTCErrorCode.Success) {
                        callback.onSuccess();
                    } else {
                        callback.onFailed("code:" + result);
                    }
                } else {
                    // With no parsed body, the fixed code 7002 is reported with the HTTP status,
                    // so a 404 arrives as "code:7002 msg:404:Not Found".
                    int code = (resultBody == null ? 7002 : resultBody.getCode());
                    String msg = (resultBody == null ? (response.code() + ":" + response.message())
                            : resultBody.getMessage());
                    callback.onFailed("code:" + code + " msg:" + msg);
                }

            }

            @Override
            public void onFailure(Call<ApiResponse<VoiceSDKInfoConfig>> call, Throwable t) {
                // Transport failures hand over only the throwable's message, which can be null.
                callback.onFailed(t.getMessage());
            }
        };

        ApiServiceManager.getInstance().obtainService(ConfigService.class)
                .fetchConfig(baseParams, signedParams)
                .enqueue(apiCallback);
    }

    /**
     * Builds a GME config from separate arguments and then follows the same check-then-init path
     * as the config-taking overload; any other platform gets NotConformProtocol.
     */
    @Override
    public WPRTCErrorCode setPlatform(Context context, PlatformType type, String appId, String userId,
                                      String msgKey, boolean isDebug, int channelType, Object voiceSDKListener) {
        switch (type) {
            case WPRTCGME: {
                // The listener is stored without a cast, so checkParams decides whether it is an
                // ITMGContext.ITMGDelegate and rejects any other value as NotConformProtocol.
                GMEInitConfig initInfo = new GMEInitConfig
                        .Builder()
                        .setAppKey(msgKey)
                        .setAppId(appId)
                        .setAppOpenId(userId)
                        .setDebugMode(isDebug)
                        .setChannelType(channelType)
                        .setInitCb(voiceSDKListener)
                        .build();
                WPRTCErrorCode resultCode = checkParams(type, initInfo);
                if (resultCode != WPRTCErrorCode.Success) {
                    return resultCode;
                }
                return initGme(context, initInfo);
            }
        }
        return WPRTCErrorCode.NotConformProtocol;
    }


    /**
     * Validates first and initializes only on Success. The cast to GMEInitConfig below holds
     * because checkParams returns ParamTypeError for any other config class.
     */
    @Override
    public WPRTCErrorCode setPlatform(Context context, PlatformType type, IInitConfig initInfo) {
        WPRTCErrorCode resultCode = checkParams(type, initInfo);
        if (resultCode != WPRTCErrorCode.Success) {
            return resultCode;
        }

        //检测通过，进行初始化
        switch (type) {
            case WPRTCGME:
                return initGme(context, (GMEInitConfig) initInfo);
        }

        // Platforms other than WPRTCGME pass checkParams unchanged and end here.
        return WPRTCErrorCode.NotConformProtocol;
    }

    /**
     * Checks, in order, that the callback is an ITMGDelegate (NotConformProtocol), that app id,
     * open id and app key are non-empty (ParamInvalid), and that the config is a GMEInitConfig
     * (ParamTypeError). Any other platform is returned Success without checks.
     */
    private WPRTCErrorCode checkParams(PlatformType type, IInitConfig initInfo) {
        switch (type) {
            case WPRTCGME:
                if (initInfo instanceof GMEInitConfig) {
                    GMEInitConfig gmeInitConfig = (GMEInitConfig) initInfo;
                    // A null callback fails this instanceof test, so it gets NotConformProtocol
                    // here and never reaches the null test further down.
                    if (!(gmeInitConfig.getiInitCallback() instanceof ITMGContext.ITMGDelegate)) {
                        Logger.e(TAG, "回调类型不匹配！");
                        return WPRTCErrorCode.NotConformProtocol;
                    }
                    if (TextUtils.isEmpty(gmeInitConfig.getAppId()) || TextUtils.isEmpty(gmeInitConfig.getAppOpenId())
                            || TextUtils.isEmpty(gmeInitConfig.getAppKey())
                            || gmeInitConfig.getiInitCallback() == null) {
                        // the app key is masked so it never reaches the log
                        Logger.e(TAG, String.format("appId=%s, openId=%s, appKey=%s, voiceSDKListener=%s",
                                gmeInitConfig.getAppId(), gmeInitConfig.getAppOpenId(),
                                TextUtils.isEmpty(gmeInitConfig.getAppKey()) ? gmeInitConfig.getAppKey() : "***",
                                gmeInitConfig.getiInitCallback()));
                        return WPRTCErrorCode.ParamInvalid;
                    }
                } else {
                    Logger.e(TAG, "初始化 config 类型不匹配！");
                    return WPRTCErrorCode.ParamTypeError;
                }
                break;
        }
        // Reaching here means the config passed every GME check, or the platform has no checks at
        // all.
        return WPRTCErrorCode.Success;
    }


    /**
     * Sets up the GME engine in a fixed order: logging, config cache, shared contexts, delegate,
     * advanced parameter, then Init. The helpers are started only after a clean Init.
     */
    private WPRTCErrorCode initGme(Context context, GMEInitConfig initInfo) {
        Logger.setDebug(initInfo.isDebugMode());
        //缓存配置信息到map中
        this.initInfo.put(PlatformType.WPRTCGME, initInfo);
        SdkContext.setContext(context);
        // Publishes the engine singleton through SdkContext. Every other method here checks this
        // value for null before it touches the engine.
        SdkContext.setGmeContext(ITMGContext.GetInstance(context));
        // The delegate is attached before Init so the engine has a receiver for events raised from
        // Init onward.
        ITMGContext.GetInstance(context).SetTMGDelegate((ITMGContext.ITMGDelegate) initInfo.getiInitCallback());
        // This advanced parameter is set before Init is called, so it is already in place when
        // Init receives the open id.
        SdkContext.getGmeContext().SetAdvanceParams("StringOpenID", "1");

        int errorCode = SdkContext.getGmeContext().Init(initInfo.getAppId(), initInfo.getAppOpenId());
        // Only a zero result initializes the auth buffer helper and starts polling.
        if (errorCode == 0) {
            // This is the only place the helper is given the app key. The join, switch and apply
            // methods call this helper when the caller passes no auth buffer.
            AuthBufferHelper.getInstance().init(initInfo.getAppId(), initInfo.getAppKey(), initInfo.getAppOpenId());
            // Polling started here is stopped in unsetPlatform.
            PollHelper.start();
            return WPRTCErrorCode.Success;
        } else if (errorCode == 1003) {
            return WPRTCErrorCode.Success;
        } else {
            Logger.e(TAG, "初始化失败！！！" + " errorCode:" + errorCode);
            // Any other engine code is passed back inside the Failed result, for example Failed
            // carrying 1001 when Init returns 1001.
            return WPRTCErrorCode.Failed.setErrorCode(errorCode);
        }
    }

    /**
     * Returns the engine's result for the room name, or -1 when the platform isn't GME or the
     * engine isn't set up. The int getters and setters below use the same -1 fallback.
     */
    @Override
    public int addAudioBlackList(PlatformType type, String roomName) {
        switch (type) {
            case WPRTCGME:
                if (null != SdkContext.getGmeContext()) {
                    return SdkContext.getGmeContext().GetAudioCtrl().AddAudioBlackList(roomName);
                }
                break;
        }
        return -1;
    }

    /**
     * Applies a PTT auth buffer for message use. A null keys array is replaced with a buffer the
     * helper builds for the room id, so callers can pass null after a successful setup.
     */
    @Override
    public WPRTCErrorCode applyMessageKeyPlatform(PlatformType type, IWPRTCRoomInfo info, byte[] keys) {
        switch (type) {
            case WPRTCGME:
                // A room info of another class gets ParamTypeError even while the engine is live.
                if (info instanceof GMERoomInfo) {
                    GMERoomInfo roomInfo = (GMERoomInfo) info;
                    if (null != SdkContext.getGmeContext()) {
                        if (null == keys) {
                            keys = AuthBufferHelper.getInstance().buildAuthBuffer(roomInfo.getRoomId());
                        }
                        SdkContext.getGmeContext().GetPTT().ApplyPTTAuthbuffer(keys);
                        return WPRTCErrorCode.Success;
                    } else {
                        return WPRTCErrorCode.Failed;
                    }
                }
                return WPRTCErrorCode.ParamTypeError;
            default:
                return WPRTCErrorCode.NotConformProtocol;
        }
    }

    /**
     * Works like applyMessageKeyPlatform but needs no room info. When the caller passes a null
     * authBuffer, the helper builds one and is not given a room id.
     */
    @Override
    public WPRTCErrorCode applyTranslationKeyPlatform(PlatformType type, byte[] authBuffer) {
        switch (type) {
            case WPRTCGME:
                if (null != SdkContext.getGmeContext()) {
                    if (null == authBuffer) {
                        authBuffer = AuthBufferHelper.getInstance().buildAuthBuffer("");
                    }
                    SdkContext.getGmeContext().GetPTT().ApplyPTTAuthbuffer(authBuffer);
                    return WPRTCErrorCode.Success;
                } else {
                    return WPRTCErrorCode.Failed;
                }
            default:
                return WPRTCErrorCode.NotConformProtocol;
        }
    }

    /**
     * Cancels the current PTT recording; Failed means the engine isn't set up.
     */
    @Override
    public WPRTCErrorCode cancelRecording(PlatformType type) {
        switch (type) {
            case WPRTCGME: {
                if (null != SdkContext.getGmeContext()) {
                    SdkContext.getGmeContext().GetPTT().CancelRecording();
                    return WPRTCErrorCode.Success;
                } else {
                    return WPRTCErrorCode.Failed;
                }
            }
            default:
                return WPRTCErrorCode.NotConformProtocol;
        }
    }

    /**
     * Starts from PermissionDenied, so a non-GME platform, a missing engine, and any permission
     * value not matched below all report denied.
     */
    @Override
    public WPRTCAudioMicPermission checkMicPermissionWithPlatform(PlatformType type) {
        WPRTCAudioMicPermission res = WPRTCAudioMicPermission.PermissionDenied;
        switch (type) {
            case WPRTCGME:
                if (null != SdkContext.getGmeContext()) {
                    ITMGContext.ITMG_RECORD_PERMISSION permission = SdkContext.getGmeContext().CheckMicPermission();
                    // Maps the three engine states that have direct counterparts; every other
                    // state leaves res as denied.
                    switch (permission) {
                        case ITMG_PERMISSION_GRANTED: {
                            res = WPRTCAudioMicPermission.PermissionGranted;
                            break;
                        }
                        case ITMG_PERMISSION_NotDetermined: {
                            res = WPRTCAudioMicPermission.PermissionNotDetermined;
                            break;
                        }
                        case ITMG_PERMISSION_ERROR: {
                            res = WPRTCAudioMicPermission.PermissionError;
                            break;
                        }
                        default:
                            break;
                    }
                }
                break;
            default:
                break;
        }
        return res;
    }

    /**
     * Starts a download through the engine. Success means the request was passed on, not that the
     * file arrived, and accessToken is not used.
     */
    @Override
    public WPRTCErrorCode downloadRecordedFilePlatform(PlatformType type, String filePath, String fileID, int accessToken) {
        switch (type) {
            case WPRTCGME:
                if (null != SdkContext.getGmeContext()) {
                    SdkContext.getGmeContext().GetPTT().DownloadRecordedFile(filePath, fileID);
                    return WPRTCErrorCode.Success;
                } else {
                    return WPRTCErrorCode.Failed;
                }
            default:
                return WPRTCErrorCode.NotConformProtocol;
        }
    }

    /**
     * Turns the playback device on or off. The engine's return code is passed back as is, and -1
     * means no engine or another platform.
     */
    @Override
    public int enableAudioPlayDevice(PlatformType type, boolean isNeed) {
        switch (type) {
            case WPRTCGME:
                if (null != SdkContext.getGmeContext()) {
                    return SdkContext.getGmeContext().GetAudioCtrl().EnableAudioPlayDevice(isNeed);
                }
                break;
        }
        return -1;
    }

    /**
     * Turns receiving of remote audio on or off, with the same -1 fallback when the engine is
     * missing.
     */
    @Override
    public int enableAudioRecv(PlatformType type, boolean isNeed) {
        switch (type) {
            case WPRTCGME:
                if (null != SdkContext.getGmeContext()) {
                    return SdkContext.getGmeContext().GetAudioCtrl().EnableAudioRecv(isNeed);
                }
                break;
        }
        return -1;
    }

    /**
     * Passes the reason string to the room manager's EnableMic. setupEnableMic instead goes
     * through the audio controller.
     */
    @Override
    public int enableMic(PlatformType type, boolean enable, String reason) {
        switch (type) {
            case WPRTCGME:
                if (null != SdkContext.getGmeContext()) {
                    return SdkContext.getGmeContext().GetRoomManager().EnableMic(enable, reason);
                }
                break;
        }
        return -1;
    }

    /**
     * Passes the forbid flag and room name to the room manager and returns its code.
     */
    @Override
    public int forbidUserOperation(PlatformType type, boolean forbid, String roomName) {
        switch (type) {
            case WPRTCGME:
                if (null != SdkContext.getGmeContext()) {
                    return SdkContext.getGmeContext().GetRoomManager().ForbidUserOperation(forbid, roomName);
                }
                break;
        }
        return -1;
    }

    /**
     * True only when the engine reports mic state 1. Every other state, a missing engine or
     * another platform gives false.
     */
    @Override
    public boolean getEnableMicWithPlatform(PlatformType type) {
        switch (type) {
            case WPRTCGME:
                if (null != SdkContext.getGmeContext() && SdkContext.getGmeContext().GetAudioCtrl().GetMicState() == 1) {
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Returns the engine's raw speaker state, and 0 when there is no engine. Unlike the other int
     * getters, that fallback is not -1.
     */
    @Override
    public int getEnableSpeakerWithPlatform(PlatformType type) {
        switch (type) {
            case WPRTCGME:
                if (null != SdkContext.getGmeContext()) {
                    return SdkContext.getGmeContext().GetAudioCtrl().GetSpeakerState();
                }
                break;
            default:
                break;
        }
        return 0;
    }

    /**
     * Reads the file size and duration at once and passes them to the listener before returning. A
     * null listener is allowed and still returns Success, and accessToken is not used.
     */
    @Override
    public WPRTCErrorCode getFileParamPlatform(PlatformType type, String filePath, int accessToken, IFileLength fileLength) {
        switch (type) {
            case WPRTCGME:
                if (null != SdkContext.getGmeContext()) {
                    int fileSize = SdkContext.getGmeContext().GetPTT().GetFileSize(filePath);
                    // The duration is the same integer that getVoiceFileDuration returns, widened
                    // to float.
                    float duration = SdkContext.getGmeContext().GetPTT().GetVoiceFileDuration(filePath);
                    if (fileLength != null) {
                        fileLength.onComplete(fileSize, duration);
                    }
                    return WPRTCErrorCode.Success;
                } else {
                    return WPRTCErrorCode.Failed;
                }
            default:
                return WPRTCErrorCode.NotConformProtocol;
        }
    }

    /**
     * Reads the mic level through the PTT interface, while getMicVolume uses the audio controller.
     * Both give -1 when unavailable.
     */
    @Override
    public int getMicLevel(PlatformType type) {
        if (type == PlatformType.WPRTCGME && null != SdkContext.getGmeContext()) {
            return SdkContext.getGmeContext().GetPTT().GetMicLevel();
        }
        return -1;
    }

    @Override
    public int getMicVolume(PlatformType type) {
        switch (type) {
            case WPRTCGME:
                if (null != SdkContext.getGmeContext()) {
                    return SdkContext.getGmeContext().GetAudioCtrl().GetMicVolume();
                }
                break;
            default:
                break;
        }
        return -1;
    }

    /**
     * Returns the same PTTImpl singleton on every call, whatever platform is in use and even
     * before setup.
     */
    @Override
    public PTT getPTT() {
        return PTTImpl.getInstance();
    }

    /**
     * Returns the level of the given user's received stream, or -1.
     */
    @Override
    public int getRecvStreamLevel(PlatformType type, String user) {
        if (type == PlatformType.WPRTCGME && null != SdkContext.getGmeContext()) {
            return SdkContext.getGmeContext().GetAudioCtrl().GetRecvStreamLevel(user);
        }
        return -1;
    }

    @Override
    public int getSendStreamLevel(PlatformType type) {
        if (type == PlatformType.WPRTCGME && null != SdkContext.getGmeContext()) {
            return SdkContext.getGmeContext().GetAudioCtrl().GetSendStreamLevel();
        }
        return -1;
    }

    @Override
    public int getSpeakerVolume(PlatformType type) {
        switch (type) {
            case WPRTCGME:
                if (null != SdkContext.getGmeContext()) {
                    return SdkContext.getGmeContext().GetAudioCtrl().GetSpeakerVolume();
                }
                break;
            default:
                break;
        }
        return -1;
    }

    /**
     * Asks the engine for the duration of a local voice file and returns -1 when the engine is
     * missing.
     */
    @Override
    public int getVoiceFileDuration(PlatformType type, String filePath) {
        if (type == PlatformType.WPRTCGME && null != SdkContext.getGmeContext()) {
            return SdkContext.getGmeContext().GetPTT().GetVoiceFileDuration(filePath);
        }
        return -1;
    }

    /**
     * False whenever the engine is missing, so it cannot tell "no engine" from "not in a room".
     */
    @Override
    public boolean isRoomEntered(PlatformType type) {
        switch (type) {
            case WPRTCGME:
                if (null != SdkContext.getGmeContext()) {
                    return SdkContext.getGmeContext().IsRoomEntered();
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * These three support queries answer only from the platform type and never look at engine
     * state.
     */
    @Override
    public boolean isSupportMessagePlatform(PlatformType type) {
        switch (type) {
            case WPRTCGME:
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean isSupportRTCPlatform(PlatformType type) {
        switch (type) {
            case WPRTCGME:
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean isSupportTranslationPlatform(PlatformType type) {
        switch (type) {
            case WPRTCGME:
                return true;
            default:
                return false;
        }
    }

    /**
     * Asks the engine to enter the room and returns Success once the call is made. Because Success
     * comes back at once, the outcome arrives through the engine's delegate, and iComepletion is
     * not used.
     */
    @Override
    public WPRTCErrorCode joinRoomPlatform(PlatformType type, IWPRTCRoomInfo info, IComepletion iComepletion, byte[] authBuffer) {
        switch (type) {
            case WPRTCGME:
                if (info instanceof GMERoomInfo) {
                    GMERoomInfo roomInfo = (GMERoomInfo) info;
                    if (null != SdkContext.getGmeContext()) {
                        // A null buffer is replaced with one the helper builds from the room id,
                        // just as in switchRoomPlatform and applyMessageKeyPlatform.
                        if (null == authBuffer) {
                            authBuffer = AuthBufferHelper.getInstance().buildAuthBuffer(roomInfo.getRoomId());
                        }
                        SdkContext.getGmeContext().EnterRoom(roomInfo.getRoomId(), roomInfo.getRoomType(), authBuffer);
                        return WPRTCErrorCode.Success;
                    }
                    return WPRTCErrorCode.Failed;
                } else {
                    return WPRTCErrorCode.ParamTypeError;
                }
            default:
                return WPRTCErrorCode.NotConformProtocol;
        }
    }

    /**
     * Asks the engine to exit the room, and does nothing when the engine isn't set up;
     * iComepletion is not used.
     */
    @Override
    public WPRTCErrorCode leaveRoomPlatform(PlatformType type, IComepletion iComepletion) {
        switch (type) {
            case WPRTCGME: {
                if (null != SdkContext.getGmeContext()) {
                    SdkContext.getGmeContext().ExitRoom();
                }
                return WPRTCErrorCode.Success;
            }
            default:
                return WPRTCErrorCode.NotConformProtocol;
        }
    }

    /**
     * Pauses the engine, or does nothing when there is no engine. It is paired with resume below.
     */
    @Override
    public void pause(PlatformType type) {
        switch (type) {
            case WPRTCGME:
                if (null != SdkContext.getGmeContext()) {
                    SdkContext.getGmeContext().Pause();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Pauses an ongoing PTT recording; nothing happens without an engine, and no result is
     * returned.
     */
    @Override
    public void pauseRecording(PlatformType type) {
        switch (type) {
            case WPRTCGME:
                if (null != SdkContext.getGmeContext()) {
                    SdkContext.getGmeContext().GetPTT().PauseRecording();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Starts playing a recorded file through the engine, and returns Failed when there is no
     * engine.
     */
    @Override
    public WPRTCErrorCode playRecordedFilePlatform(PlatformType type, String filePath) {
        switch (type) {
            case WPRTCGME:
                if (null != SdkContext.getGmeContext()) {
                    SdkContext.getGmeContext().GetPTT().PlayRecordedFile(filePath);
                    return WPRTCErrorCode.Success;
                } else {
                    return WPRTCErrorCode.Failed;
                }
            default:
                return WPRTCErrorCode.NotConformProtocol;
        }
    }

    @Override
    public int removeAudioBlackList(PlatformType type, String roomName) {
        switch (type) {
            case WPRTCGME:
                if (null != SdkContext.getGmeContext()) {
                    return SdkContext.getGmeContext().GetAudioCtrl().RemoveAudioBlackList(roomName);
                }
                break;
        }
        return -1;
    }

    @Override
    public void resume(PlatformType type) {
        switch (type) {
            case WPRTCGME:
                if (null != SdkContext.getGmeContext()) {
                    SdkContext.getGmeContext().Resume();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Resumes a recording paused by pauseRecording.
     */
    @Override
    public void resumeRecording(PlatformType type) {
        switch (type) {
            case WPRTCGME:
                if (null != SdkContext.getGmeContext()) {
                    SdkContext.getGmeContext().GetPTT().ResumeRecording();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Never returns null: "None" when the engine isn't set up, and a fixed message string for
     * other platforms.
     */
    @Override
    public String sdkVersionPlatform(PlatformType type) {
        switch (type) {
            case WPRTCGME:
                if (null != SdkContext.getGmeContext()) {
                    return SdkContext.getGmeContext().GetSDKVersion();
                } else {
                    return "None";
                }
            default:
                return "不支持平台！";
        }
    }

    /**
     * Sets the member role on the engine context itself, not on the audio controller, and returns
     * its code.
     */
    @Override
    public int setAudioRole(PlatformType type, ITMGContext.ITMG_AUDIO_MEMBER_ROLE role) {
        switch (type) {
            case WPRTCGME:
                if (null != SdkContext.getGmeContext()) {
                    return SdkContext.getGmeContext().SetAudioRole(role);
                }
                break;
        }
        return -1;
    }

    /**
     * The volume is passed on unchanged, so any range check is left to the engine.
     */
    @Override
    public int setMicVolume(PlatformType type, int vol) {
        switch (type) {
            case WPRTCGME:
                if (null != SdkContext.getGmeContext()) {
                    return SdkContext.getGmeContext().GetAudioCtrl().SetMicVolume(vol);
                }
                break;
            default:
                break;
        }
        return -1;
    }

    @Override
    public int setSpeakerVolume(PlatformType type, int vol) {
        switch (type) {
            case WPRTCGME:
                if (null != SdkContext.getGmeContext()) {
                    return SdkContext.getGmeContext().GetAudioCtrl().SetSpeakerVolume(vol);
                }
                break;
            default:
                break;
        }
        return -1;
    }

    /**
     * Turns the mic on or off through the audio controller, with no reason string.
     */
    @Override
    public int setupEnableMic(PlatformType type, boolean isNeed) {
        switch (type) {
            case WPRTCGME:
                if (null != SdkContext.getGmeContext()) {
                    return SdkContext.getGmeContext().GetAudioCtrl().EnableMic(isNeed);
                }
                break;
            default:
                break;
        }
        return -1;
    }

    @Override
    public int setupEnableSpeaker(PlatformType type, boolean enable) {
        switch (type) {
            case WPRTCGME:
                if (null != SdkContext.getGmeContext()) {
                    return SdkContext.getGmeContext().GetAudioCtrl().EnableSpeaker(enable);
                }
                break;
            default:
                break;
        }
        return -1;
    }

    /**
     * The text argument is passed to SpeechToText as is. Both languages must be non-null, because
     * their names are read before the call.
     */
    @Override
    public WPRTCErrorCode speechToTextPlatform(PlatformType type, String text, LanguageType sourceSpeechLang, LanguageType targetSpeechLang, int time) {
        switch (type) {
            case WPRTCGME:
                if (null != SdkContext.getGmeContext()) {
                    // Success is set after the switch, so it means the request was sent, not that
                    // text was returned.
                    SdkContext.getGmeContext().GetPTT().SpeechToText(text, sourceSpeechLang.getName(), targetSpeechLang.getName());
                } else {
                    return WPRTCErrorCode.Failed;
                }
                break;
            default:
                return WPRTCErrorCode.NotConformProtocol;
        }
        return WPRTCErrorCode.Success;
    }

    /**
     * Starts a PTT recording to the given path. Stop, cancel, pause and resume below act on this
     * recording.
     */
    @Override
    public WPRTCErrorCode startRecording(PlatformType type, String filePath) {
        switch (type) {
            case WPRTCGME:
                if (null != SdkContext.getGmeContext()) {
                    SdkContext.getGmeContext().GetPTT().StartRecording(filePath);
                    return WPRTCErrorCode.Success;
                } else {
                    return WPRTCErrorCode.Failed;
                }
            default:
                return WPRTCErrorCode.NotConformProtocol;
        }
    }

    /**
     * Like startRecording, but also requests streaming recognition using the names of the two
     * languages; neither language may be null.
     */
    @Override
    public WPRTCErrorCode startRecordingWithStreamingRecognition(PlatformType type, String fileName, LanguageType sourceSpeechLang, LanguageType targetSpeechLang) {
        switch (type) {
            case WPRTCGME:
                if (null != SdkContext.getGmeContext()) {
                    SdkContext.getGmeContext().GetPTT().StartRecordingWithStreamingRecognition(fileName, sourceSpeechLang.getName(), targetSpeechLang.getName());
                    return WPRTCErrorCode.Success;
                } else {
                    return WPRTCErrorCode.Failed;
                }
            default:
                return WPRTCErrorCode.NotConformProtocol;
        }
    }

    /**
     * Stops local file playback started by playRecordedFilePlatform.
     */
    @Override
    public WPRTCErrorCode stopPlayFilePlatform(PlatformType type) {
        switch (type) {
            case WPRTCGME:
                if (null != SdkContext.getGmeContext()) {
                    SdkContext.getGmeContext().GetPTT().StopPlayFile();
                    return WPRTCErrorCode.Success;
                } else {
                    return WPRTCErrorCode.Failed;
                }
            default:
                return WPRTCErrorCode.NotConformProtocol;
        }
    }

    /**
     * Ends the recording, and returns Failed only when the engine is missing.
     */
    @Override
    public WPRTCErrorCode stopRecordingPlatform(PlatformType type) {
        switch (type) {
            case WPRTCGME:
                if (null != SdkContext.getGmeContext()) {
                    SdkContext.getGmeContext().GetPTT().StopRecording();
                    return WPRTCErrorCode.Success;
                } else {
                    return WPRTCErrorCode.Failed;
                }
            default:
                return WPRTCErrorCode.NotConformProtocol;
        }
    }

    @Override
    public WPRTCErrorCode stopTranslationPlatform(PlatformType type) {
        return null;
    }

    /**
     * Switches room the same way joinRoomPlatform enters one. The auth buffer is rebuilt for the
     * new room id when null, and the request goes through the room interface.
     */
    @Override
    public WPRTCErrorCode switchRoomPlatform(PlatformType type, IWPRTCRoomInfo info, IComepletion iComepletion, byte[] authBuffer) {
        switch (type) {
            case WPRTCGME:
                if (info instanceof GMERoomInfo) {
                    GMERoomInfo roomInfo = (GMERoomInfo) info;
                    if (null != SdkContext.getGmeContext()) {
                        if (null == authBuffer) {
                            authBuffer = AuthBufferHelper.getInstance().buildAuthBuffer(roomInfo.getRoomId());
                        }
                        SdkContext.getGmeContext().GetRoom().SwitchRoom(roomInfo.getRoomId(), authBuffer);
                        return WPRTCErrorCode.Success;
                    }
                    return WPRTCErrorCode.Failed;
                } else {
                    return WPRTCErrorCode.ParamTypeError;
                }
            default:
                return WPRTCErrorCode.NotConformProtocol;
        }
    }

    /**
     * Tears down in reverse order of initGme: polling stops first, then the engine is
     * uninitialized, and then both shared contexts are cleared.
     */
    @Override
    public WPRTCErrorCode unsetPlatform(PlatformType type) {
        switch (type) {
            case WPRTCGME:
                PollHelper.stop();
                if (null != SdkContext.getGmeContext()) {
                    SdkContext.getGmeContext().Uninit();
                }
                // With both contexts null, every other method in this class takes its no-engine
                // path until setPlatform succeeds again.
                SdkContext.setContext(null);
                SdkContext.setGmeContext(null);
                return WPRTCErrorCode.Success;
            default:
                break;
        }

        return WPRTCErrorCode.NotConformProtocol;
    }

    /**
     * Asks the engine to upload the file; accessToken is not used, and Success means only that the
     * request was passed on.
     */
    @Override
    public WPRTCErrorCode uploadRecordedFilePlatform(PlatformType type, String filePath, int accessToken) {
        switch (type) {
            case WPRTCGME:
                if (null != SdkContext.getGmeContext()) {
                    SdkContext.getGmeContext().GetPTT().UploadRecordedFile(filePath);
                    return WPRTCErrorCode.Success;
                } else {
                    return WPRTCErrorCode.Failed;
                }
            default:
                return WPRTCErrorCode.NotConformProtocol;
        }
    }

    @Override
    public WPRTCErrorCode writeAudioPlatform(PlatformType type, byte[] data) {
        return null;
    }

}
