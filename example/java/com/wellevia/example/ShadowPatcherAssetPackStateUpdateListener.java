/*
 * The engine's side of the patcher's asset-pack listener: PatcherAssetPackStateUpdateListener
 * hands each Play asset pack state to the native onPackStateUpdate, which the game engine
 * implements. In the example run this Robolectric shadow stands in for it and prints the update.
 */
package com.wellevia.example;

import com.google.android.play.core.assetpacks.AssetPackState;
import com.wellevia.patcher.aab.PatcherAssetPackStateUpdateListener;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(PatcherAssetPackStateUpdateListener.class)
public class ShadowPatcherAssetPackStateUpdateListener {

    @Implementation
    protected void onPackStateUpdate(AssetPackState state) {
        System.out.println("[engine] onPackStateUpdate(" + state.name() + ", status " + state.status() + ", "
                + state.bytesDownloaded() + "/" + state.totalBytesToDownload() + " bytes, "
                + state.transferProgressPercentage() + "%)");
    }
}
