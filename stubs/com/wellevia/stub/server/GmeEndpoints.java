/*
 * GME config endpoint of the SDK server stand-in (SdkServer): /api/gme/config, which the voice SDK
 * calls (signed form: appId, channel, t, role/server/user/room ids, sign) for the voice platform's
 * app id and key. Each app and channel gets its own pair, made on the first request and kept in
 * memory: secretId is a numeric GME app id, secretKey a random key.
 */
package com.wellevia.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

final class GmeEndpoints {

    /** "appId/channel" -> {secretId, secretKey}. */
    private static final Map<String, JsonObject> ISSUED = new HashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    private GmeEndpoints() {
    }

    static void register(SdkServer server) {
        server.register("/api/gme/config", GmeEndpoints::config);
    }

    private static JsonElement config(SdkServerCall c) {
        String key = c.appId() + "/" + c.required("channel");
        synchronized (ISSUED) {
            JsonObject pair = ISSUED.get(key);
            if (pair == null) {
                pair = new JsonObject();
                pair.addProperty("secretId", String.valueOf(1400000000 + RANDOM.nextInt(100000000)));
                pair.addProperty("secretKey", c.state().randomHex(16));
                ISSUED.put(key, pair);
            }
            return pair.deepCopy();
        }
    }
}
