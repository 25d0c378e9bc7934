/*
 * Observes the push-registration request; the result body is typed as Object and never read, so
 * success and failure are only logged.
 */
package com.wellevia.global.core.net.observer;

import android.content.Context;

import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.core.net.observer.base.BaseGameObserver;

public class RegisterGlobalPushObserver extends BaseGameObserver<Object> {

  private static final String TAG = "--RegisterGlobalPushObserver--";

  public RegisterGlobalPushObserver(Context context) {
    super(context);
  }


  @Override
  protected void onError(int code, String message) {
    LogUtil.logError(TAG + "code:" + code + "\tmessage:" + message);
  }

  @Override
  protected void onSuccess(Object result) {
    LogUtil.logDebug(TAG + "success");
  }

  @Override
  protected String setTag() {
    return mContext.toString();
  }
}
