/*
 * Stand-in for the OneStore in-app purchase SDK (not served): told when the connection is set up or lost.
 */
package com.gaa.sdk.iap;

public interface PurchaseClientStateListener {

    void onSetupFinished(IapResult iapResult);

    void onServiceDisconnected();
}
