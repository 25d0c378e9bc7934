/*
 * Stand-in for the Tencent GME auth-buffer generator (com.gme.av.sig.AuthBuffer; GME is not served).
 * genAuthBuffer signs "appId|roomId|openId|expiry" with HMAC-SHA256 under the app key and returns
 * the fields followed by the signature (UTF-8). The engine stand-in (ITMGContext) reads the fields
 * back to check that a buffer was made for its app, user and room and has not expired.
 */
package com.gme.av.sig;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class AuthBuffer {

    /** How long a buffer stays valid (seconds). */
    private static final long VALID_SECONDS = 3600;
    private static final AuthBuffer INSTANCE = new AuthBuffer();

    public static AuthBuffer getInstance() {
        return INSTANCE;
    }

    public byte[] genAuthBuffer(int appId, String roomId, String openId, String key) {
        long expiry = System.currentTimeMillis() / 1000 + VALID_SECONDS;
        String fields = appId + "|" + roomId + "|" + openId + "|" + expiry;
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            String sig = Base64.getEncoder().encodeToString(mac.doFinal(fields.getBytes(StandardCharsets.UTF_8)));
            return (fields + "|" + sig).getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            return new byte[0];
        }
    }

    /** The fields of a buffer (appId, roomId, openId, expiry, signature), or null when it has another shape. */
    public static String[] fieldsOf(byte[] buffer) {
        if (buffer == null) {
            return null;
        }
        String[] parts = new String(buffer, StandardCharsets.UTF_8).split("\\|", -1);
        return parts.length == 5 ? parts : null;
    }
}
