/*
 * Stand-in for Play Asset Delivery's asset-pack status codes (the library is not served).
 */
package com.google.android.play.core.assetpacks.model;

public final class AssetPackStatus {
    public static final int DOWNLOADING = 2;
    public static final int TRANSFERRING = 3;

    private AssetPackStatus() {
    }
}
