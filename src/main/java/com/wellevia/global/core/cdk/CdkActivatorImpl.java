/*
 * Starts CDK activation by registering a finish listener on ActivateCodeActivity and then
 * requesting the activation state, with ActivateCodeObserver handling the reply.
 */
package com.wellevia.global.core.cdk;

import android.app.Activity;

import com.wellevia.global.core.cdk.ui.ActivateCodeActivity;
import com.wellevia.global.core.net.ApiServiceManager2;

class CdkActivatorImpl implements CdkActivator {

  @Override
  public void activate(Activity activity, String uid, String token, String serverId, CdkActivationCallback callback) {

    activity.runOnUiThread(() ->
        requestActivation(callback, activity, uid, token, serverId));
  }

  private void requestActivation(CdkActivationCallback callback,
      Activity activity,
      String uid,
      String token,
      String serverId) {
    // Set before the request so the listener is in place when the observer opens the activity; a
    // later activate call replaces it.
    ActivateCodeActivity.setVerifyFinishListener(new VerifyFinishCallback(this, callback));

    ApiServiceManager2.getActivateCodeKg(activity,
        uid,
        token,
        serverId,
        true,
        new ActivateCodeObserver(this, activity, activity, uid, token, serverId, callback));
  }
}
