/*
 * Exposes voice chat, push-to-talk recording, playback, file upload and download, and blacklist
 * operations through one process-wide object that forwards every call to the AudioOperationManager
 * singleton. A caller first runs setUp or setUpWithAppId, which sets the shared mIsInit flag and
 * hands the credentials to the manager. Almost every other method then checks both that flag and
 * ActivitySDK.isInit before delegating. When that check fails, methods with a callback report code
 * -500 "Not init.", methods without one only log, boolean getters return false and int getters
 * return -1. Push-to-talk volume calls reach the manager's PTT object through getPTT(), and
 * downloads can be routed to a path from AudioFileCache.
 */
package com.wellevia.activity.open.sub;

import android.app.Activity;

import com.wellevia.activity.ActivitySDK;
import com.wellevia.activity.audio.AudioOperationManager;
import com.wellevia.activity.audio.IAudioBlackListCallback;
import com.wellevia.activity.audio.IAudioDownloadCallback;
import com.wellevia.activity.audio.IAudioGetVoiceFileDurationCallback;
import com.wellevia.activity.audio.IAudioMicCallback;
import com.wellevia.activity.audio.IAudioPlayCallback;
import com.wellevia.activity.audio.IAudioRecognizeCallback;
import com.wellevia.activity.audio.IAudioRecordCallback;
import com.wellevia.activity.audio.IAudioRoomCallback;
import com.wellevia.activity.audio.IAudioRoomExitCallback;
import com.wellevia.activity.audio.IAudioRoomInitCallback;
import com.wellevia.activity.audio.IAudioRoomUserCountCallback;
import com.wellevia.activity.audio.IAudioSetAppIdCallback;
import com.wellevia.activity.audio.IAudioSetAudioRoleCallback;
import com.wellevia.activity.audio.IAudioUploadCallback;
import com.wellevia.activity.audio.IAudioUserMicVolumeListener;
import com.wellevia.activity.audio.IRoomManagementCallback;
import com.wellevia.activity.cache.AudioFileCache;
import com.wellevia.activity.manager.ActivityManager2;
import com.wellevia.activity.utils.Logger;
import com.wellevia.activity.utils.GmeModuleChecker;

/**
 * Holds no audio state of its own apart from mIsInit; all real work and playback, room and
 * recording state live in AudioOperationManager, so this class only decides whether a call may
 * pass.
 */
public class VoiceAPI {

    /**
     * Volatile so that a setup call on one thread is seen by the checks on other threads. Only
     * setUp and setUpWithAppId write true, and nothing in this class sets it back to false, so
     * once it is set the checks depend only on ActivitySDK.isInit.
     */
    private volatile boolean mIsInit;

    /**
     * Private, so the holder's INSTANCE is the only object; the explicit false matches the field
     * default and means nothing has been set up yet.
     */
    private VoiceAPI() {
        mIsInit = false;
    }

    /**
     * Reports only the local flag, not whether the manager's platform initialization later
     * succeeded.
     */
    public boolean getVoiceInit() {
        return mIsInit;
    }

    /**
     * Holder idiom: the JVM initializes VoiceAPIHolder on the first getInstance call, and class
     * initialization runs once under the JVM's lock, so INSTANCE is created lazily and exactly
     * once without explicit synchronization.
     */
    private static class VoiceAPIHolder {
        public static final VoiceAPI INSTANCE = new VoiceAPI();
    }

    public static VoiceAPI getInstance() {
        return VoiceAPIHolder.INSTANCE;
    }

    /*******************************语音聊天*********************************/

    /**
     * 初始化语音聊天
     *
     * @param userId 用户id
     * @param enterRoomKeyType enterRoomKey的类型
     */
    public void setUp(String openId, String enterRoomKey, String userId, int enterRoomKeyType, IAudioRoomInitCallback audioCallback) {
        // Checked before the module check, and on this path no callback fires, so a caller waiting
        // on audioCallback hears nothing when ActivitySDK is not initialized.
        if (!ActivitySDK.getInstance().isInit()) {
            Logger.e("not init activity sdk.");
            return;
        }
        // When the GME module is absent, the caller gets onFail with -505 and mIsInit keeps its
        // old value.
        if (!GmeModuleChecker.isGmeModuleIncluded()) {
            Logger.e("VoiceAPI init gme not include");
            if (audioCallback != null) {
                audioCallback.onFail(-505, "Module is missing.");
            }
            return;
        }
        // Set before delegating, so the flag is already true even if the manager later reports
        // failure through audioCallback, and the checked methods will then forward to the manager.
        // The room scene is read from ActivityManager2 rather than taken from the caller.
        mIsInit = true;
        AudioOperationManager.getInstance().setPlatformInit(openId, enterRoomKey, userId, enterRoomKeyType, ActivityManager2.getInstance().getRoomScene(), audioCallback);
    }

    /**
     * Forwards to unsetPlatform only after a setup call has run. mIsInit is left true, so later
     * checked calls still pass while ActivitySDK stays initialized.
     */
    public void unSetUp() {
        if (mIsInit && ActivitySDK.getInstance().isInit()) {
            AudioOperationManager.getInstance().unsetPlatform();
        } else {
            Logger.e("[unSetUp] Not init.");
        }
    }

    /**
     * 使用appId初始化语音，未包含GME模块时回调 -505
     */
    public void setUpWithAppId(String appId, String appKey, String openId, String openKey, int channel, int platform, IAudioSetAppIdCallback callback) {
        // Skips the ActivitySDK check that setUp performs. As in setUp, the flag is set only when
        // the GME module is present; without it the caller gets onFail with -505.
        if (GmeModuleChecker.isGmeModuleIncluded()) {
            mIsInit = true;
            AudioOperationManager.getInstance().setUpWithAppId(appId, appKey, openId, openKey, channel, platform, callback);
        } else {
            Logger.e("[setUpWithAppId] gme not include");
            if (callback != null) {
                callback.onFail(-505, "Module is missing.");
            }
        }
    }

    /**
     * 进入语音房间
     */
    public void enterAudioRoom(String roomId, int maxUser, IAudioRoomCallback callback) {
        // The shared check, traced: with ActivitySDK initialized but no setup call yet, mIsInit is
        // false, so callback.onFail(-500, "Not init.") runs and the manager is never touched. A
        // null callback makes the failure silent.
        if (mIsInit && ActivitySDK.getInstance().isInit()) {
            AudioOperationManager.getInstance().enterAudioRoom(roomId, maxUser, callback);
        } else {
            if (callback != null) {
                callback.onFail(-500, "Not init.");
            }
        }
    }

    /**
     * A false result means either that setup has not happened or that no room is entered, and the
     * caller cannot tell these apart from the return value.
     */
    public boolean isRoomEntered() {
        if (mIsInit && ActivitySDK.getInstance().isInit()) {
            return AudioOperationManager.getInstance().isRoomEntered();
        } else {
            Logger.e("[isRoomEntered] Not init.");
            return false;
        }
    }

    /**
     * 退出语音房间
     */
    public void exitAudioRoom(IAudioRoomExitCallback callback) {
        if (mIsInit && ActivitySDK.getInstance().isInit()) {
            AudioOperationManager.getInstance().exitAudioRoom(callback);
        } else {
            if (callback != null) {
                callback.onFail(-500, "Not init.");
            }
        }
    }


    /**
     * 获取房间人数
     */
    public void getUserNumberInChatRoom(String roomId, IAudioRoomUserCountCallback callback) {
        if (mIsInit && ActivitySDK.getInstance().isInit()) {
            AudioOperationManager.getInstance().getUserNumberInChatRoom(roomId, callback);
        } else {
            if (callback != null) {
                callback.onFail(-500, "Not init.");
            }
        }
    }

    /**
     * 设置房间管理事件回调
     */
    public void setRoomManagementCallback(IRoomManagementCallback callback) {
        // Before initialization the callback is dropped after a log line rather than stored, so it
        // has to be registered again once setup has run.
        if (mIsInit && ActivitySDK.getInstance().isInit()) {
            AudioOperationManager.getInstance().setRoomManagementCallback(callback);
        } else {
            Logger.e("[setRoomManagementCallback] Not init.");
        }
    }

    /**
     * 禁言/解禁
     */
    public void forbidUserOperation(boolean forbid, String gmeOpenId){
        if (mIsInit && ActivitySDK.getInstance().isInit()) {
            AudioOperationManager.getInstance().forbidUserOperation(forbid, gmeOpenId);
        } else {
            Logger.e("[forbidUserOperation] Not init.");
        }
    }

    /**
     * 设置角色
     */
    public void setAudioRole(int role, IAudioSetAudioRoleCallback callback) {
        if (mIsInit && ActivitySDK.getInstance().isInit()) {
            AudioOperationManager.getInstance().setAudioRole(role, callback);
        } else {
            if (callback != null) {
                callback.onFail(-500, "Not init.");
            }
        }
    }

    /**
     * 设置其他用户麦克风开关
     */
    public void setUserEnableMic(boolean enable, String gmeOpenId) {
        if (mIsInit && ActivitySDK.getInstance().isInit()) {
            AudioOperationManager.getInstance().setUserEnableMic(enable, gmeOpenId);
        } else {
            Logger.e("[setUserEnableMic] Not init.");
        }
    }
    
    /**
     * 麦克风开关
     */
    public void setMicEnable(Activity activity, boolean enable, IAudioMicCallback callback) {
        if (mIsInit && ActivitySDK.getInstance().isInit()) {
            AudioOperationManager.getInstance().setMicEnable(activity, enable, callback);
        } else {
            if (callback != null) {
                callback.onFail(-500, "Not init.");
            }
        }
    }

    /**
     * 获取麦克风开关
     */
    public boolean getMicEnable() {
        if (mIsInit && ActivitySDK.getInstance().isInit()) {
            return AudioOperationManager.getInstance().getMicEnable();
        } else {
            Logger.e("[getMicEnable] Not init.");
            return false;
        }
    }

    /**
     * 设置麦克风音量
     */
    public boolean setMicVolume(int volume) {
        // The true result only means the value was forwarded. The volume is not range-checked
        // here, and any limit belongs to AudioOperationManager.
        if (mIsInit && ActivitySDK.getInstance().isInit()) {
            AudioOperationManager.getInstance().setMicVolume(volume);
            return true;
        } else {
            Logger.e("[setMicVolume] Not init.");
            return false;
        }
    }

    /**
     * 获取麦克风音量
     */
    public int getMicVolume() {
        // -1 doubles as the not-initialized marker, so callers should treat a negative result as
        // no value rather than as a volume.
        if (mIsInit && ActivitySDK.getInstance().isInit()) {
            return AudioOperationManager.getInstance().getMicVolume();
        } else {
            Logger.e("[getMicVolume] Not init.");
            return -1;
        }
    }

    /**
     * 设置扬声器音量
     */
    public boolean setSpeakerVolume(int volume) {
        if (mIsInit && ActivitySDK.getInstance().isInit()) {
            AudioOperationManager.getInstance().setSpeakerVolume(volume);
            return true;
        } else {
            Logger.e("[setSpeakerVolume] Not init.");
            return false;
        }
    }

    /**
     * 获取扬声器音量
     */
    public int getSpeakerVolume() {
        if (mIsInit && ActivitySDK.getInstance().isInit()) {
            return AudioOperationManager.getInstance().getSpeakerVolume();
        } else {
            Logger.e("[getSpeakerVolume] Not init.");
            return -1;
        }
    }

    /**
     * 扬声器开关
     */
    public void setLoudspeakerEnable(boolean enable) {
        if (mIsInit && ActivitySDK.getInstance().isInit()) {
            AudioOperationManager.getInstance().setLoudspeakerEnable(enable);
        } else {
            Logger.e("[setLoudspeakerEnable] Not init.");
        }
    }

    /**
     * 获取扬声器开关
     */
    public boolean getLoudspeakerEnable() {
        if (mIsInit && ActivitySDK.getInstance().isInit()) {
            return AudioOperationManager.getInstance().getLoudspeakerEnable();
        } else {
            Logger.e("[getLoudspeakerEnable] Not init.");
            return false;
        }
    }

    /**
     * 暂停SDK
     */
    public void pause() {
        // Without initialization, pause and resume do nothing beyond a log line, and the caller
        // gets no return value or callback telling it so.
        if (mIsInit && ActivitySDK.getInstance().isInit()) {
            AudioOperationManager.getInstance().pause();
        } else {
            Logger.e("[pause] Not init.");
        }
    }

    /**
     * 恢复SDK
     */
    public void resume() {
        if (mIsInit && ActivitySDK.getInstance().isInit()) {
            AudioOperationManager.getInstance().resume();
        } else {
            Logger.e("[resume] Not init.");
        }
    }

    /*******************************按住说话语音**********************************************/

    /**
     * 设置按住说话回放音量
     */
    public boolean setPTTSpeakerVolume(int playVolume) {
        // Push-to-talk playback volume goes to the PTT object from getPTT(), apart from the
        // chat-room speaker volume set by setSpeakerVolume.
        if (mIsInit && ActivitySDK.getInstance().isInit()) {
            AudioOperationManager.getInstance().getPTT().setPlayVolumeMethod(playVolume);
            return true;
        } else {
            Logger.e("[setPTTSpeakerVolume] Not init.");
            return false;
        }
    }

    /**
     * 获取按住说话回放音量
     */
    public int getPTTSpeakerVolume() {
        if (mIsInit && ActivitySDK.getInstance().isInit()) {
            return AudioOperationManager.getInstance().getPTT().getPlayVolumeMethod();
        } else {
            Logger.e("[getPTTSpeakerVolume] Not init.");
            return -1;
        }
    }

    /**
     * 设置按住说话录音音量
     */
    public boolean setPTTMicVolume(int recordVoice) {
        if (mIsInit && ActivitySDK.getInstance().isInit()) {
            AudioOperationManager.getInstance().getPTT().setRecordVolumeMethod(recordVoice);
            return true;
        } else {
            Logger.e("[setPTTMicVolume] Not init.");
            return false;
        }
    }

    /**
     * 获取按住说话录音音量
     */
    public int getPTTMicVolume() {
        if (mIsInit && ActivitySDK.getInstance().isInit()) {
            return AudioOperationManager.getInstance().getPTT().getRecordVolumeMethod();
        } else {
            Logger.e("[getPTTMicVolume] Not init.");
            return -1;
        }
    }

    /**
     * @return 扬声器等级，未初始化时返回-1
     */
    public int getPTTSpeakerLevel() {
        // As with the other int getters, -1 comes back only from the not-initialized branch;
        // otherwise the PTT object's value is returned unchanged.
        if (mIsInit && ActivitySDK.getInstance().isInit()) {
            return AudioOperationManager.getInstance().getPTT().getPTTSpeakerLevel();
        } else {
            Logger.e("[getPTTSpeakerLevel] Not init.");
            return -1;
        }
    }
    /**
     * 启动按住说话录音
     */
    public void startRecording(Activity activity, boolean writeFile, IAudioRecordCallback callback) {
        // The activity and writeFile are passed through unchanged. Failure before setup comes back
        // through callback.onFail rather than as an exception.
        if (mIsInit && ActivitySDK.getInstance().isInit()) {
            AudioOperationManager.getInstance().startRecording(activity, writeFile, callback);
        } else {
            if (callback != null) {
                callback.onFail(-500, "Not init.");
            }
        }
    }

    /**
     * 结束按住说话录音
     */
    public void stopRecording(boolean isCancel) {
        // isCancel is forwarded as given. Before setup nothing is stopped, and with no callback
        // available only the log shows that the call was ignored.
        if (mIsInit && ActivitySDK.getInstance().isInit()) {
            AudioOperationManager.getInstance().stopRecording(isCancel);
        } else {
            Logger.e("[stopRecording] Not init.");
        }
    }

    /**
     * 识别语音文件
     */
    public void recognizeAudioUrl(String path, IAudioRecognizeCallback callback) {
        // The path is handed to the manager without any check here, so an empty or null path is
        // judged by AudioOperationManager.
        if (mIsInit && ActivitySDK.getInstance().isInit()) {
            AudioOperationManager.getInstance().recognizeAudioUrl(path, callback);
        } else {
            if (callback != null) {
                callback.onFail(-500, "Not init.");
            }
        }
    }

    /*******************************按键回放语音*********************************/

    /**
     * 播放语音文件
     */
    public void playAudioFile(String url, IAudioPlayCallback callback) {
        // Playback results, including the not-initialized failure, reach the caller only through
        // callback. The matching stop call below has no callback at all.
        if (mIsInit && ActivitySDK.getInstance().isInit()) {
            AudioOperationManager.getInstance().playAudioFile(url, callback);
        } else {
            if (callback != null) {
                callback.onFail(-500, "Not init.");
            }
        }
    }

    /**
     * 获取录制的语音时长
     */
    public void getVoiceFileDuration(String path, IAudioGetVoiceFileDurationCallback callback) {
        // Same check-then-forward pattern: the duration arrives asynchronously through callback,
        // never as a return value.
        if (mIsInit && ActivitySDK.getInstance().isInit()) {
            AudioOperationManager.getInstance().getVoiceFileDuration(path, callback);
        } else {
            if (callback != null) {
                callback.onFail(-500, "Not init.");
            }
        }
    }

    /**
     * 停止播放语音
     */
    public void stopPlayingAudioFile() {
        if (mIsInit && ActivitySDK.getInstance().isInit()) {
            AudioOperationManager.getInstance().stopPlayingAudioFile();
        } else {
            Logger.e("[stopPlayingAudioFile] Not init.");
        }
    }

    /**
     * 设置用户麦克风音量监听
     */
    public void setUserMicStreamVolumeListener(IAudioUserMicVolumeListener listener) {
        // Checked only for the module, not for mIsInit or ActivitySDK.isInit, so the listener can
        // be registered before setUp; without GME it is dropped after a log line.
        if (GmeModuleChecker.isGmeModuleIncluded()) {
            AudioOperationManager.getInstance().setUserMicStreamVolumeListener(listener);
        } else {
            Logger.e("[setUserMicStreamVolumeListener] gme not include");
        }
    }


    /*******************************录制语音文件*********************************/

    /**
     * 上传语音文件
     */
    public void uploadAudioFile(String filePath, IAudioUploadCallback callback) {
        // The upload result, such as any remote location of the file, reaches the caller only
        // through callback.
        if (mIsInit && ActivitySDK.getInstance().isInit()) {
            AudioOperationManager.getInstance().uploadAudioFile(filePath, callback);
        } else {
            if (callback != null) {
                callback.onFail(-500, "Not init.");
            }
        }
    }

    /**
     * 下载语音文件
     */
    @Deprecated
    public void downloadAudioFileBySuffix(String url, IAudioDownloadCallback callback) {
        if (mIsInit && ActivitySDK.getInstance().isInit()) {
            // Calls the manager's two-argument overload, which leaves the destination to the
            // manager, unlike downloadAudioFile below.
            AudioOperationManager.getInstance().downloadAudioFile(url,callback);
        } else {
            if (callback != null) {
                callback.onFail(-500, "Not init.");
            }
        }
    }

    /**
     * 下载语音文件到缓存路径
     */
    public void downloadAudioFile(String url, IAudioDownloadCallback callback) {
        if (mIsInit && ActivitySDK.getInstance().isInit()) {
            // The destination comes from AudioFileCache.getCachePath(url), so a given url always
            // resolves through the cache; the cache is consulted only after the check passes.
            AudioOperationManager.getInstance().downloadAudioFile(url,AudioFileCache.getInstance().getCachePath(url), callback);
        } else {
            if (callback != null) {
                callback.onFail(-500, "Not init.");
            }
        }
    }

    /**
     * 添加到黑名单
     */
    public void addAudioBlackList(String blacklist, IAudioBlackListCallback callback) {
        // The blacklist string is passed as given, and its format is decided by the manager; add
        // and remove share the same callback type.
        if (mIsInit && ActivitySDK.getInstance().isInit()) {
            AudioOperationManager.getInstance().addAudioBlackList(blacklist, callback);
        } else {
            if (callback != null) {
                callback.onFail(-500, "Not init.");
            }
        }
    }

    /**
     * 从黑名单中删除
     */
    public void removeAudioBlackList(String blacklist, IAudioBlackListCallback callback) {
        // Mirrors addAudioBlackList: same check, same -500 failure, with the removal forwarded to
        // the manager.
        if (mIsInit && ActivitySDK.getInstance().isInit()) {
            AudioOperationManager.getInstance().removeAudioBlackList(blacklist, callback);
        } else {
            if (callback != null) {
                callback.onFail(-500, "Not init.");
            }
        }
    }
}
