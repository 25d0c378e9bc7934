/*
 * Voice rooms and push-to-talk for the game (VoiceAPI) and the activity pages (AudioRecord4Web),
 * on the voice SDK's GME platform (OneVoiceSDKAPIImpl). Setup either fetches the GME app id and
 * key from the SDK server's /api/gme/config (setPlatformInit, signed with the app id and key the
 * activity SDK was set up with) or takes the game's own (setUpWithAppId). The engine reports room and PTT outcomes as
 * events to this manager (its delegate, polled on the main thread); each event is matched to the
 * callback waiting for it — room calls by kind, uploads and downloads by their local path,
 * recognition by file id. Callbacks run on the main thread.
 */
package com.wellevia.activity.audio;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.gme.TMG.ITMGContext;
import com.wellevia.activity.cache.AudioFileCache;
import com.wellevia.activity.manager.ActivityManager2;
import com.wellevia.activity.utils.Logger;
import com.wellevia.voicesdk.LanguageType;
import com.wellevia.voicesdk.PlatformType;
import com.wellevia.voicesdk.WPRTCAudioMicPermission;
import com.wellevia.voicesdk.WPRTCErrorCode;
import com.wellevia.voicesdk.impl.OneVoiceSDKAPIImpl;
import com.wellevia.voicesdk.impl.gme.GMERoomInfo;
import com.wellevia.voicesdk.interfaces.IFileLength;
import com.wellevia.voicesdk.interfaces.IInitCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The single instance is both the object the game calls and the delegate handed to setPlatform, so
 * the engine's events arrive in OnEvent here. Each callback field holds at most one waiting
 * caller. A second call of the same kind before its event replaces the first callback, which then
 * hears nothing.
 */
public class AudioOperationManager implements ITMGContext.ITMGDelegate {

    private static final String TAG = "AudioOperationManager";
    private static final PlatformType GME = PlatformType.WPRTCGME;
    /** GME room type of the rooms entered here (smooth voice). */
    private static final int ROOM_TYPE = 1;
    /**
     * These codes are passed to onFail for conditions found here rather than by the engine:
     * platform not set up, no microphone permission, and an unsupported or out-of-range argument.
     */
    private static final int ERR_NOT_READY = -501;
    private static final int ERR_MIC_PERMISSION = -502;
    private static final int ERR_PARAM = -503;

    private static final AudioOperationManager INSTANCE = new AudioOperationManager();

    private final OneVoiceSDKAPIImpl voice = new OneVoiceSDKAPIImpl();
    /**
     * Bound to the main looper; onMain posts through it so setup callbacks run on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PTTVolume ptt = new PTTVolume();
    /**
     * Pending uploads are keyed by local file path, downloads by destination path, and
     * recognitions by file id. Each entry is removed when its completion event arrives. A second
     * request with the same key before then replaces the earlier callback.
     */
    private final Map<String, IAudioUploadCallback> uploads = new HashMap<>();
    private final Map<String, IAudioDownloadCallback> downloads = new HashMap<>();
    private final Map<String, IAudioRecognizeCallback> recognitions = new HashMap<>();
    /**
     * Written in the setPlatformInit callback, in setUpWithAppId and in unsetPlatform. It is read
     * by checkReady before any room, recording, playback or transfer call.
     */
    private volatile boolean ready;
    /** Auth buffer the game's server issued for entering rooms (enterRoomKeyType 1); null: built here. */
    private byte[] enterRoomBuffer;
    /**
     * roomId comes from the last successful enter event, and userCount from the last user-update
     * event. Both are reset by the exit event or unsetPlatform.
     */
    private String roomId;
    private int userCount;
    private IAudioRoomCallback roomCallback;
    private IAudioRoomExitCallback exitCallback;
    private IAudioRecordCallback recordCallback;
    private IAudioPlayCallback playCallback;
    private IRoomManagementCallback roomManagementCallback;
    private IAudioUserMicVolumeListener micVolumeListener;

    public static AudioOperationManager getInstance() {
        return INSTANCE;
    }

    private AudioOperationManager() {
    }

    /** True once the voice platform is set up. */
    public boolean isReady() {
        return ready;
    }

    /**
     * Sets up voice with the GME app id and key the SDK server hands out for this game and room
     * scene. enterRoomKeyType 1: enterRoomKey is a Base64 auth buffer from the game's server, used
     * to enter rooms; otherwise the buffers are built here.
     */
    public void setPlatformInit(String openId, String enterRoomKey, String userId, int enterRoomKeyType, int roomScene,
                                final IAudioRoomInitCallback callback) {
        ActivityManager2 manager = ActivityManager2.getInstance();
        // Decoded before setup starts so that enterAudioRoom can pass it later. Any key type other
        // than 1, or a null key, leaves the buffer null.
        enterRoomBuffer = enterRoomKeyType == 1 && enterRoomKey != null ? Base64.decode(enterRoomKey, Base64.NO_WRAP) : null;
        Logger.d(TAG + " setPlatformInit openId=" + openId + ", userId=" + userId + ", roomScene=" + roomScene);
        // The room scene goes in as a decimal string, for example 3 becomes "3". Passing this as
        // the delegate routes the engine's events to OnEvent.
        voice.setPlatform(manager.getContext(), GME, manager.getAppId(), String.valueOf(roomScene),
                manager.getEncryptKey(), openId, false, new IInitCallback() {
                    @Override
                    public void onSuccess() {
                        // Posted to the main thread so the callback runs there. A successful
                        // setPlatform alone does not make the platform ready;
                        // applyTranslationKeyPlatform must also return Success.
                        onMain(() -> {
                            ready = voice.applyTranslationKeyPlatform(GME, null) == WPRTCErrorCode.Success;
                            if (callback != null) {
                                if (ready) {
                                    callback.onSuccess();
                                } else {
                                    callback.onFail(ERR_NOT_READY, "voice platform not set up");
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailed(String msg) {
                        // A failure does not touch ready, so a platform set up earlier stays
                        // usable.
                        onMain(() -> {
                            if (callback != null) {
                                callback.onFail(ERR_NOT_READY, msg);
                            }
                        });
                    }
                }, this, manager.getSdkDomain());
    }

    /** Sets up voice with the game's own GME app id and key; platform 0 is GME. */
    public void setUpWithAppId(String appId, String appKey, String openId, String openKey, int channel, int platform,
                               IAudioSetAppIdCallback callback) {
        // Only platform 0 is accepted. Any other value answers ERR_PARAM and leaves ready
        // unchanged.
        if (platform != 0) {
            if (callback != null) {
                callback.onFail(ERR_PARAM, "platform not supported: " + platform);
            }
            return;
        }
        // This path is synchronous: both steps run on the caller's thread and the callback is
        // answered before return. The translation key is applied only after setPlatform succeeds,
        // so code carries the first failing step's error.
        WPRTCErrorCode code = voice.setPlatform(ActivityManager2.getInstance().getContext(), GME, appId, openId, appKey,
                false, channel, this);
        if (code == WPRTCErrorCode.Success) {
            code = voice.applyTranslationKeyPlatform(GME, null);
        }
        // ready is overwritten, so a failed second setup switches off a platform that was set up
        // before.
        ready = code == WPRTCErrorCode.Success;
        if (callback != null) {
            if (ready) {
                callback.onSuccess();
            } else {
                callback.onFail(code.getErrorCode(), code.name());
            }
        }
    }

    /**
     * Clears ready and the cached room state at once rather than waiting for an exit event.
     */
    public void unsetPlatform() {
        voice.unsetPlatform(GME);
        ready = false;
        roomId = null;
        userCount = 0;
    }

    public void enterAudioRoom(String roomId, int maxUser, IAudioRoomCallback callback) {
        if (!checkReady(callback)) {
            return;
        }
        // Kept until the enter-room event answers it. If joinRoomPlatform fails immediately, the
        // callback is cleared and answered here, so the event handler does not answer it as well.
        roomCallback = callback;
        Logger.d(TAG + " enterAudioRoom " + roomId + ", maxUser=" + maxUser);
        // maxUser is only logged. The room is joined with ROOM_TYPE and enterRoomBuffer, which is
        // null unless setPlatformInit received a key of type 1.
        WPRTCErrorCode code = voice.joinRoomPlatform(GME, new GMERoomInfo(roomId, ROOM_TYPE), null, enterRoomBuffer);
        if (code != WPRTCErrorCode.Success) {
            roomCallback = null;
            if (callback != null) {
                callback.onFail(code.getErrorCode(), code.name());
            }
        }
    }

    public boolean isRoomEntered() {
        return voice.isRoomEntered(GME);
    }

    public void exitAudioRoom(IAudioRoomExitCallback callback) {
        // Uses the engine's own room state rather than roomId and does not go through checkReady.
        // A successful leave is answered later by the exit event.
        if (!voice.isRoomEntered(GME)) {
            if (callback != null) {
                callback.onFail(ERR_PARAM, "not in a room");
            }
            return;
        }
        exitCallback = callback;
        voice.leaveRoomPlatform(GME, null);
    }

    public void getUserNumberInChatRoom(String roomId, IAudioRoomUserCountCallback callback) {
        if (callback == null) {
            return;
        }
        // Answers only from values cached by OnEvent, with no engine call. For example, after
        // entering room "a" and a user update of 4, asking for "a" gives 4, while asking for "b"
        // fails with ERR_PARAM.
        if (this.roomId != null && this.roomId.equals(roomId)) {
            callback.onSuccess(userCount);
        } else {
            callback.onFail(ERR_PARAM, "not in room " + roomId);
        }
    }

    public void setRoomManagementCallback(IRoomManagementCallback callback) {
        roomManagementCallback = callback;
    }

    public void forbidUserOperation(boolean forbid, String openId) {
        log("forbidUserOperation", voice.forbidUserOperation(GME, forbid, openId));
    }

    /** role 0: speaker (anchor), 1: listener (audience). */
    public void setAudioRole(int role, IAudioSetAudioRoleCallback callback) {
        ITMGContext.ITMG_AUDIO_MEMBER_ROLE[] roles = ITMGContext.ITMG_AUDIO_MEMBER_ROLE.values();
        // The role indexes the engine enum's values() in declaration order. A value outside its
        // range never reaches the engine and is answered with ERR_PARAM.
        int code = role >= 0 && role < roles.length ? voice.setAudioRole(GME, roles[role]) : ERR_PARAM;
        if (callback != null) {
            if (code == 0) {
                callback.onSuccess(role);
            } else {
                callback.onFail(code, "setAudioRole failed");
            }
        }
    }

    public void setUserEnableMic(boolean enable, String openId) {
        log("setUserEnableMic", voice.enableMic(GME, enable, openId));
    }

    public void setMicEnable(Activity activity, boolean enable, IAudioMicCallback callback) {
        // Permission is checked only when turning the microphone on; turning it off always reaches
        // the engine.
        if (enable && !hasMicPermission(activity)) {
            if (callback != null) {
                callback.onFail(ERR_MIC_PERMISSION, "no microphone permission");
            }
            return;
        }
        int code = voice.setupEnableMic(GME, enable);
        if (callback != null) {
            if (code == 0) {
                callback.onSuccess(enable);
            } else {
                callback.onFail(code, "setMicEnable failed");
            }
        }
    }

    public boolean getMicEnable() {
        return voice.getEnableMicWithPlatform(GME);
    }

    public void setMicVolume(int volume) {
        log("setMicVolume", voice.setMicVolume(GME, volume));
    }

    public int getMicVolume() {
        return voice.getMicVolume(GME);
    }

    public void setSpeakerVolume(int volume) {
        log("setSpeakerVolume", voice.setSpeakerVolume(GME, volume));
    }

    public int getSpeakerVolume() {
        return voice.getSpeakerVolume(GME);
    }

    public void setLoudspeakerEnable(boolean enable) {
        log("setLoudspeakerEnable", voice.setupEnableSpeaker(GME, enable));
    }

    public boolean getLoudspeakerEnable() {
        // The engine returns an int here, and only 1 counts as enabled.
        return voice.getEnableSpeakerWithPlatform(GME) == 1;
    }

    public void pause() {
        voice.pause(GME);
    }

    public void resume() {
        voice.resume(GME);
    }

    public PTTVolume getPTT() {
        return ptt;
    }

    /**
     * Starts a push-to-talk recording into the audio cache; the file comes with stopRecording.
     * GME records into a file in any case, so writeFile changes nothing here.
     */
    public void startRecording(Activity activity, boolean writeFile, IAudioRecordCallback callback) {
        startRecording(activity, null, callback);
    }

    /** Starts a recording into the audio cache under fileName (null: a new name). */
    public void startRecording(Activity activity, String fileName, IAudioRecordCallback callback) {
        if (!checkReady(callback)) {
            return;
        }
        if (!hasMicPermission(activity)) {
            if (callback != null) {
                callback.onFail(ERR_MIC_PERMISSION, "no microphone permission");
            }
            return;
        }
        // AudioFileCache picks the file path. The callback is kept only when recording started;
        // otherwise it is answered here and not stored.
        WPRTCErrorCode code = voice.startRecording(GME, AudioFileCache.getInstance().newRecordPath(fileName));
        recordCallback = code == WPRTCErrorCode.Success ? callback : null;
        if (code != WPRTCErrorCode.Success && callback != null) {
            callback.onFail(code.getErrorCode(), code.name());
        }
    }

    /** Ends the recording: the record callback hears the file, or nothing when cancelled. */
    public void stopRecording(boolean isCancel) {
        if (isCancel) {
            // Cancelling drops the record callback at once, so a record-complete event that still
            // arrives finds no callback. A normal stop leaves the callback for that event.
            voice.cancelRecording(GME);
            recordCallback = null;
        } else {
            voice.stopRecordingPlatform(GME);
        }
    }

    /** Recognises the text of an uploaded voice file (its file id). */
    public void recognizeAudioUrl(String fileId, IAudioRecognizeCallback callback) {
        if (!checkReady(callback)) {
            return;
        }
        // Keyed by file id to match the file_id extra of the speech-to-text event. Source and
        // target language are both fixed to Chinese.
        recognitions.put(fileId, callback);
        voice.speechToTextPlatform(GME, fileId, LanguageType.CHINESE, LanguageType.CHINESE, 0);
    }

    /** Plays a local voice file, or a file id / URL after downloading it into the cache. */
    public void playAudioFile(final String url, final IAudioPlayCallback callback) {
        if (!checkReady(callback)) {
            return;
        }
        // A path to an existing local file is played directly. Anything else is downloaded to the
        // cache path derived from it; the download returns at once when that cache file already
        // exists.
        if (new File(url).isFile()) {
            play(url, callback);
            return;
        }
        downloadAudioFile(url, AudioFileCache.getInstance().getCachePath(url), new IAudioDownloadCallback() {
            @Override
            public void onSuccess(String filePath) {
                play(filePath, callback);
            }

            @Override
            public void onFail(int code, String msg) {
                if (callback != null) {
                    callback.onFail(code, msg);
                }
            }
        });
    }

    private void play(String path, IAudioPlayCallback callback) {
        // Set before the engine call so the play-complete event can find it, and cleared again if
        // playback cannot start.
        playCallback = callback;
        WPRTCErrorCode code = voice.playRecordedFilePlatform(GME, path);
        if (code != WPRTCErrorCode.Success) {
            playCallback = null;
            if (callback != null) {
                callback.onFail(code.getErrorCode(), code.name());
            }
        }
    }

    public void stopPlayingAudioFile() {
        voice.stopPlayFilePlatform(GME);
        // Clearing the callback means any play-complete event caused by this stop answers nobody.
        playCallback = null;
    }

    public void getVoiceFileDuration(String path, final IAudioGetVoiceFileDurationCallback callback) {
        WPRTCErrorCode code = voice.getFileParamPlatform(GME, path, 0, new IFileLength() {
            @Override
            public void onComplete(int fileSize, float duration) {
                if (callback == null) {
                    return;
                }
                // A negative duration from the engine is taken to mean the path is not a voice
                // file. Otherwise the int cast truncates the duration, for example 2.9 becomes 2.
                if (duration < 0) {
                    callback.onFail(ERR_PARAM, "not a voice file: " + path);
                } else {
                    callback.onSuccess((int) duration);
                }
            }
        });
        if (code != WPRTCErrorCode.Success && callback != null) {
            callback.onFail(code.getErrorCode(), code.name());
        }
    }

    public void setUserMicStreamVolumeListener(IAudioUserMicVolumeListener listener) {
        micVolumeListener = listener;
    }

    public void uploadAudioFile(String filePath, IAudioUploadCallback callback) {
        if (!checkReady(callback)) {
            return;
        }
        uploads.put(filePath, callback);
        voice.uploadRecordedFilePlatform(GME, filePath, 0);
    }

    /** Downloads a voice file into the audio cache. */
    public void downloadAudioFile(String url, IAudioDownloadCallback callback) {
        downloadAudioFile(url, AudioFileCache.getInstance().getCachePath(url), callback);
    }

    /** Downloads a voice file to path; a file already there is answered at once. */
    public void downloadAudioFile(String url, String path, IAudioDownloadCallback callback) {
        if (!checkReady(callback)) {
            return;
        }
        if (new File(path).isFile()) {
            if (callback != null) {
                callback.onSuccess(path);
            }
            return;
        }
        // Keyed by destination path, which OnEvent matches against the file_path extra of the
        // download-complete event.
        downloads.put(path, callback);
        voice.downloadRecordedFilePlatform(GME, path, url, 0);
    }

    public void addAudioBlackList(String openId, IAudioBlackListCallback callback) {
        // answer maps code 0 to onSuccess with the same openId and any other code to onFail.
        answer(voice.addAudioBlackList(GME, openId), openId, callback);
    }

    public void removeAudioBlackList(String openId, IAudioBlackListCallback callback) {
        answer(voice.removeAudioBlackList(GME, openId), openId, callback);
    }

    /** The engine's events, on the main thread (polling). */
    @Override
    public void OnEvent(ITMGContext.ITMG_MAIN_EVENT_TYPE type, Intent data) {
        // Extras are read up front for every event type. A missing result defaults to 0, so an
        // event without one counts as success.
        int result = data.getIntExtra("result", 0);
        String msg = data.getStringExtra("error_info");
        String path = data.getStringExtra("file_path");
        Logger.d(TAG + " OnEvent " + type + " result=" + result);
        switch (type) {
            case ITMG_MAIN_EVENT_TYPE_ENTER_ROOM: {
                IAudioRoomCallback callback = roomCallback;
                // The callback is taken and cleared before calling out. A callback that starts
                // another room call can then register a new callback without it being wiped
                // afterwards.
                roomCallback = null;
                if (result == 0) {
                    // roomId changes only on success, so a failed enter keeps the previous room's
                    // id.
                    roomId = data.getStringExtra("room_id");
                }
                if (callback != null) {
                    if (result == 0) {
                        callback.onSuccess(roomId);
                    } else {
                        callback.onFail(result, msg);
                    }
                }
                break;
            }
            case ITMG_MAIN_EVENT_TYPE_EXIT_ROOM: {
                // Room state resets on every exit event, including one not started by
                // exitAudioRoom. The waiting exit callback gets onSuccess whatever the result.
                roomId = null;
                userCount = 0;
                IAudioRoomExitCallback callback = exitCallback;
                exitCallback = null;
                if (callback != null) {
                    callback.onSuccess();
                }
                break;
            }
            case ITMG_MAIN_EVENT_TYPE_USER_UPDATE:
                // The new count replaces the cached one that getUserNumberInChatRoom reports.
                userCount = data.getIntExtra("user_count", 0);
                if (roomManagementCallback != null) {
                    roomManagementCallback.onUserUpdate(data.getStringExtra("room_id"), userCount);
                }
                break;
            case ITMG_MAIN_EVENT_TYPE_USER_VOLUMES:
                if (micVolumeListener != null) {
                    micVolumeListener.onUserMicVolume(data.getStringExtra("open_id"), data.getIntExtra("volume", 0));
                }
                break;
            case ITMG_MAIN_EVENT_TYPE_PTT_RECORD_COMPLETE: {
                IAudioRecordCallback callback = recordCallback;
                recordCallback = null;
                if (callback != null) {
                    if (result == 0) {
                        callback.onSuccess(path, data.getIntExtra("duration", 0));
                    } else {
                        callback.onFail(result, "record failed");
                    }
                }
                break;
            }
            case ITMG_MAIN_EVENT_TYPE_PTT_UPLOAD_COMPLETE: {
                // remove both finds and clears the waiting callback. An upload event for a path
                // nobody waits on is ignored.
                IAudioUploadCallback callback = uploads.remove(path);
                if (callback != null) {
                    if (result == 0) {
                        callback.onSuccess(data.getStringExtra("file_id"), path);
                    } else {
                        callback.onFail(result, "upload failed");
                    }
                }
                break;
            }
            case ITMG_MAIN_EVENT_TYPE_PTT_DOWNLOAD_COMPLETE: {
                IAudioDownloadCallback callback = downloads.remove(path);
                if (callback != null) {
                    if (result == 0) {
                        callback.onSuccess(path);
                    } else {
                        callback.onFail(result, "download failed");
                    }
                }
                break;
            }
            case ITMG_MAIN_EVENT_TYPE_PTT_PLAY_COMPLETE: {
                IAudioPlayCallback callback = playCallback;
                playCallback = null;
                if (callback != null) {
                    if (result == 0) {
                        callback.onSuccess(path);
                    } else {
                        callback.onFail(result, "play failed");
                    }
                }
                break;
            }
            case ITMG_MAIN_EVENT_TYPE_PTT_SPEECH2TEXT_COMPLETE: {
                // Matched by the file_id extra rather than file_path, because recognitions are
                // keyed by the id passed to recognizeAudioUrl.
                IAudioRecognizeCallback callback = recognitions.remove(data.getStringExtra("file_id"));
                if (callback != null) {
                    if (result == 0) {
                        callback.onSuccess(data.getStringExtra("text"));
                    } else {
                        callback.onFail(result, "recognition failed");
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    /** Push-to-talk volumes and speaker level, on the voice SDK's PTT. */
    public class PTTVolume {
        public void setPlayVolumeMethod(int volume) {
            log("setPlayVolume", voice.getPTT().setPlayVolume(GME, volume));
        }

        public int getPlayVolumeMethod() {
            return voice.getPTT().getPlayVolume(GME);
        }

        public void setRecordVolumeMethod(int volume) {
            log("setRecordVolume", voice.getPTT().setRecordVolume(GME, volume));
        }

        public int getRecordVolumeMethod() {
            return voice.getPTT().getRecordVolume(GME);
        }

        public int getPTTSpeakerLevel() {
            return voice.getPTT().getSpeakerLevel(GME);
        }
    }

    private boolean hasMicPermission(Activity activity) {
        if (voice.checkMicPermissionWithPlatform(GME) == WPRTCAudioMicPermission.PermissionGranted) {
            return true;
        }
        if (activity != null) {
            // When the engine reports no grant, the runtime permission is requested with request
            // code 0 and false is returned right away. The operation is not retried after the user
            // grants it.
            activity.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 0);
        }
        return false;
    }

    /** False (and the callback's onFail) while the platform is not set up. */
    private boolean checkReady(IAudioCallback callback) {
        if (ready) {
            return true;
        }
        Logger.e(TAG + " voice platform not set up");
        if (callback != null) {
            callback.onFail(ERR_NOT_READY, "voice platform not set up");
        }
        return false;
    }

    private void answer(int code, String openId, IAudioBlackListCallback callback) {
        if (callback != null) {
            if (code == 0) {
                callback.onSuccess(openId);
            } else {
                callback.onFail(code, "blacklist failed");
            }
        }
    }

    private void log(String what, int code) {
        // Used by calls that have no callback: 0 is success and stays silent, and any other code
        // is logged as an error.
        if (code != 0) {
            Logger.e(TAG + " " + what + " failed: " + code);
        }
    }

    private void onMain(Runnable runnable) {
        // Posts even when already on the main thread, so the runnable runs after the current call
        // returns.
        mainHandler.post(runnable);
    }
}
