/*
 * Stand-in for the SDK-info sync library (the maker's own, not served), which hands the SDK
 * per-group parameters such as the gcode host (globalSdk / gmapiDomain). This one reads them from
 * the app's asset sdk_info_sync.json, {"<group>": {"<key>": ["value", ...]}}; a missing file,
 * group or key gives an empty array.
 */
package com.wellevia.sdkinfosync;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class SDKInfoSyncAPI {
    private static final String ASSET = "sdk_info_sync.json";

    /** The synced parameter file. */
    public static class ConfigFile {
        public static String[] getSDKParamArray(Context context, String group, String key) {
            try (InputStream in = context.getAssets().open(ASSET)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                JSONObject groupObject = new JSONObject(out.toString("UTF-8")).optJSONObject(group);
                JSONArray values = groupObject == null ? null : groupObject.optJSONArray(key);
                String[] result = new String[values == null ? 0 : values.length()];
                for (int i = 0; i < result.length; i++) {
                    result[i] = values.optString(i);
                }
                return result;
            } catch (Exception e) {
                return new String[0];
            }
        }
    }
}
