/*
 * Passes ActivateCodeActivity's finish and cancel events through unchanged to the caller's
 * CdkActivationCallback.
 */
package com.wellevia.global.core.cdk;

import com.wellevia.global.core.cdk.ui.ActivateCodeActivity;

class VerifyFinishCallback implements ActivateCodeActivity.VerifyFinishListener {

  final CdkActivatorImpl activator;
  final CdkActivationCallback callback;

  VerifyFinishCallback(final CdkActivatorImpl activator, final CdkActivationCallback callback) {
    this.activator = activator;
    this.callback = callback;
  }

  @Override
  public void cancel() {
    callback.cancel();
  }

  @Override
  public void finish() {
    callback.finish();
  }
}
