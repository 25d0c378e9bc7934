/*
 * Builds the signed form fields for the config request and an optional base-URL map. The sign is
 * the MD5 hex of all parameter values ordered by key name, followed by the app key.
 */
package com.wellevia.voicesdk.utils;

import android.text.TextUtils;

import com.wellevia.voicesdk.net.NetConstants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignUtil {

  /**
   * 本地生成带签名的请求参数 (roleId、serverId、userId、roomId 为固定值)
   */
  public static Map<String, String> buildSignedParams(String appId, String appKey, String channel) {
    Map<String, String> params = new HashMap<>();
    params.put(NetConstants.SignParams.APP_ID, appId);
    params.put(NetConstants.SignParams.CHANNEL, channel);
    // Millisecond timestamp, so each call yields a different sign.
    params.put(NetConstants.SignParams.TIMESTAMP, String.valueOf(System.currentTimeMillis()));
    params.put("roleId","12345");
    params.put("serverId","145");
    params.put("userId","9_2770552");
    params.put("roomId","");
    // Computed before SIGN is inserted, so the sign never covers itself; the empty roomId adds
    // nothing to the joined string.
    params.put(NetConstants.SignParams.SIGN, computeSign(appKey, params));
    return params;
  }

  private static String computeSign(String secret, Map<String, String> params) {
    // Keys sort as appId, channel, roleId, roomId, serverId, t, userId; only the values are
    // joined, and the keys are left out.
    List<String> keyList = new ArrayList<>(params.keySet());
    Collections.sort(keyList, new Comparator<String>() {
      @Override
      public int compare(String lhs, String rhs) {
        return lhs.compareTo(rhs);
      }
    });
    StringBuilder signBuilder = new StringBuilder();
    for (String k : keyList) {
      signBuilder.append(params.get(k) == null ? "" : params.get(k));
    }
    signBuilder.append(secret);
    return ConvertUtil2.md5Hex(signBuilder.toString());
  }

  public static Map<String, String> buildBaseUrlParams() {
    Map<String, String> params = new HashMap<>();
    // With an empty or null baseUrl the map stays empty.
    if (!TextUtils.isEmpty(NetConstants.baseUrl)) {
      params.put(NetConstants.CHANGE_BASE_URL_KEY, NetConstants.baseUrl);
    }
    return params;
  }
}
