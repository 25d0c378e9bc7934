/*
 * Names of the CDK analytics events; CdkRecorderImpl passes the same strings as literals, so
 * renaming an event means changing both places.
 */
package com.wellevia.global.core.cdk.record;

class CdkEventNames {
  public static final String EVENT_OPEN_CDKEY_VIEW = "openCDKeyView" ;
  public static final String EVENT_CLICK_SUBMIT_BUTTON = "clickCDKeySubmitButton" ;
  public static final String EVENT_OPEN_CDKEY_RETRY_VIEW = "openCDKeyRetryView" ;
  public static final String EVENT_CLICK_RETRY_BUTTON = "clickCDKeyRetryButton" ;
  public static final String EVENT_CLICK_CLOSE_BUTTON = "clickCDKeyCloseButton" ;
  public static final String EVENT_VERIFY_CDKEY_SUCCESS = "verifyCDKeySuccess" ;
  public static final String EVENT_VERIFY_CDKEY_FAIL = "verifyCDKeyFail" ;
}
