/* Stand-in for the Honor IAP consume result (the Honor SDK is not served). */
package com.hihonor.iap.sdk.bean;

public class ConsumeResult {
}
