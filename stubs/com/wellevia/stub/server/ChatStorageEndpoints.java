/*
 * Chat and object-storage parts of the SDK server stand-in (SdkServer), state in memory.
 *
 * Chat (contexts /app/config/ and /im/, form posts of chat.core.ChatApi2): each request names its
 * app (oneAppId, a known app of the server) and carries the chat sign (SHA-256, Base64, over the
 * parameters sorted by key as key=value&..., prefixed by the slice of the app key the SDK takes);
 * /im/user/getToken/v2 issues a token for the role, and the group and profile calls need it in the
 * token header. Groups, members, profiles and silences live here; the answer is
 * {code, message, result} with code 0 on success.
 *
 * Storage: /cos/api/getTmpSecret and /cos/api/getRule are SDK-signed posts (SdkServer checks
 * appId and sign) answering a temporary secret (its encrypt key stays the same for an app's
 * business and player) and the business's download rules (settings section "cos"; the CDN host
 * defaults to this server's /storage/). The context /storage/ serves the objects put with
 * putObject: GET and HEAD with x-cos-meta-encode (Base64 of the config key whose secret encrypted
 * it) for encoded ones, ?imageInfo as {width, height, size, format} read from the image, 404 for
 * what it does not hold.
 */
package com.wellevia.stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

public class ChatStorageEndpoints {

    public static final int ERR_GROUP_EXISTS = 40001;
    public static final int ERR_NOT_OWNER = 40003;
    public static final int ERR_NO_GROUP = 40004;
    public static final int ERR_NOT_MEMBER = 40005;

    /** A chat group: its name, owner role, the game's data and the members (roleId -> {roleId, nickname, type, ext}). */
    public static class Group {
        public final String gid;
        public String name;
        public String ownerRoleId;
        public String gameExt;
        public String serverId;
        public final Map<String, JsonObject> members = new LinkedHashMap<>();

        Group(String gid) {
            this.gid = gid;
        }
    }

    /** A role that took a chat token: app, player, profile. */
    public static class ChatUser {
        public String oneAppId;
        public String userId;
        public String roleId;
        public String nickname;
        public String avatar;
        public String ext;
    }

    /** A stored object: its bytes and, for encoded ones, the config key of the secret that encrypted them. */
    private static class StoredObject {
        final byte[] bytes;
        final String encodeKey;

        StoredObject(byte[] bytes, String encodeKey) {
            this.bytes = bytes;
            this.encodeKey = encodeKey;
        }
    }

    private final SdkServer server;
    private final Map<String, ChatUser> tokens = new LinkedHashMap<>();
    private final Map<String, Group> groups = new LinkedHashMap<>();
    private final Map<String, List<JsonObject>> silences = new LinkedHashMap<>();
    private final Map<String, String> secrets = new LinkedHashMap<>();
    private final Map<String, StoredObject> objects = new LinkedHashMap<>();

    ChatStorageEndpoints(SdkServer server) {
        this.server = server;
        server.register("/cos/api/getTmpSecret", this::tmpSecret);
        server.register("/cos/api/getRule", this::rule);
    }

    /** Empties the state (the server starts anew). */
    synchronized void clear() {
        tokens.clear();
        groups.clear();
        silences.clear();
        secrets.clear();
        objects.clear();
    }

    /** Adds the chat and storage contexts to a server that starts listening. */
    void start(HttpServer http) {
        http.createContext("/app/config/", this::chat);
        http.createContext("/im/", this::chat);
        http.createContext("/storage/", this::storage);
    }

    public synchronized Group getGroup(String gid) {
        return groups.get(gid);
    }

    /** Silences roleId for functionType during the next seconds. */
    public synchronized void silence(String roleId, int functionType, long seconds) {
        JsonObject entry = new JsonObject();
        entry.addProperty("roleId", roleId);
        entry.addProperty("functionType", functionType);
        entry.addProperty("endTime", System.currentTimeMillis() / 1000 + seconds);
        silences.computeIfAbsent(roleId, k -> new ArrayList<>()).add(entry);
    }

    /** Stores an object under path (below /storage/); encodeKey is null for plain content. */
    public synchronized void putObject(String path, byte[] bytes, String encodeKey) {
        objects.put(path, new StoredObject(bytes, encodeKey));
    }

    // ---- storage ----

    private JsonElement tmpSecret(SdkServerCall c) {
        String owner = c.appId() + "|" + c.required("businessType") + "|" + c.field("objectType") + "|" + c.field("uid");
        JsonObject result = new JsonObject();
        synchronized (this) {
            result.addProperty("encryptkey", secrets.computeIfAbsent(owner, k -> c.state().randomHex(16)));
        }
        result.addProperty("startTime", c.now());
        result.addProperty("expiredTime", c.now() + 1800);
        return result;
    }

    private JsonElement rule(SdkServerCall c) {
        c.required("businessType");
        JsonObject rule = server.getSettings("cos");
        if (!rule.has("cndHost")) {
            rule.addProperty("cndHost", server.getBaseUrl().substring("http://".length()) + "/storage");
        }
        return rule;
    }

    private synchronized void storage(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/storage/".length());
        String query = exchange.getRequestURI().getQuery();
        StoredObject object = objects.get(path);
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        int status = 200;
        byte[] body = new byte[0];
        if (object == null) {
            status = 404;
        } else if (query != null && query.startsWith("imageInfo")) {
            JsonObject info = imageInfo(object.bytes);
            status = info == null ? 400 : 200;
            body = info == null ? body : info.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
        } else {
            body = object.bytes;
            if (object.encodeKey != null) {
                exchange.getResponseHeaders().set("x-cos-meta-encode",
                        Base64.getEncoder().encodeToString(object.encodeKey.getBytes(StandardCharsets.UTF_8)));
            }
        }
        System.out.println("[sdk-server] " + exchange.getRequestMethod() + " /storage/" + path + " -> " + status);
        exchange.sendResponseHeaders(status, head || body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (!head) {
                out.write(body);
            }
        }
    }

    private static JsonObject imageInfo(byte[] bytes) throws IOException {
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(bytes));
        if (image == null) {
            return null;
        }
        JsonObject info = new JsonObject();
        info.addProperty("width", String.valueOf(image.getWidth()));
        info.addProperty("height", String.valueOf(image.getHeight()));
        info.addProperty("size", String.valueOf(bytes.length));
        try (ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(bytes))) {
            java.util.Iterator<ImageReader> readers = ImageIO.getImageReaders(in);
            info.addProperty("format", readers.hasNext() ? readers.next().getFormatName().toLowerCase() : "");
        }
        return info;
    }

    // ---- chat ----

    private synchronized void chat(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = new LinkedHashMap<>();
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : text.isEmpty() ? new String[0] : text.split("&")) {
            int eq = pair.indexOf('=');
            form.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        JsonObject answer;
        try {
            answer = SdkServer.answer(0, "success", chatAnswer(path, form, exchange.getRequestHeaders().getFirst("token")));
        } catch (SdkServerCall.Refusal refusal) {
            answer = SdkServer.answer(refusal.code, refusal.getMessage(), null);
        } catch (RuntimeException e) {
            answer = SdkServer.answer(500, "server error: " + e, null);
        }
        System.out.println("[sdk-server] POST " + path + " -> " + answer.get("code"));
        byte[] bytes = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonElement chatAnswer(String path, Map<String, String> form, String token) {
        String appKey = server.getState().getAppKey(value(form, "oneAppId"));
        if (appKey == null || appKey.length() < 31) {
            throw SdkServerCall.refuse(SdkServer.ERR_APP, "unknown oneAppId " + value(form, "oneAppId"));
        }
        if (!chatSign(form, appKey).equals(value(form, "sign"))) {
            throw SdkServerCall.refuse(SdkServer.ERR_SIGN, "sign error");
        }
        if (path.equals("/app/config/get")) {
            return server.getSettings("chat");
        }
        if (path.equals("/im/user/getToken/v2")) {
            return issueToken(form);
        }
        ChatUser user = tokens.get(token);
        if (user == null || !user.oneAppId.equals(form.get("oneAppId"))) {
            throw SdkServerCall.refuse(SdkServer.ERR_TOKEN, "token invalid");
        }
        switch (path) {
            case "/im/update/user/info":
                user.nickname = value(form, "nickname");
                user.avatar = value(form, "avatar");
                user.ext = form.containsKey("ext") ? form.get("ext") : user.ext;
                return null;
            case "/im/get/user/silence/list":
                return silenced(form);
            case "/im/create/group":
                return createGroup(form, user);
            default:
                break;
        }
        Group group = groups.get(value(form, "gid"));
        if (group == null) {
            throw SdkServerCall.refuse(ERR_NO_GROUP, "no group " + value(form, "gid"));
        }
        boolean owner = user.roleId.equals(group.ownerRoleId);
        switch (path) {
            case "/im/dismiss/group":
                requireOwner(owner);
                groups.remove(group.gid);
                return null;
            case "/im/add/group/member":
                addMembers(group, value(form, "groupMembers"));
                return null;
            case "/im/remove/group/member":
                for (JsonElement roleId : JsonParser.parseString(value(form, "roleIds")).getAsJsonArray()) {
                    // a kick ("1") is the owner's; leaving ("0") is each role's own
                    if ("1".equals(form.get("isKicked")) ? !owner : !roleId.getAsString().equals(user.roleId)) {
                        throw SdkServerCall.refuse(ERR_NOT_OWNER, "may not remove " + roleId.getAsString());
                    }
                    group.members.remove(roleId.getAsString());
                }
                return null;
            case "/im/update/group/owner":
                requireOwner(owner);
                if (!group.members.containsKey(value(form, "ownerRoleId"))) {
                    throw SdkServerCall.refuse(ERR_NOT_MEMBER, "not a member: " + value(form, "ownerRoleId"));
                }
                group.ownerRoleId = value(form, "ownerRoleId");
                return null;
            case "/im/update/group/name":
                group.name = value(form, "groupName");
                return null;
            default:
                throw SdkServerCall.refuse(404, "no such endpoint: " + path);
        }
    }

    private JsonElement issueToken(Map<String, String> form) {
        ChatUser user = new ChatUser();
        user.oneAppId = value(form, "oneAppId");
        user.userId = value(form, "userId");
        user.roleId = value(form, "roleId");
        user.nickname = value(form, "nickname");
        user.avatar = value(form, "avatar");
        user.ext = value(form, "ext");
        if (user.userId.isEmpty() || user.roleId.isEmpty()) {
            throw SdkServerCall.refuse(SdkServer.ERR_PARAM, "missing userId or roleId");
        }
        String token = server.getState().randomHex(16);
        tokens.put(token, user);
        JsonObject result = new JsonObject();
        result.addProperty("token", token);
        result.addProperty("expireTime", System.currentTimeMillis() / 1000 + 7200);
        return result;
    }

    private JsonElement createGroup(Map<String, String> form, ChatUser user) {
        String gid = value(form, "gid");
        if (gid.isEmpty() || groups.containsKey(gid)) {
            throw SdkServerCall.refuse(ERR_GROUP_EXISTS, "group exists or has no id: " + gid);
        }
        Group group = new Group(gid);
        group.name = value(form, "name");
        group.ownerRoleId = form.containsKey("ownerRoleId") ? form.get("ownerRoleId") : user.roleId;
        group.gameExt = value(form, "gameExt");
        group.serverId = value(form, "serverId");
        addMembers(group, value(form, "groupMembers"));
        groups.put(gid, group);
        return null;
    }

    private static void addMembers(Group group, String json) {
        if (!json.isEmpty()) {
            for (JsonElement member : JsonParser.parseString(json).getAsJsonArray()) {
                group.members.put(member.getAsJsonObject().get("roleId").getAsString(), member.getAsJsonObject());
            }
        }
    }

    private JsonElement silenced(Map<String, String> form) {
        JsonArray list = new JsonArray();
        long now = System.currentTimeMillis() / 1000;
        for (String roleId : value(form, "roleIds").split(",")) {
            for (JsonObject entry : silences.getOrDefault(roleId, Collections.emptyList())) {
                if (entry.get("functionType").getAsString().equals(value(form, "functionType"))
                        && entry.get("endTime").getAsLong() > now) {
                    list.add(entry);
                }
            }
        }
        return list;
    }

    private static void requireOwner(boolean owner) {
        if (!owner) {
            throw SdkServerCall.refuse(ERR_NOT_OWNER, "only the group owner may do this");
        }
    }

    private static String value(Map<String, String> form, String name) {
        String value = form.get(name);
        return value == null ? "" : value;
    }

    /** The chat sign as the SDK makes it, over every field but sign. */
    static String chatSign(Map<String, String> form, String appKey) {
        List<String> keys = new ArrayList<>(form.keySet());
        keys.remove("sign");
        Collections.sort(keys);
        StringBuilder query = new StringBuilder();
        for (String key : keys) {
            query.append(query.length() == 0 ? "" : "&").append(key).append('=').append(form.get(key));
        }
        String prefix = appKey.substring(1, 3) + appKey.substring(7, 12) + appKey.substring(15, 18) + appKey.substring(25, 31);
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest((prefix + query).getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(digest);
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
