/*
 * Stand-in for Play Asset Delivery's listener of asset-pack state changes (the library is not
 * served): the store calls it with each new state of a pack.
 */
package com.google.android.play.core.assetpacks;

public interface AssetPackStateUpdateListener {

    void onStateUpdate(AssetPackState state);
}
