/*
 * Keeps the app id, key and open id given to init in one shared instance and passes them, with a
 * user id, to the GME AuthBuffer generator; init must run before buildAuthBuffer.
 */
package com.wellevia.voicesdk.helper;

import android.text.TextUtils;

import com.gme.av.sig.AuthBuffer;

public class AuthBufferHelper {

  private static AuthBufferHelper instance;
  private String appId;
  private String authKey;
  private String openId;

  public static AuthBufferHelper getInstance() {
    if (instance == null) {
      synchronized (AuthBufferHelper.class) {
        if (instance == null) {
          instance = new AuthBufferHelper();
        }
      }
    }
    return instance;
  }

  private AuthBufferHelper() {
  }

  public void init(String appId, String authKey, String openId) {
    this.appId = appId;
    this.authKey = authKey;
    this.openId = openId;
  }

  public byte[] buildAuthBuffer(String userId) {
    byte[] buffer;
    // An empty or null userId is replaced by "0"; appId must be a decimal integer, otherwise
    // parseInt throws NumberFormatException.
    if (TextUtils.isEmpty(userId)) {
      buffer = AuthBuffer.getInstance().genAuthBuffer(Integer.parseInt(appId), "0", openId, authKey);
    } else {
      buffer = AuthBuffer.getInstance().genAuthBuffer(Integer.parseInt(appId), userId, openId, authKey);
    }
    return buffer;
  }
}
