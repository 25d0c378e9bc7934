/*
 * Declares the voice SDK's operations: initialisation, room entry, push-to-talk recording with
 * upload, download and playback, speech-to-text, and real-time audio device and volume control.
 * Nearly every method takes a PlatformType first, so one implementation can route each call to a
 * chosen backend, and results come back as a WPRTCErrorCode, an int or a boolean.
 */
package com.wellevia.voicesdk.interfaces;

import android.content.Context;

import com.gme.TMG.ITMGContext;
import com.wellevia.voicesdk.LanguageType;
import com.wellevia.voicesdk.PlatformType;
import com.wellevia.voicesdk.WPRTCAudioMicPermission;
import com.wellevia.voicesdk.WPRTCErrorCode;

public interface IOneVoiceSDKAPI {
    /**
     * The three setPlatform overloads differ in how settings arrive: an IInitConfig object,
     * separate arguments with an error code returned, or separate arguments whose outcome can only
     * come through IInitCallback since that form returns void.
     */
    WPRTCErrorCode setPlatform(Context context, PlatformType platformType, IInitConfig initConfig);

    WPRTCErrorCode setPlatform(Context context, PlatformType platformType, String appId, String appKey, String openId,
                               boolean isPrivateCloud, int channel, Object flowCount);

    void setPlatform(Context context, PlatformType platformType, String appId, String channelId,
                     String charset, String appKey, boolean headerStatus, IInitCallback initCallback, Object url, String sign);

    WPRTCErrorCode unsetPlatform(PlatformType platformType);

    String sdkVersionPlatform(PlatformType platformType);

    boolean isSupportTranslationPlatform(PlatformType platformType);

    boolean isSupportRTCPlatform(PlatformType platformType);

    boolean isSupportMessagePlatform(PlatformType platformType);

    WPRTCErrorCode applyTranslationKeyPlatform(PlatformType platformType, byte[] appKey);

    WPRTCErrorCode applyMessageKeyPlatform(PlatformType platformType, IWPRTCRoomInfo roomInfo, byte[] appKey);

    /**
     * The room parameter is the empty IWPRTCRoomInfo type, so it carries data only through a
     * concrete class such as GMERoomInfo; completion is signalled through IComepletion.
     */
    WPRTCErrorCode joinRoomPlatform(PlatformType platformType, IWPRTCRoomInfo roomInfo, IComepletion completion, byte[] appKey);

    WPRTCErrorCode switchRoomPlatform(PlatformType platformType, IWPRTCRoomInfo roomInfo, IComepletion completion, byte[] appKey);

    boolean isRoomEntered(PlatformType platformType);

    WPRTCErrorCode stopTranslationPlatform(PlatformType platformType);

    WPRTCErrorCode leaveRoomPlatform(PlatformType platformType, IComepletion completion);

    WPRTCAudioMicPermission checkMicPermissionWithPlatform(PlatformType platformType);

    WPRTCErrorCode startRecording(PlatformType platformType, String filePath);

    WPRTCErrorCode startRecordingWithStreamingRecognition(PlatformType platformType, String filePath, LanguageType sourceLanguage, LanguageType targetLanguage);

    void pauseRecording(PlatformType platformType);

    void resumeRecording(PlatformType platformType);

    WPRTCErrorCode stopRecordingPlatform(PlatformType platformType);

    WPRTCErrorCode cancelRecording(PlatformType platformType);

    WPRTCErrorCode uploadRecordedFilePlatform(PlatformType platformType, String recordedFileName, int business);

    WPRTCErrorCode downloadRecordedFilePlatform(PlatformType platformType, String filePath, String fileName, int business);

    WPRTCErrorCode playRecordedFilePlatform(PlatformType platformType, String recordedFileName);

    WPRTCErrorCode writeAudioPlatform(PlatformType platformType, byte[] audioData);

    WPRTCErrorCode stopPlayFilePlatform(PlatformType platformType);

    /**
     * The file length is delivered through the IFileLength callback rather than the return value,
     * which is only an error code.
     */
    WPRTCErrorCode getFileParamPlatform(PlatformType platformType, String fileId, int business, IFileLength callback);

    /**
     * Unlike the other methods, getPTT takes no platform; the returned PTT expects the platform on
     * each call instead, as PTTImpl shows.
     */
    PTT getPTT();

    WPRTCErrorCode speechToTextPlatform(PlatformType platformType, String filePath, LanguageType sourceLanguage, LanguageType targetLanguage, int businessLines);

    int getVoiceFileDuration(PlatformType platformType, String fileId);

    int enableAudioRecv(PlatformType platformType, boolean bEnable);

    int enableAudioPlayDevice(PlatformType platformType, boolean bEnable);

    int enableMic(PlatformType platformType, boolean bEnable, String openId);

    int getEnableSpeakerWithPlatform(PlatformType platformType);

    boolean getEnableMicWithPlatform(PlatformType platformType);

    int setupEnableSpeaker(PlatformType platformType, boolean bEnable);

    int setupEnableMic(PlatformType platformType, boolean bEnable);

    /**
     * These speaker and mic volume methods take a platform and return int, in parallel with the
     * PTT volume methods reached through getPTT.
     */
    int getSpeakerVolume(PlatformType platformType);

    int getMicVolume(PlatformType platformType);

    int setSpeakerVolume(PlatformType platformType, int volume);

    int setMicVolume(PlatformType platformType, int micVolume);

    int getMicLevel(PlatformType platformType);

    int getRecvStreamLevel(PlatformType platformType, String openId);

    int getSendStreamLevel(PlatformType platformType);

    /**
     * The role parameter is GME's own ITMGContext enum, so this method ties the interface to the
     * GME library whatever platformType is passed.
     */
    int setAudioRole(PlatformType platformType, ITMGContext.ITMG_AUDIO_MEMBER_ROLE role);

    int addAudioBlackList(PlatformType platformType, String openId);

    int removeAudioBlackList(PlatformType platformType, String openId);

    int forbidUserOperation(PlatformType platformType, boolean bForbid, String openId);

    void pause(PlatformType platformType);

    void resume(PlatformType platformType);
}
