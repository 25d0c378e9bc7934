/*
 * Stand-in for the Honor game-centre joint operation SDK (not served). The device's Honor service
 * is taken as present and up to date, so updateHonorService answers at once that nothing is being
 * installed; install results and release only clear the install listener. The SDK's init builds
 * it with log and retry options and hands it the Application, which it only keeps.
 */
package com.hihonor.gamecenter.gcjointoperationsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.hihonor.gamecenter.gcjointoperationsdk.listener.OnHonorServiceCheckListener;
import com.hihonor.gamecenter.gcjointoperationsdk.listener.OnHonorServiceInstallListener;

public class GCJointOperation {
    public static final Companion Companion = new Companion();
    private static final GCJointOperation INSTANCE = new GCJointOperation();

    private OnHonorServiceInstallListener installListener;
    private Application application;
    private boolean logEnabled;
    private int retryCount;
    private long retryDelayMillis;

    public static final class Companion {
        private Companion() {
        }

        public GCJointOperation get() {
            return INSTANCE;
        }

        public Builder builder() {
            return new Builder();
        }
    }

    /** Options of the one instance; build hands that instance back for init. */
    public static final class Builder {
        private boolean log;
        private int retry;
        private long delay;

        public Builder enableLog(boolean enable) {
            log = enable;
            return this;
        }

        public Builder retry(int count, long delayMillis) {
            retry = count;
            delay = delayMillis;
            return this;
        }

        public GCJointOperation build() {
            INSTANCE.logEnabled = log;
            INSTANCE.retryCount = retry;
            INSTANCE.retryDelayMillis = delay;
            return INSTANCE;
        }
    }

    public void init(Application app) {
        application = app;
    }

    public void updateHonorService(Activity activity, boolean showDialog, OnHonorServiceCheckListener listener) {
        listener.onSuccess(false, null);
    }

    public void setApkInstallNotify(OnHonorServiceInstallListener listener) {
        installListener = listener;
    }

    public void dealInstallResult(int requestCode, int resultCode, Intent data) {
        // nothing is ever installed by the stand-in
    }

    public void release() {
        installListener = null;
    }
}
