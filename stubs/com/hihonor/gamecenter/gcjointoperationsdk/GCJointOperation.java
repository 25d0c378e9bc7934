/*
 * Stand-in for Honor's joint-operation game-center SDK (GCJointOperation, not served). The Honor
 * service it checks and installs is part of an Honor device, which the host here is not: init only
 * records its options, the service check reports the service present (nothing to install), and the
 * install hooks are kept so the callers' flows run to their end.
 */
package com.hihonor.gamecenter.gcjointoperationsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.hihonor.gamecenter.gcjointoperationsdk.listener.OnHonorServiceCheckListener;
import com.hihonor.gamecenter.gcjointoperationsdk.listener.OnHonorServiceInstallListener;

public final class GCJointOperation {
    public static final Companion Companion = new Companion();
    private static GCJointOperation instance;

    private final boolean logEnabled;
    private final int retryCount;
    private final long retryDelayMillis;
    private Application application;
    private OnHonorServiceInstallListener installListener;

    private GCJointOperation(boolean logEnabled, int retryCount, long retryDelayMillis) {
        this.logEnabled = logEnabled;
        this.retryCount = retryCount;
        this.retryDelayMillis = retryDelayMillis;
    }

    public void init(Application app) {
        application = app;
        synchronized (GCJointOperation.class) {
            instance = this;
        }
    }

    public boolean isInitialized() {
        return application != null;
    }

    /** Checks the Honor service: present on this host, so no download (installing false, no apk info). */
    public void updateHonorService(Activity activity, boolean showDialog, OnHonorServiceCheckListener listener) {
        if (listener == null) {
            return;
        }
        if (activity == null) {
            listener.onFail("activity is null");
            return;
        }
        listener.onSuccess(false, null);
    }

    public void setApkInstallNotify(OnHonorServiceInstallListener listener) {
        installListener = listener;
    }

    /** An install result returned to the game's activity: RESULT_OK succeeds, anything else cancels. */
    public void dealInstallResult(int requestCode, int resultCode, Intent data) {
        OnHonorServiceInstallListener l = installListener;
        if (l == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            l.onSuccess();
        } else {
            l.onCancel();
        }
    }

    public void release() {
        installListener = null;
    }

    public static final class Companion {
        private Companion() {
        }

        public Builder builder() {
            return new Builder();
        }

        /** The instance the last init made (one with default options when init never ran). */
        public GCJointOperation get() {
            synchronized (GCJointOperation.class) {
                if (instance == null) {
                    instance = new GCJointOperation(false, 0, 0);
                }
                return instance;
            }
        }
    }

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
            return new GCJointOperation(log, retry, delay);
        }
    }
}
