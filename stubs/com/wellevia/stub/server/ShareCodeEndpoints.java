/*
 * A part of the SDK server stand-in (SdkServer): share codes, QR login, login devices and
 * inherit (migration) codes, with their state kept here per account for one server run.
 * - Share code: an account issues one live code (expiry and device limit from the request, else
 *   the settings section "shareCode"); another device logs in with it (loginType 18) while it is
 *   live and the limit is not reached; the owner lists and disables those devices or the code, and
 *   a share-code token logs in again only while its code is live and its device not disabled.
 * - QR login: openQrCode stands for the other screen's login page (it shows a code, settings
 *   section "shareCodeQr"); a logged-in player who scans it approves it, and the other screen then
 *   holds a token of that account (qrLogin) — loginType 22.
 * - Devices: the devices an account holds live tokens on (name and OS as each device last
 *   reported them); deleting one drops the account's tokens there.
 * - Inherit code: the player sets a code (or the server makes one); uid + code log in (loginType 13).
 */
package com.wellevia.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.wellevia.stub.server.SdkServerState.Account;
import com.wellevia.stub.server.SdkServerState.Token;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ShareCodeEndpoints {

    /** Error codes of this part: no live share code, share code full, no such QR code, wrong inherit code. */
    public static final int ERR_NO_SHARE_CODE = 20101;
    public static final int ERR_SHARE_CODE_FULL = 20102;
    public static final int ERR_QR_CODE = 20103;
    public static final int ERR_INHERIT_CODE = 20104;

    static final int TYPE_INHERIT = 13;
    static final int TYPE_SHARE = 18;
    static final int TYPE_QR = 22;
    private static final String CODE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    /** One share code: owner, limits and the devices that logged in with it (ndid -> last login time). */
    private static class Share {
        final String code;
        final String uid;
        final long expireTime;
        final long deviceCountMax;
        final Map<String, Long> devices = new LinkedHashMap<>();

        Share(String code, String uid, long expireTime, long deviceCountMax) {
            this.code = code;
            this.uid = uid;
            this.expireTime = expireTime;
            this.deviceCountMax = deviceCountMax;
        }
    }

    /** One QR code shown on another screen: its device, expiry, and the token issued once scanned. */
    private static class Qr {
        final String ndid;
        final long expireTime;
        Token token;

        Qr(String ndid, long expireTime) {
            this.ndid = ndid;
            this.expireTime = expireTime;
        }
    }

    private static final Map<String, Share> sharesByUid = new LinkedHashMap<>();
    private static final Map<String, Share> sharesByCode = new LinkedHashMap<>();
    private static final Map<String, Qr> qrCodes = new LinkedHashMap<>();
    private static final Map<String, String> inheritCodes = new LinkedHashMap<>();

    private ShareCodeEndpoints() {
    }

    static void register(SdkServer server) {
        server.register("/c/api/loginShareCode/get/text", ShareCodeEndpoints::shareCodeGet);
        server.register("/c/api/loginShareCode/generate", ShareCodeEndpoints::shareCodeGenerate);
        server.register("/c/api/loginShareCode/disable", ShareCodeEndpoints::shareCodeDisable);
        server.register("/c/api/loginShareCode/exist", c -> exist(liveShare(c, c.account().uid) != null));
        server.register("/c/api/loginShareCode/login", ShareCodeEndpoints::shareCodeLogin);
        server.register("/c/api/loginShareCode/tokenLogin", ShareCodeEndpoints::shareCodeTokenLogin);
        server.register("/c/api/loginShareCode/device/list", ShareCodeEndpoints::shareCodeDevices);
        server.register("/c/api/loginShareCode/device/disable", ShareCodeEndpoints::shareCodeDeviceDisable);
        server.register("/c/api/loginQrcode/exist", c -> exist(liveQr(c, c.field("loginQrcode")) != null));
        server.register("/c/api/loginQrcode/scan", ShareCodeEndpoints::qrScan);
        server.register("/c/api/device/list", ShareCodeEndpoints::devices);
        server.register("/c/api/device/delete", ShareCodeEndpoints::deviceDelete);
        server.register("/c/api/user/inherit/code/create", ShareCodeEndpoints::inheritCreate);
        server.register("/c/api/user/inherit/code/login", ShareCodeEndpoints::inheritLogin);
    }

    /** Forgets every code (a new server run). */
    static void clear() {
        sharesByUid.clear();
        sharesByCode.clear();
        qrCodes.clear();
        inheritCodes.clear();
    }

    /** Notes the calling device's name and OS type as its X-Client-Data reports them. */
    static void noteDevice(SdkServerCall c) {
        SdkServerState.Device device = c.state().getDevice(c.ndid());
        device.deviceName = c.clientValue("deviceName");
        try {
            device.osType = Integer.parseInt(c.clientValue("osType"));
        } catch (NumberFormatException e) {
            device.osType = 0;
        }
    }

    /** Whether the account has a live share code (the user centre's shareCodeExist). */
    static boolean hasShareCode(SdkServerCall c, String uid) {
        return liveShare(c, uid) != null;
    }

    // ---- share codes ----

    private static Share liveShare(SdkServerCall c, String uid) {
        Share share = sharesByUid.get(uid);
        return share != null && share.expireTime > c.now() ? share : null;
    }

    private static JsonElement shareCodeGet(SdkServerCall c) {
        Share share = liveShare(c, c.account().uid);
        if (share == null) {
            throw SdkServerCall.refuse(ERR_NO_SHARE_CODE, "no share code");
        }
        return shareBean(c, share);
    }

    /** A new code replaces the account's old one (whose devices then lose it). */
    private static JsonElement shareCodeGenerate(SdkServerCall c) {
        Account account = c.account();
        JsonObject settings = c.server.getSettings("shareCode");
        long expire = c.intField("expireTimeFromNow", setting(settings, "expireSeconds", 7 * 24 * 3600));
        long max = c.intField("deviceCountMax", setting(settings, "deviceCountMax", 1));
        if (expire <= 0 || max <= 0) {
            throw SdkServerCall.refuse(SdkServer.ERR_PARAM, "expireTimeFromNow and deviceCountMax must be positive");
        }
        dropShare(account.uid);
        String code;
        do {
            code = randomCode(c, setting(settings, "codeLength", 8));
        } while (sharesByCode.containsKey(code));
        Share share = new Share(code, account.uid, c.now() + expire, max);
        sharesByUid.put(account.uid, share);
        sharesByCode.put(code, share);
        return shareBean(c, share);
    }

    private static JsonElement shareCodeDisable(SdkServerCall c) {
        if (dropShare(c.account().uid) == null) {
            throw SdkServerCall.refuse(ERR_NO_SHARE_CODE, "no share code");
        }
        return new JsonObject();
    }

    private static Share dropShare(String uid) {
        Share share = sharesByUid.remove(uid);
        if (share != null) {
            sharesByCode.remove(share.code);
        }
        return share;
    }

    /** Logs the calling device in to the code's account while the code is live and has room for it. */
    private static JsonElement shareCodeLogin(SdkServerCall c) {
        Share share = sharesByCode.get(c.required("shareCode").trim().toUpperCase());
        if (share == null || share.expireTime <= c.now()) {
            throw SdkServerCall.refuse(ERR_NO_SHARE_CODE, "share code invalid or expired");
        }
        if (!share.devices.containsKey(c.ndid()) && share.devices.size() >= share.deviceCountMax) {
            throw SdkServerCall.refuse(ERR_SHARE_CODE_FULL, "share code used on too many devices");
        }
        share.devices.put(c.ndid(), c.now());
        Account account = c.state().getAccount(share.uid);
        return AccountEndpoints.login(c, account, TYPE_SHARE, false);
    }

    /** A share-code token logs in again only while its code is live and its device still on it. */
    private static JsonElement shareCodeTokenLogin(SdkServerCall c) {
        Account account = c.account();
        Token token = c.state().checkToken(account.uid, c.field("token"));
        Share share = liveShare(c, account.uid);
        if (token.loginType != TYPE_SHARE || share == null || !share.devices.containsKey(token.ndid)) {
            c.state().removeToken(token.token);
            throw SdkServerCall.refuse(SdkServer.ERR_TOKEN, "share code login no longer valid");
        }
        share.devices.put(token.ndid, c.now());
        return AccountEndpoints.loginBean(account, token, false);
    }

    private static JsonElement shareCodeDevices(SdkServerCall c) {
        Share share = liveShare(c, c.account().uid);
        JsonArray list = new JsonArray();
        for (Map.Entry<String, Long> device : share == null ? Map.<String, Long>of().entrySet() : share.devices.entrySet()) {
            list.add(deviceBean(c, device.getKey(), device.getValue()));
        }
        return deviceList(list);
    }

    /** Takes a device off the code: its share-code tokens of this account end. */
    private static JsonElement shareCodeDeviceDisable(SdkServerCall c) {
        Account account = c.account();
        Share share = liveShare(c, account.uid);
        String ndid = c.required("disableNdid");
        if (share == null || share.devices.remove(ndid) == null) {
            throw SdkServerCall.refuse(SdkServer.ERR_PARAM, "device not on the share code");
        }
        for (Token token : c.state().getTokensOfDevice(ndid)) {
            if (token.uid.equals(account.uid) && token.loginType == TYPE_SHARE) {
                c.state().removeToken(token.token);
            }
        }
        return new JsonObject();
    }

    private static JsonObject shareBean(SdkServerCall c, Share share) {
        JsonObject bean = new JsonObject();
        bean.addProperty("shareCode", share.code);
        String image = c.server.getSettings("shareCode").has("imageUrl")
                ? c.server.getSettings("shareCode").get("imageUrl").getAsString() : "";
        bean.addProperty("imageUrl", image.replace("{code}", share.code));
        bean.addProperty("expireTime", share.expireTime);
        bean.addProperty("deviceCountMax", share.deviceCountMax);
        bean.addProperty("deviceCountUsed", share.devices.size());
        return bean;
    }

    // ---- QR login ----

    /**
     * The other screen's part: shows a new QR code for its device (expiry from the settings
     * section "shareCodeQr"); returns the code a player scans.
     */
    public static String openQrCode(String ndid) {
        SdkServer server = SdkServer.getInstance();
        synchronized (server.getState()) {
            String code = server.getState().randomHex(12);
            qrCodes.put(code, new Qr(ndid, System.currentTimeMillis() / 1000 + setting(server.getSettings("shareCodeQr"), "expireSeconds", 300)));
            return code;
        }
    }

    /** The other screen's poll: the uid and token it was given once the code was scanned, else null. */
    public static String[] qrLogin(String code) {
        synchronized (SdkServer.getInstance().getState()) {
            Qr qr = qrCodes.get(code);
            return qr == null || qr.token == null ? null : new String[]{qr.token.uid, qr.token.token};
        }
    }

    private static Qr liveQr(SdkServerCall c, String code) {
        Qr qr = qrCodes.get(code);
        return qr != null && qr.token == null && qr.expireTime > c.now() ? qr : null;
    }

    /** The scanning account (userId/token) approves the code: the code's device gets a token of that account. */
    private static JsonElement qrScan(SdkServerCall c) {
        Account account = c.account(c.field("userId"), c.field("token"));
        Qr qr = liveQr(c, c.required("loginQrcode"));
        if (qr == null) {
            throw SdkServerCall.refuse(ERR_QR_CODE, "QR code invalid or expired");
        }
        qr.token = c.state().issueToken(account, qr.ndid, TYPE_QR, c.now());
        return new JsonObject();
    }

    // ---- login devices ----

    /** The devices the account holds live tokens on, with each one's latest login. */
    private static JsonElement devices(SdkServerCall c) {
        Account account = c.account();
        Map<String, Long> last = new LinkedHashMap<>();
        for (Token token : c.state().getTokens()) {
            if (token.uid.equals(account.uid)) {
                last.merge(token.ndid, token.issueTime, Math::max);
            }
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, Long> device : last.entrySet()) {
            list.add(deviceBean(c, device.getKey(), device.getValue()));
        }
        return deviceList(list);
    }

    /** Signs the account out of a device: its tokens there end. */
    private static JsonElement deviceDelete(SdkServerCall c) {
        Account account = c.account();
        String ndid = c.required("ndid");
        int removed = 0;
        for (Token token : c.state().getTokensOfDevice(ndid)) {
            if (token.uid.equals(account.uid)) {
                c.state().removeToken(token.token);
                removed++;
            }
        }
        if (removed == 0) {
            throw SdkServerCall.refuse(SdkServer.ERR_PARAM, "account not logged in on that device");
        }
        return new JsonObject();
    }

    private static JsonObject deviceBean(SdkServerCall c, String ndid, long lastLoginTime) {
        SdkServerState.Device device = c.state().getDevice(ndid);
        JsonObject bean = new JsonObject();
        bean.addProperty("ndid", ndid);
        bean.addProperty("deviceName", device.deviceName == null || device.deviceName.isEmpty() ? ndid : device.deviceName);
        bean.addProperty("lastLoginTime", lastLoginTime);
        bean.addProperty("osType", device.osType);
        bean.addProperty("isSelf", ndid.equals(c.ndid()) ? 1 : 0);
        return bean;
    }

    private static JsonObject deviceList(JsonArray list) {
        JsonObject result = new JsonObject();
        result.add("devices", list);
        return result;
    }

    // ---- inherit codes ----

    /** Sets the account's inherit code to the one given (at most 8 characters), or makes one when none is given. */
    private static JsonElement inheritCreate(SdkServerCall c) {
        Account account = c.account();
        String code = c.field("inheritCode").trim();
        if (code.length() > 8) {
            throw SdkServerCall.refuse(SdkServer.ERR_PARAM, "inherit code longer than 8 characters");
        }
        inheritCodes.put(account.uid, code.isEmpty() ? randomCode(c, 8) : code);
        JsonObject result = new JsonObject();
        result.addProperty("inheritCode", inheritCodes.get(account.uid));
        return result;
    }

    private static JsonElement inheritLogin(SdkServerCall c) {
        Account account = c.state().getAccount(c.required("uid"));
        String code = inheritCodes.get(c.field("uid"));
        if (account == null || !account.appId.equals(c.appId()) || code == null || !code.equals(c.required("inheritCode"))) {
            throw SdkServerCall.refuse(ERR_INHERIT_CODE, "wrong uid or inherit code");
        }
        JsonObject bean = AccountEndpoints.login(c, account, TYPE_INHERIT, false);
        bean.addProperty("inheritCode", code);
        return bean;
    }

    // ---- helpers ----

    private static JsonObject exist(boolean exist) {
        JsonObject result = new JsonObject();
        result.addProperty("exist", exist ? 1 : 0);
        return result;
    }

    private static int setting(JsonObject settings, String name, int def) {
        return settings.has(name) ? settings.get(name).getAsInt() : def;
    }

    private static String randomCode(SdkServerCall c, int length) {
        String hex = c.state().randomHex(length);
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < length; i++) {
            code.append(CODE_CHARS.charAt(Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16) % CODE_CHARS.length()));
        }
        return code.toString();
    }
}
