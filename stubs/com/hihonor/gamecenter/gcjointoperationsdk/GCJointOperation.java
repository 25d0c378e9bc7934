/*
 * Stand-in for the Honor game-centre joint-operation helper (the Honor SDK is not served). It
 * checks for the Honor service package: on this host the stand-in service counts as installed and
 * current, so updateHonorService answers onSuccess(false, null) and nothing is ever downloaded;
 * install results and install listeners are only kept.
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

    private Application application;
    private OnHonorServiceInstallListener installListener;
    private boolean logEnabled;
    private int retryCount;
    private long retryIntervalMs;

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

    public static final class Builder {
        private boolean log;
        private int count;
        private long interval;

        public Builder enableLog(boolean enable) {
            this.log = enable;
            return this;
        }

        public Builder retry(int count, long intervalMs) {
            this.count = count;
            this.interval = intervalMs;
            return this;
        }

        public GCJointOperation build() {
            INSTANCE.logEnabled = log;
            INSTANCE.retryCount = count;
            INSTANCE.retryIntervalMs = interval;
            return INSTANCE;
        }
    }

    public void init(Application application) {
        this.application = application;
    }

    public void updateHonorService(Activity activity, boolean showDialog, OnHonorServiceCheckListener listener) {
        listener.onSuccess(false, null);
    }

    public void setApkInstallNotify(OnHonorServiceInstallListener listener) {
        this.installListener = listener;
    }

    public void dealInstallResult(int requestCode, int resultCode, Intent data) {
        // nothing is installed by the stand-in, so no install result is waited for
    }

    public void release() {
        installListener = null;
    }
}
