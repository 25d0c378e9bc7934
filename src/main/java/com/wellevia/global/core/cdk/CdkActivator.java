/*
 * Starts CD-key activation for a signed-in user: CdkActivatorImpl asks the server whether the
 * user needs a key and, if so, opens ActivateCodeActivity; the callback hears how it ended.
 * CdkActivatorProxy is the public entry point.
 */
package com.wellevia.global.core.cdk;

import android.app.Activity;

public interface CdkActivator {
    void activate(Activity activity, String uid, String token, String serverId, CdkActivationCallback callback);
}
