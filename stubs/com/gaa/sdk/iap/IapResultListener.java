/*
 * Stand-in for the OneStore in-app purchase SDK (not served): answer of the login and update flows.
 */
package com.gaa.sdk.iap;

public interface IapResultListener {

    void onResponse(IapResult iapResult);
}
