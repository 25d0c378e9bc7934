/*
 * Stand-in for the DFGA event-record library (the maker's own, not served): keeps the app
 * settings registered per task and every event it is given (plain events, net errors, game login
 * and update errors, scene enter/exit, restarts), in memory and readable through
 * getConfigs/getEvents (the example prints them); it sends nothing. initAppInfo answers the
 * config's UUID callback with one random device UUID kept for the process. getDeviceInfo reports
 * the device's model (dmd), OS version (dss), total memory in bytes (mmr), time zone offset (ctz),
 * time zone id (ctzid) and system language (csl), plus the extra device info the game added; the
 * game language and server time zone are kept as given.
 */
package com.wellevia.dfga.sdk;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

public class DfgaPlatform {

    private static final DfgaPlatform INSTANCE = new DfgaPlatform();

    private final Map<Integer, DfgaConfig> configs = new HashMap<>();
    private final List<Event> events = new ArrayList<>();
    private final Map<String, String> extraDeviceInfo = new HashMap<>();
    private final String deviceUuid = UUID.randomUUID().toString();
    private Context application;
    private String gameLanguage;
    private String gameServerId;
    private String gameServerTimezone;

    public static DfgaPlatform getInstance() {
        return INSTANCE;
    }

    private DfgaPlatform() {
    }

    public synchronized void setApplication(Context context) {
        application = context == null ? null : context.getApplicationContext();
    }

    public void initAppInfo(Context context, DfgaConfig config) {
        synchronized (this) {
            configs.put(config.getTaskId(), config);
        }
        if (config.getOnGetUUID() != null) {
            config.getOnGetUUID().onCallback(deviceUuid);
        }
    }

    /** Replaces the settings of the config's task. */
    public synchronized void updateDfgaConfig(Context context, DfgaConfig config) {
        configs.put(config.getTaskId(), config);
    }

    public synchronized void uploadEvent(Context context, int taskId, String eventName, Map<String, String> params) {
        events.add(new Event(taskId, eventName, params == null ? Collections.<String, String>emptyMap()
                : new HashMap<>(params)));
    }

    public synchronized void uploadNetError(Context context, int taskId, String url, String responseCode,
                                            String netErrorCode, String library, String libraryVersion,
                                            Map<String, String> params) {
        Map<String, String> all = params == null ? new HashMap<>() : new HashMap<>(params);
        all.put("url", url);
        all.put("responseCode", responseCode);
        all.put("netErrorCode", netErrorCode);
        all.put("library", library + " " + libraryVersion);
        events.add(new Event(taskId, "netError", all));
    }

    public void gameLoginError(Context context, int taskId, String domain, String error, String debugMessage) {
        uploadEvent(context, taskId, "gameLoginError", errorParams(domain, error, debugMessage));
    }

    public void gameUpdateError(Context context, int taskId, String url, String error, String debugMessage) {
        uploadEvent(context, taskId, "gameUpdateError", errorParams(url, error, debugMessage));
    }

    private static Map<String, String> errorParams(String where, String error, String debugMessage) {
        Map<String, String> params = new HashMap<>();
        params.put("url", where);
        params.put("error", error);
        params.put("debugMessage", debugMessage);
        return params;
    }

    public void enterGameScene(Context context, int taskId, String scene, int heartbeatIntervalSeconds,
                               Map<String, String> params) {
        Map<String, String> all = params == null ? new HashMap<>() : new HashMap<>(params);
        all.put("scene", scene);
        all.put("heartbeat", String.valueOf(heartbeatIntervalSeconds));
        uploadEvent(context, taskId, "enterGameScene", all);
    }

    public void exitGameScene(Context context, int taskId) {
        uploadEvent(context, taskId, "exitGameScene", null);
    }

    public void onRestart(Context context) {
        uploadEvent(context, 0, "restart", null);
    }

    public synchronized void addExtraDeviceInfo(Context context, Map<String, String> info) {
        if (info != null) {
            extraDeviceInfo.putAll(info);
        }
    }

    public synchronized void setGameLanguage(Context context, String language) {
        gameLanguage = language;
    }

    public synchronized void setGameServerTimezone(Context context, String serverId, String timezone) {
        gameServerId = serverId;
        gameServerTimezone = timezone;
    }

    public synchronized HashMap<String, String> getDeviceInfo(Context context) {
        HashMap<String, String> info = new HashMap<>(extraDeviceInfo);
        TimeZone zone = TimeZone.getDefault();
        info.put("ctz", String.valueOf(zone.getRawOffset() / (60 * 60 * 1000)));
        info.put("ctzid", zone.getID());
        info.put("csl", Locale.getDefault().toLanguageTag());
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memory);
        info.put("dmd", Build.MODEL);
        info.put("dss", Build.VERSION.RELEASE);
        info.put("mmr", String.valueOf(memory.totalMem));
        if (gameLanguage != null) {
            info.put("gameLanguage", gameLanguage);
        }
        if (gameServerTimezone != null) {
            info.put("gameServerId", gameServerId);
            info.put("gameServerTimezone", gameServerTimezone);
        }
        return info;
    }

    public synchronized Map<Integer, DfgaConfig> getConfigs() {
        return new HashMap<>(configs);
    }

    public synchronized List<Event> getEvents() {
        return new ArrayList<>(events);
    }

    /** One kept event: the task it belongs to, its name and its parameters. */
    public static class Event {
        public final int taskId;
        public final String name;
        public final Map<String, String> params;

        Event(int taskId, String name, Map<String, String> params) {
            this.taskId = taskId;
            this.name = name;
            this.params = params;
        }

        @Override
        public String toString() {
            return "Event{task=" + taskId + ", " + name + " " + params + "}";
        }
    }
}
