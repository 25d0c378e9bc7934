/*
 * Sends CDK screen analytics events to DfgaPlatform, one method per user action or verification
 * outcome. Every public method goes through sendEvent, which adds the app version code, logs the
 * parameters at debug level and uploads the event. Click and view events carry only the version
 * code; verification events also carry the uid and entered key, and a failure adds its reason.
 */
package com.wellevia.global.core.cdk.record;

import android.content.Context;

import com.wellevia.dfga.sdk.DfgaPlatform;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.core.utils.DeviceUtil;

import java.util.HashMap;
import java.util.Map;

public class CdkRecorderImpl implements CdkRecorder {

  private static class SingletonHolder {
    public static final CdkRecorderImpl INSTANCE = new CdkRecorderImpl();
  }

  public static CdkRecorderImpl getInstance() {
    return SingletonHolder.INSTANCE;
  }

  @Override
  public void trackSubmitClick(Context context) {
    logEvent(context, "clickCDKeySubmitButton");
  }

  private void logEvent(Context context, String event) {
    // Starts an empty map so sendEvent has one to add versionCode to.
    Map<String, String> params = new HashMap<>(2);
    sendEvent(context, event, params);
  }

  @Override
  public void trackOpenView(Context context) {
    logEvent(context, "openCDKeyView");
  }

  @Override
  public void trackRetryOpen(Context context, String errorMsg) {
    logEvent(context, "openCDKeyRetryView");
  }

  @Override
  public void trackVerifySuccess(Context context, String uid, String inputCdkey) {
    Map<String, String> params = new HashMap<>(3);
    params.put("uid", uid);
    params.put("cdkey", inputCdkey);

    sendEvent(context, "verifyCDKeySuccess", params);
  }

  @Override
  public void trackVerifyFail(Context context, String uid, String inputCdkey, String failedMsg) {
    Map<String, String> params = new HashMap<>(4);
    params.put("uid", uid);
    params.put("cdkey", inputCdkey);
    params.put("failreason", failedMsg);
    sendEvent(context, "verifyCDKeyFail", params);
  }

  private void sendEvent(Context context, String event, Map<String, String> params) {
    // A null map is replaced so versionCode can always be added; a map passed in is changed in
    // place.
    if (params == null) {
      params = new HashMap<>(1);
    }

    params.put("versionCode", String.valueOf(DeviceUtil.getVersionCode(context)));
    LogUtil.logDebug("dfga event name: " + event + ", params: " + params);

    DfgaPlatform.getInstance().uploadEvent(context, 4, event, params);
  }

  @Override
  public void trackCloseClick(Context context) {
    logEvent(context, "clickCDKeyCloseButton");
  }

  @Override
  public void trackRetryClick(Context context) {
    logEvent(context, "clickCDKeyRetryButton");
  }
}
