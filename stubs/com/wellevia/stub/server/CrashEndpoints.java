/*
 * Crash-report endpoint of the SDK server stand-in (SdkServer): the crash SDK's trace call
 * (/crash/api/trace from crashsdk.net.NetCoreAPI, a plain form of crashType, packageName and
 * sdkVersion without the SDK sign). Each trace is kept in memory (traces()) and answered with how
 * many traces of that package and crash type the server holds; one without crashType or
 * packageName is refused (10002).
 */
package com.wellevia.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class CrashEndpoints {
    private static final List<Map<String, String>> TRACES = Collections.synchronizedList(new ArrayList<>());

    private CrashEndpoints() {
    }

    static void register(SdkServer server) {
        server.registerRaw("/crash/api/trace", CrashEndpoints::trace);
    }

    /** The traces received so far (the form of each), oldest first. */
    public static List<Map<String, String>> traces() {
        return new ArrayList<>(TRACES);
    }

    private static JsonElement trace(SdkServerCall c) {
        String crashType = c.required("crashType");
        String packageName = c.required("packageName");
        TRACES.add(new LinkedHashMap<>(c.form));
        JsonObject result = new JsonObject();
        result.addProperty("crashType", crashType);
        result.addProperty("count", traces().stream()
                .filter(t -> crashType.equals(t.get("crashType")) && packageName.equals(t.get("packageName"))).count());
        return SdkServer.answer(0, "success", result);
    }
}
