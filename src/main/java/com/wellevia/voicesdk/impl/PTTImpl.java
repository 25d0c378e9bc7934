/*
 * Forwards push-to-talk volume and level queries and settings to the GME PTT object held in
 * SdkContext, through one shared instance served by a lazy holder class. Every method handles only
 * the WPRTCGME platform; any other platform, or a GME context not yet set, yields -1, and
 * otherwise the GME return value is passed straight through.
 */
package com.wellevia.voicesdk.impl;

import com.wellevia.voicesdk.PlatformType;
import com.wellevia.voicesdk.interfaces.PTT;
import com.wellevia.voicesdk.utils.SdkContext;

/**
 * @see PTT
 */
public class PTTImpl implements PTT {

    public static PTT getInstance() {
        return PTTImplHolder.INSTANCE;
    }

    @Override
    public int getPlayVolume(PlatformType platformType) {
        // Switching on a null platformType throws NullPointerException, so callers must pass a
        // value.
        switch (platformType) {
            case WPRTCGME:
                if (SdkContext.getGmeContext() != null) {
                    return SdkContext.getGmeContext().GetPTT().GetSpeakerVolume();
                }
                break;
        }
        return -1;
    }

    @Override
    public int getRecordVolume(PlatformType platformType) {
        switch (platformType) {
            case WPRTCGME:
                if (SdkContext.getGmeContext() != null) {
                    return SdkContext.getGmeContext().GetPTT().GetMicVolume();
                }
                break;
        }
        return -1;
    }

    @Override
    public int getSpeakerLevel(PlatformType platformType) {
        switch (platformType) {
            case WPRTCGME:
                if (SdkContext.getGmeContext() != null) {
                    return SdkContext.getGmeContext().GetPTT().GetSpeakerLevel();
                }
                break;
        }
        return -1;
    }

    @Override
    public int setPlayVolume(PlatformType platformType, int volume) {
        switch (platformType) {
            case WPRTCGME:
                if (SdkContext.getGmeContext() != null) {
                    // The volume goes to GME with no range check in this class.
                    return SdkContext.getGmeContext().GetPTT().SetSpeakerVolume(volume);
                }
                break;
        }
        return -1;
    }

    @Override
    public int setRecordVolume(PlatformType platformType, int recordVolume) {
        switch (platformType) {
            case WPRTCGME:
                if (SdkContext.getGmeContext() != null) {
                    return SdkContext.getGmeContext().GetPTT().SetMicVolume(recordVolume);
                }
                break;
        }
        return -1;
    }

    /**
     * Initialization-on-demand holder: INSTANCE is created on the first getInstance() call, and
     * the JVM's class initialization makes that creation happen once.
     */
    private static class PTTImplHolder {
        private static PTT INSTANCE = new PTTImpl();
    }
}
