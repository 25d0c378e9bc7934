/*
 * Stand-in for the GME real-time audio controls (GME is not served). No audio device: switches,
 * volumes (0..200) and the blacklist are kept in memory; levels are 0, since nothing is captured
 * or heard.
 */
package com.gme.TMG;

import java.util.HashSet;
import java.util.Set;

public class ITMGAudioCtrl {

    private static final int MAX_VOLUME = 200;
    private final ITMGContext engine;
    private final Set<String> blackList = new HashSet<>();
    private boolean mic;
    private boolean speaker;
    private boolean playDevice = true;
    private boolean recv = true;
    private int micVolume = 100;
    private int speakerVolume = 100;

    ITMGAudioCtrl(ITMGContext engine) {
        this.engine = engine;
    }

    public int EnableMic(boolean enable) {
        if (engine.appId == null) {
            return ITMGContext.ERR_NOT_INIT;
        }
        mic = enable;
        return ITMGContext.AV_OK;
    }

    /** 1 when the mic is on (captures and sends), 0 otherwise. */
    public int GetMicState() {
        return mic ? 1 : 0;
    }

    public int EnableSpeaker(boolean enable) {
        if (engine.appId == null) {
            return ITMGContext.ERR_NOT_INIT;
        }
        speaker = enable;
        return ITMGContext.AV_OK;
    }

    public int GetSpeakerState() {
        return speaker ? 1 : 0;
    }

    /**
     * Only stores the flag, and nothing here reads it; the engine opens or closes the playback
     * device.
     */
    public int EnableAudioPlayDevice(boolean enable) {
        playDevice = enable;
        return ITMGContext.AV_OK;
    }

    /**
     * Only stores the flag; the engine starts or stops receiving the room's audio.
     */
    public int EnableAudioRecv(boolean enable) {
        recv = enable;
        return ITMGContext.AV_OK;
    }

    public int SetMicVolume(int volume) {
        if (volume < 0 || volume > MAX_VOLUME) {
            return ITMGContext.ERR_INVALID_ARGUMENT;
        }
        micVolume = volume;
        return ITMGContext.AV_OK;
    }

    public int GetMicVolume() {
        return micVolume;
    }

    public int SetSpeakerVolume(int volume) {
        if (volume < 0 || volume > MAX_VOLUME) {
            return ITMGContext.ERR_INVALID_ARGUMENT;
        }
        speakerVolume = volume;
        return ITMGContext.AV_OK;
    }

    public int GetSpeakerVolume() {
        return speakerVolume;
    }

    public int GetRecvStreamLevel(String openId) {
        return 0;
    }

    public int GetSendStreamLevel() {
        return 0;
    }

    public int AddAudioBlackList(String openId) {
        if (openId == null || openId.isEmpty()) {
            return ITMGContext.ERR_INVALID_ARGUMENT;
        }
        blackList.add(openId);
        return ITMGContext.AV_OK;
    }

    public int RemoveAudioBlackList(String openId) {
        return blackList.remove(openId) ? ITMGContext.AV_OK : ITMGContext.ERR_INVALID_ARGUMENT;
    }
}
