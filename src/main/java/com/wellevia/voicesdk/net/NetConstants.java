/*
 * Holds network constants: the config endpoint path, a port, request parameter names used when
 * signing, and a mutable baseUrl that SignUtil forwards only when non-empty.
 */
package com.wellevia.voicesdk.net;

public class NetConstants {
  public final static String CHANGE_BASE_URL_KEY = "change_base_url";

  public static String baseUrl = "";

  /**
   * Throws if ever invoked, so this constants holder is never instantiated.
   */
  private NetConstants() {
    throw new IllegalStateException("NConstants class");
  }

  public static final String CONFIG_PATH = "/api/gme/config";

  public class Ports {
    public static final int SERVER_PORT = 7002;
  }

  public class SignParams {
    public static final String APP_ID = "appId";
    public static final String APP_KEY = "appKey";
    public static final String SIGN = "sign";
    public static final String CHANNEL = "channel";
    public static final String TIMESTAMP = "t";
  }

}
