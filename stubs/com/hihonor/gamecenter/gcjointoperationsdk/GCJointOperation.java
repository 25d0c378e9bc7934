/*
 * Stand-in for the Honor game-centre joint operation SDK (not served). The device's Honor service
 * is taken as present and up to date, so updateHonorService answers at once that nothing is being
 * installed; install results and release only clear the install listener.
 */
package com.hihonor.gamecenter.gcjointoperationsdk;

import android.app.Activity;
import android.content.Intent;

import com.hihonor.gamecenter.gcjointoperationsdk.listener.OnHonorServiceCheckListener;
import com.hihonor.gamecenter.gcjointoperationsdk.listener.OnHonorServiceInstallListener;

public class GCJointOperation {
    public static final Companion Companion = new Companion();
    private static final GCJointOperation INSTANCE = new GCJointOperation();

    private OnHonorServiceInstallListener installListener;

    public static final class Companion {
        private Companion() {
        }

        public GCJointOperation get() {
            return INSTANCE;
        }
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
