/*
 * Media upload endpoint of the SDK server stand-in (SdkServer): /api/moment/upload, which the
 * activity pages' media uploads call (signed form: appId, t, type, fileName, file as Base64).
 * Each file is kept in memory and answered with the URL it is listed under and its size.
 */
package com.wellevia.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

public final class MediaEndpoints {

    /** The uploaded files, oldest first: type, fileName, bytes. */
    private static final List<Object[]> FILES = Collections.synchronizedList(new ArrayList<>());

    private MediaEndpoints() {
    }

    static void register(SdkServer server) {
        server.register("/api/moment/upload", MediaEndpoints::upload);
    }

    /** The uploads received so far: {type, fileName, byte[]} each. */
    public static List<Object[]> files() {
        return new ArrayList<>(FILES);
    }

    private static JsonElement upload(SdkServerCall c) {
        byte[] bytes;
        try {
            bytes = Base64.getDecoder().decode(c.required("file"));
        } catch (IllegalArgumentException e) {
            throw SdkServerCall.refuse(SdkServer.ERR_PARAM, "file is no Base64");
        }
        FILES.add(new Object[]{c.field("type"), c.field("fileName"), bytes});
        JsonObject result = new JsonObject();
        result.addProperty("url", c.server.getBaseUrl() + "/api/moment/files/" + FILES.size() + "/" + c.field("fileName"));
        result.addProperty("size", bytes.length);
        return result;
    }
}
