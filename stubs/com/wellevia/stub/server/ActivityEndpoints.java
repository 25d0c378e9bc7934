/*
 * Activity-page endpoints of the SDK server stand-in (SdkServer): the log page's upload
 * (/c/api/activity/uploadLog, signed like the SDK's calls; "files" is a JSON object of file name →
 * Base64 content). Each upload is kept in memory (app, description, file names and sizes) and
 * answered with its file count and total size.
 */
package com.wellevia.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class ActivityEndpoints {
    private static final List<JsonObject> UPLOADS = Collections.synchronizedList(new ArrayList<>());

    private ActivityEndpoints() {
    }

    static void register(SdkServer server) {
        server.register("/c/api/activity/uploadLog", ActivityEndpoints::uploadLog);
    }

    /** The uploads received so far, oldest first. */
    public static List<JsonObject> uploads() {
        return new ArrayList<>(UPLOADS);
    }

    private static JsonElement uploadLog(SdkServerCall c) {
        String files = c.field("files");
        JsonObject fileSizes = new JsonObject();
        long total = 0;
        if (!files.isEmpty()) {
            JsonObject contents;
            try {
                contents = JsonParser.parseString(files).getAsJsonObject();
            } catch (RuntimeException e) {
                throw SdkServerCall.refuse(SdkServer.ERR_PARAM, "files is not a JSON object");
            }
            for (Map.Entry<String, JsonElement> file : contents.entrySet()) {
                int size = Base64.getDecoder().decode(file.getValue().getAsString()).length;
                fileSizes.addProperty(file.getKey(), size);
                total += size;
            }
        }
        JsonObject upload = new JsonObject();
        upload.addProperty("appId", c.appId());
        upload.addProperty("description", c.field("description"));
        upload.add("files", fileSizes);
        UPLOADS.add(upload);
        JsonObject result = new JsonObject();
        result.addProperty("fileCount", fileSizes.size());
        result.addProperty("size", total);
        return result;
    }
}
