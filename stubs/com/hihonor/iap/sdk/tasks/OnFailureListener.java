/* Stand-in for the Honor IAP task failure listener (the Honor SDK is not served). */
package com.hihonor.iap.sdk.tasks;

import com.hihonor.iap.framework.data.ApiException;

public interface OnFailureListener {
    void onFailure(ApiException e);
}
