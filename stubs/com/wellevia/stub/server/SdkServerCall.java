/*
 * One request to the SDK server stand-in (SdkServer), as its endpoints see it: the form fields,
 * the X-Client-Data header (URL-encoded JSON of the SDK's Header bean), the calling app and its
 * key, and helpers for what nearly every endpoint does — read a field, check the uid/token pair,
 * undo the protocol's field encryption (AES of e-mail and phone fields with the first 16
 * characters of the app key, RSA of passwords with the public key handed out in the config) and
 * refuse with an error code. A Refusal thrown here becomes the {code, message} answer.
 */
package com.wellevia.stub.server;

import com.google.gson.JsonObject;
import com.wellevia.global.base.utils.CryptoUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class SdkServerCall {

    /** An error answer: the endpoint refuses the request with a code and a message. */
    public static class Refusal extends RuntimeException {
        public final int code;

        public Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public final SdkServer server;
    public final String path;
    public final Map<String, String> form;
    public final JsonObject client;
    public final String remoteIp;

    SdkServerCall(SdkServer server, String path, Map<String, String> form, JsonObject client, String remoteIp) {
        this.server = server;
        this.path = path;
        this.form = form;
        this.client = client;
        this.remoteIp = remoteIp;
    }

    public SdkServerState state() {
        return server.getState();
    }

    /** A form field, "" when absent. */
    public String field(String name) {
        String value = form.get(name);
        return value == null ? "" : value;
    }

    /** A form field that must be present and non-empty (error 10002 otherwise). */
    public String required(String name) {
        String value = field(name);
        if (value.isEmpty()) {
            throw refuse(SdkServer.ERR_PARAM, "missing parameter " + name);
        }
        return value;
    }

    public int intField(String name, int def) {
        try {
            return Integer.parseInt(field(name).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** A value of the X-Client-Data header, "" when absent. */
    public String clientValue(String name) {
        return client.has(name) && !client.get(name).isJsonNull() ? client.get(name).getAsString() : "";
    }

    /** The calling device: the header's ndid, else its udid, else "unknown". */
    public String ndid() {
        String ndid = clientValue("ndid");
        if (ndid.isEmpty()) {
            ndid = clientValue("udid");
        }
        return ndid.isEmpty() ? "unknown" : ndid;
    }

    public String appId() {
        return field("appId");
    }

    /** The key of the calling app; null before checkSign ran or for an unknown app. */
    public String appKey() {
        return state().getAppKey(appId());
    }

    public static Refusal refuse(int code, String message) {
        return new Refusal(code, message);
    }

    public long now() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * The SDK's sign: CryptoUtils.md5Hex of the field values sorted by key (sign left out), joined
     * with nothing, followed by the app key.
     */
    void checkSign() {
        String appKey = appKey();
        if (appKey == null) {
            throw refuse(SdkServer.ERR_APP, "unknown appId " + appId());
        }
        List<String> keys = new ArrayList<>(form.keySet());
        keys.remove("sign");
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            sb.append(form.get(key));
        }
        sb.append(appKey);
        if (!CryptoUtils.md5Hex(sb.toString()).equals(field("sign"))) {
            throw refuse(SdkServer.ERR_SIGN, "sign error");
        }
    }

    /** The uid/token pair of the request (uid and token fields) when the server issued it, else error 20001. */
    public SdkServerState.Account account() {
        return account(field("uid"), field("token"));
    }

    public SdkServerState.Account account(String uid, String token) {
        SdkServerState.Token issued = state().checkToken(uid, token);
        SdkServerState.Account account = issued == null ? null : state().getAccount(uid);
        if (account == null || !account.appId.equals(appId()) || account.deletedAt != 0) {
            throw refuse(SdkServer.ERR_TOKEN, "token invalid");
        }
        return account;
    }

    /** A field the SDK may send AES-encrypted with the app key (CryptoUtils default-key form); a value that does not decrypt is taken as plain. */
    public String decrypted(String name) {
        String value = field(name);
        String plain;
        try {
            plain = CryptoUtils.decryptAes(value, appKey16());
        } catch (RuntimeException e) {
            plain = null;
        }
        return plain == null || plain.isEmpty() ? value : plain;
    }

    /** Encrypts a value as the SDK's default-key AES decrypts it: CryptoUtils.encryptAes with the first 16 characters of the app key. */
    public String encrypt(String plain) {
        return CryptoUtils.encryptAes(plain, appKey16());
    }

    /** A password field: RSA-encrypted by the SDK with the config's clientPublicKey; taken as plain when it does not decrypt. */
    public String password(String name) {
        String value = field(name);
        String plain = server.rsaDecrypt(value);
        return plain == null ? value : plain;
    }

    private String appKey16() {
        String appKey = appKey();
        return appKey == null || appKey.length() < 16 ? "" : appKey.substring(0, 16);
    }
}
