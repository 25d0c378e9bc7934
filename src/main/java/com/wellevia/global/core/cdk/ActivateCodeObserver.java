/*
 * Handles the first activation-state reply and decides what the user sees: nothing when activation
 * is not needed, a toast, or ActivateCodeActivity on its input or error view. It keeps the request
 * values to forward them to that activity.
 */
package com.wellevia.global.core.cdk;

import android.app.Activity;
import android.content.Context;

import com.wellevia.global.base.utils.ToastUtil;
import com.wellevia.global.base.commom.ResourceHelper;
import com.wellevia.global.core.bean.ActivateCodeKg;
import com.wellevia.global.core.cdk.ui.ActivateCodeActivity;
import com.wellevia.global.core.net.observer.base.BaseGameObserver;

class ActivateCodeObserver extends BaseGameObserver<ActivateCodeKg> {

  final CdkActivatorImpl activator;
  final String uid;
  final String token;
  final String serverId;
  final Activity activity;
  final CdkActivationCallback callback;

  ActivateCodeObserver(final CdkActivatorImpl activator,
      Context context,
      final Activity activity,
      final String uid,
      final String token,
      final String serverId,
      final CdkActivationCallback callback) {
    super(context);

    this.activator = activator;

    this.activity = activity;
    this.uid = uid;
    this.token = token;
    this.serverId = serverId;
    this.callback = callback;
  }

  @Override
  protected void onSuccess(ActivateCodeKg data) {
    // Any Kg other than 1 ends the flow at once through callback.finish without showing UI.
    if (data.getKg() == 1) {
      // open type 2: only show the alert message as a toast
      if (data.getOpenType() == 2) {
        ToastUtil.showShort(data.getAlertMessage());
      } else {
        // errorCode -1 with an empty errorMsg makes the activity open straight on its input view.
        activity.startActivity(ActivateCodeActivity.createIntent(activity,
            uid,
            token,
            serverId,
            -1,
            ""));
      }
    } else {
      callback.finish();
    }
  }

  @Override
  protected void onError(int code, String errorMsg) {
    // Code -1 swaps the message for the timeout string and toasts it; every error then opens the
    // activity with code and message, which shows its error view when the message is non-empty.
    if (code == -1) {
      errorMsg = ResourceHelper.getString(mContext, "global_cdk_timeout");
      ToastUtil.showShort(ResourceHelper.getString(mContext, "global_cdk_timeout"));
    }

    activity.startActivity(ActivateCodeActivity
        .createIntent(activity, uid, token, serverId, code, errorMsg));
  }

  @Override
  protected String setTag() {
    return mContext.toString();
  }
}
