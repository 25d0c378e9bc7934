/*
 * Config, ip and device-state endpoints of the SDK server stand-in (SdkServer). The values come
 * from the server's settings (sdk-server.json: sections config, thirdAccount, unbind, kg, platform,
 * ip, privacy, push, announcement, activateCode) and from the request: the config gets the server time, this server's own
 * address as domain list, and the public key the SDK encrypts passwords with; third-account values
 * written "enc:<text>" are handed out encrypted as the SDK decrypts them (default-key AES with the
 * calling app's key); the privacy and push state are kept per device (ndid of X-Client-Data);
 * announcements are those of the asked show types in their time window; an account needs an
 * activation code (kg 1) until it activates one of the settings' codes, each good for one account.
 * The render config file (/render/config, the config's gameRenderConfigUrl) is section renderConfig.
 */
package com.wellevia.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

final class ConfigEndpoints {

    private ConfigEndpoints() {
    }

    static void register(SdkServer server) {
        server.register("/c/api/config/getV2", ConfigEndpoints::config);
        server.register("/c/api/config/get", ConfigEndpoints::config);
        server.register("/c/api/config/get/thirdAccount", ConfigEndpoints::thirdAccount);
        server.register("/c/api/config/unbind/kg", c -> c.server.getSettings("unbind"));
        server.register("/c/api/config/get/kg", c -> c.server.getSettings("kg"));
        server.register("/c/api/ip/platform", ConfigEndpoints::platform);
        server.register("/c/api/ip/getData", ConfigEndpoints::ipData);
        server.register("/c/api/device/privacy/state", ConfigEndpoints::privacyState);
        server.register("/c/api/device/privacy/read", ConfigEndpoints::privacyRead);
        server.register("/c/api/device/openPush/state", ConfigEndpoints::pushState);
        server.register("/c/api/device/update/role", ConfigEndpoints::pushUpdate);
        server.register("/c/api/announcement/list", ConfigEndpoints::announcements);
        server.register("/c/api/activateCode/device/kg", ConfigEndpoints::activateKg);
        server.register("/c/api/activateCode/activate", ConfigEndpoints::activate);
        server.registerRaw("/render/config", c -> c.server.getSettings("renderConfig")); // the config's gameRenderConfigUrl
    }

    /** AnnounceList: the settings' announcements of the showtimeType and one of the showType values, shown now. */
    private static JsonElement announcements(SdkServerCall c) {
        JsonArray shown = new JsonArray();
        JsonElement all = c.server.getSettings("announcement").get("announcements");
        List<String> showTypes = Arrays.asList(c.field("showType").split(","));
        for (JsonElement element : all == null ? new JsonArray() : all.getAsJsonArray()) {
            JsonObject announcement = element.getAsJsonObject();
            if (announcement.get("showtimeType").getAsString().equals(c.field("showtimeType"))
                    && showTypes.contains(announcement.get("showType").getAsString())
                    && announcement.get("startTime").getAsLong() <= c.now() && c.now() <= announcement.get("endTime").getAsLong()) {
                shown.add(announcement);
            }
        }
        JsonObject result = new JsonObject();
        result.add("announcements", shown);
        return result;
    }

    /** ActivateCodeKg: the settings' kg, openType and messages; kg 0 once the account has activated a code. */
    private static JsonElement activateKg(SdkServerCall c) {
        SdkServerState.Account account = c.account();
        JsonObject result = c.server.getSettings("activateCode");
        result.remove("codes");
        if (account.activateCode != null) {
            result.addProperty("kg", 0);
        }
        return result;
    }

    /** ActivateCodeResultBean: kg 1 and the success message for a settings code no other account has used. */
    private static JsonElement activate(SdkServerCall c) {
        SdkServerState.Account account = c.account();
        JsonObject settings = c.server.getSettings("activateCode");
        String code = c.field("activateCode");
        boolean free = settings.has("codes") && settings.getAsJsonArray("codes").contains(new JsonPrimitive(code));
        for (SdkServerState.Account other : c.state().getAccounts()) {
            free &= other == account || !code.equals(other.activateCode);
        }
        if (!free) {
            throw SdkServerCall.refuse(SdkServer.ERR_CODE, "invalid activation code");
        }
        account.activateCode = code;
        JsonObject result = new JsonObject();
        result.addProperty("kg", 1);
        result.add("successMessage", settings.get("successMessage"));
        return result;
    }

    /** GetConfigBean: the settings' config, plus server time, this server as domain list and the password key. */
    private static JsonElement config(SdkServerCall c) {
        JsonObject config = c.server.getSettings("config");
        config.addProperty("timestamp", c.now());
        JsonArray self = new JsonArray();
        self.add(c.server.getBaseUrl());
        if (!config.has("domains")) {
            config.add("domains", self);
        }
        if (!config.has("activityProHosts")) {
            config.add("activityProHosts", self.deepCopy());
        }
        config.addProperty("clientPublicKey", c.server.getPublicKey());
        config.add("thirdAccount", thirdAccount(c));
        return config;
    }

    /** ThirdAccountConfigBean: the settings' thirdAccount with each "enc:" value encrypted with the calling app's key. */
    private static JsonObject thirdAccount(SdkServerCall c) {
        JsonObject third = (JsonObject) encryptMarked(c, c.server.getSettings("thirdAccount"));
        third.addProperty("apjPublicKey", c.encrypt(c.server.getPublicKey())); // APJ passwords (MiscEndpoints)
        return third;
    }

    private static JsonElement encryptMarked(SdkServerCall c, JsonElement element) {
        if (element.isJsonObject()) {
            JsonObject object = element.getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                entry.setValue(encryptMarked(c, entry.getValue()));
            }
        } else if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()
                && element.getAsString().startsWith("enc:")) {
            return new JsonPrimitive(c.encrypt(element.getAsString().substring("enc:".length())));
        }
        return element;
    }

    /** PlatFormBean: the platform the settings give for the caller's channelId (X-Client-Data), else their default. */
    private static JsonElement platform(SdkServerCall c) {
        JsonObject settings = c.server.getSettings("platform");
        String channel = c.clientValue("channelId");
        JsonObject result = new JsonObject();
        result.add("platform", settings.has(channel) ? settings.get(channel) : settings.get("default"));
        return result;
    }

    /** IpLocationResult: the asked ip (clientIp, else the caller's address) with its place from the settings (entry of the ip, else default). */
    private static JsonElement ipData(SdkServerCall c) {
        String ip = c.field("clientIp").isEmpty() ? c.remoteIp : c.field("clientIp");
        JsonObject settings = c.server.getSettings("ip");
        JsonObject result = settings.has(ip) ? settings.getAsJsonObject(ip)
                : settings.has("default") ? settings.getAsJsonObject("default") : new JsonObject();
        result.addProperty("ip", ip);
        return result;
    }

    /** PrivacyStateBean: the settings' contract texts and what this device answered so far (agree, -1 = never). */
    private static JsonElement privacyState(SdkServerCall c) {
        JsonObject result = c.server.getSettings("privacy");
        result.addProperty("agree", c.state().getDevice(c.ndid()).privacyAgree);
        return result;
    }

    private static JsonElement privacyRead(SdkServerCall c) {
        c.state().getDevice(c.ndid()).privacyAgree = c.intField("agree", 0);
        return new JsonObject();
    }

    /** PushStateResultBean: the device's push switch, the settings' default until the device set one. */
    private static JsonElement pushState(SdkServerCall c) {
        int openPush = c.state().getDevice(c.ndid()).openPush;
        JsonObject settings = c.server.getSettings("push");
        JsonObject result = new JsonObject();
        result.addProperty("openPush", openPush >= 0 ? openPush : settings.has("openPush") ? settings.get("openPush").getAsInt() : 0);
        return result;
    }

    private static JsonElement pushUpdate(SdkServerCall c) {
        SdkServerState.Device device = c.state().getDevice(c.ndid());
        device.openPush = c.intField("openPush", device.openPush);
        device.pushToken = c.field("pushToken");
        device.gameRoleId = c.field("gameRoleId");
        device.gameServerId = c.field("gameServerId");
        AccountLifecycleEndpoints.reportRole(c); // the role, kept for the account (account lifecycle)
        return new JsonObject();
    }
}
