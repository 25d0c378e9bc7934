/*
 * Logs each Play asset pack state change and forwards it to native code. Transferring states log
 * their percentage, downloading states log bytes downloaded over total bytes, and every other
 * status logs its raw value. In every case the same state object is then passed to
 * onPackStateUpdate.
 */
package com.wellevia.patcher.aab;

import android.util.Log;

import com.google.android.play.core.assetpacks.AssetPackState;
import com.google.android.play.core.assetpacks.AssetPackStateUpdateListener;
import com.google.android.play.core.assetpacks.model.AssetPackStatus;

public class PatcherAssetPackStateUpdateListener implements AssetPackStateUpdateListener {
    @Override
    public void onStateUpdate(AssetPackState assetPackState) {
        if (assetPackState.status() == AssetPackStatus.TRANSFERRING) {
            Log.e("AssetPackStatus", assetPackState.name() + ":TRANSFERRING " + assetPackState.transferProgressPercentage());
        } else if (assetPackState.status() == AssetPackStatus.DOWNLOADING) {
            Log.e("AssetPackStatus", assetPackState.name() + ":DOWNLOADING " + assetPackState.bytesDownloaded() + "/" + assetPackState.totalBytesToDownload());
        } else {
            Log.e("AssetPackStatus", assetPackState.name() + ": " + assetPackState.status());
        }
        // This runs after logging for every status, so native code sees all updates, not only the
        // two that get detailed logs.
        onPackStateUpdate(assetPackState);
    }

    public PatcherAssetPackStateUpdateListener() {
        Log.e("AssetPackStatus", "PatcherAssetPackStateUpdateListener create");
    }

    public native void onPackStateUpdate(AssetPackState assetPackState);
};
