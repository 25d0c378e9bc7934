/* Stand-in for the Honor IAP environment-check result (the Honor SDK is not served). */
package com.hihonor.iap.sdk.bean;

public class IsEnvReadyResult {
}
