/*
 * Stand-in for the SDK server (the host the SDK calls through ApiServiceManager2/CoreApiService,
 * config sdk_domain): a small JDK HttpServer on 127.0.0.1 with its state in memory
 * (SdkServerState). Each path is routed to an Endpoint; for the SDK's own API the dispatcher first
 * checks the appId and the sign (MD5 of the values sorted by key + app key), then wraps what the
 * endpoint returns in the SDK's {code, message, messageType, result} answer. Server-side settings
 * (what the config endpoints hand out) come from the class-path resource sdk-server.json (the
 * example's, in example/resources). One request is served at a time.
 *
 * Start/stop in-process: SdkServer.getInstance().start(context) reads appId, game_key and
 * sdk_domain the way the SDK does (ConfigReader) and listens on sdk_domain's port;
 * start(port) listens on a given port (0 = any free one) for the apps put with putApp; stop();
 * listen(port) listens again after a stop, its state kept. A raw page answering {"redirect": url}
 * is sent as a 302 to that url.
 * Adding an endpoint: a handler that returns the result JSON, registered with one line under the
 * area's marker in routes().
 */
package com.wellevia.stub.server;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.wellevia.global.base.update.config.ConfigReader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;

public class SdkServer {

    private static final String TAG = "[sdk-server] ";

    /** Error codes of the answers. 20001 is the one the SDK itself knows (token no longer valid). */
    public static final int ERR_SIGN = 10001;
    public static final int ERR_PARAM = 10002;
    public static final int ERR_APP = 10003;
    public static final int ERR_TOKEN = 20001;
    public static final int ERR_ACCOUNT = 20002;
    public static final int ERR_CODE = 20003;
    public static final int ERR_TAKEN = 20004;

    /** What an endpoint answers: the result part of the answer (or the whole body for a raw route). */
    public interface Endpoint {
        JsonElement answer(SdkServerCall call);
    }

    private static final SdkServer INSTANCE = new SdkServer();

    private final Map<String, Endpoint> routes = new LinkedHashMap<>();
    private final Map<String, Endpoint> rawRoutes = new LinkedHashMap<>();
    private final SdkServerState state = new SdkServerState();
    private final JsonObject settings;
    private final KeyPair rsaKeys;
    private HttpServer http;
    private ExecutorService executor;
    // chat and object storage
    private ChatStorageEndpoints chatStorage;

    public static SdkServer getInstance() {
        return INSTANCE;
    }

    private SdkServer() {
        settings = loadSettings();
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            rsaKeys = generator.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        routes();
    }

    /** The route table: each area adds its endpoints under its own marker. */
    private void routes() {
        // accounts, tokens, config, ip and device state
        AccountEndpoints.register(this);
        ConfigEndpoints.register(this);
        // orders per store (payment)
        PayOrders.register(this);
        // gateway order API
        GatewayOrders.register(this);
        // QR, share code, inherit code, devices, privacy and age, announcements, translation
        ShareCodeEndpoints.register(this); // share codes, QR login, devices, inherit code
        // user centre entries
        UserCenterEndpoints.register(this);
        // chat, object storage, GME config, crash upload
        chatStorage = new ChatStorageEndpoints(this); // chat and object storage
        CrashEndpoints.register(this); // the crash SDK's trace
        // GME config of the voice SDK
        GmeEndpoints.register(this);
        // media uploads of the activity pages
        MediaEndpoints.register(this);
        // activity pages
        ActivityEndpoints.register(this);
        // account lifecycle, account binding, game roles, redeem
        AccountLifecycleEndpoints.register(this);
        // activity list, device ads, country codes, translation, patcher token, ip info, APJ proxy
        MiscEndpoints.register(this);
        // age, privacy and robot checks
        AgePrivacyEndpoints.register(this);
    }

    /** Routes a path of the SDK's API: appId and sign are checked, the result is wrapped in {code, message, messageType, result}. */
    public void register(String path, Endpoint endpoint) {
        routes.put(normalize(path), endpoint);
    }

    /** Routes a path whose caller has its own format: no sign check, the endpoint's JSON is the whole body. */
    public void registerRaw(String path, Endpoint endpoint) {
        rawRoutes.put(normalize(path), endpoint);
    }

    /** Accepts requests signed for this app. */
    public void putApp(String appId, String appKey) {
        state.putApp(appId, appKey);
    }

    /**
     * Starts the server for the example's settings as the SDK reads them (ConfigReader): the app
     * appId/game_key is accepted, and the port is the one of sdk_domain.
     */
    public synchronized int start(Context context) {
        putApp(ConfigReader.getDecryptedString(context, "appId"), ConfigReader.getDecryptedString(context, "game_key"));
        return start(URI.create(ConfigReader.getDecryptedString(context, "sdk_domain")).getPort());
    }

    /** Starts (or restarts) on 127.0.0.1:port with empty accounts, tokens and devices; returns the port. */
    public synchronized int start(int port) {
        stop();
        state.clear();
        GatewayOrders.getInstance().clear();
        PayOrders.getInstance().clear();
        ShareCodeEndpoints.clear(); // share codes, QR login, devices, inherit codes
        MiscEndpoints.clear();
        AgePrivacyEndpoints.clear(); // age, privacy and robot checks
        PrivacyAgreementEndpoints.clear(); // tickets of the login-time agreements
        chatStorage.clear();
        return listen(port);
    }

    /** Listens (again) on 127.0.0.1:port with the state as it is: the network to the server comes back. */
    public synchronized int listen(int port) {
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("SDK server stand-in cannot listen on port " + port, e);
        }
        executor = Executors.newSingleThreadExecutor(r -> {
            Thread thread = new Thread(r, "sdk-server");
            thread.setDaemon(true);
            return thread;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        chatStorage.start(http); // chat and object storage: own contexts
        http.start();
        System.out.println(TAG + "listening on " + getBaseUrl());
        return getPort();
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
            http = null;
            System.out.println(TAG + "stopped");
        }
    }

    public synchronized boolean isRunning() {
        return http != null;
    }

    public synchronized int getPort() {
        return http == null ? -1 : http.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    /** Chat groups and silences, storage objects. */
    public ChatStorageEndpoints getChatStorage() {
        return chatStorage;
    }

    /** Accounts, tokens, codes and devices, readable for checks. */
    public SdkServerState getState() {
        return state;
    }

    /** A section of sdk-server.json (an empty object when absent), with "{server}" replaced by this server's address. */
    public JsonObject getSettings(String name) {
        JsonElement section = settings.get(name);
        return section != null && section.isJsonObject()
                ? JsonParser.parseString(section.toString().replace("{server}", getBaseUrl())).getAsJsonObject() : new JsonObject();
    }

    /** The public key (Base64 X.509) the SDK encrypts passwords with; handed out as the config's clientPublicKey. */
    public String getPublicKey() {
        return Base64.getEncoder().encodeToString(rsaKeys.getPublic().getEncoded());
    }

    /** Undoes the SDK's RSA (PKCS#1, 117-byte chunks under a 1024-bit key); null when the text does not decrypt. */
    String rsaDecrypt(String text) {
        try {
            byte[] data = Base64.getDecoder().decode(text);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, rsaKeys.getPrivate());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int offset = 0; offset < data.length; offset += 128) {
                out.write(cipher.doFinal(data, offset, Math.min(128, data.length - offset)));
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = normalize(exchange.getRequestURI().getPath());
        JsonElement body;
        int httpCode = 200;
        try {
            String query = exchange.getRequestURI().getRawQuery();
            Map<String, String> form = parseForm("GET".equals(exchange.getRequestMethod())
                    ? query : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            JsonObject client = parseClientData(exchange.getRequestHeaders().getFirst("X-Client-Data"));
            SdkServerCall call = new SdkServerCall(this, path, form, client,
                    exchange.getRemoteAddress().getAddress().getHostAddress());
            Endpoint raw = rawRoutes.get(path);
            Endpoint endpoint = routes.get(path);
            synchronized (state) {
                ShareCodeEndpoints.noteDevice(call); // share codes part: the device's name and OS for device lists
                if (raw != null) {
                    body = raw.answer(call);
                } else if (endpoint != null) {
                    call.checkSign();
                    body = answer(0, "success", endpoint.answer(call));
                } else {
                    httpCode = 404;
                    body = answer(404, "no such endpoint: " + path, null);
                }
            }
        } catch (SdkServerCall.Refusal refusal) {
            body = answer(refusal.code, refusal.getMessage(), null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            body = answer(500, "server error: " + e, null);
        }
        JsonElement code = body.isJsonObject() ? body.getAsJsonObject().get("code") : null;
        if (body.isJsonObject() && body.getAsJsonObject().has("redirect")) {
            // a page that ends at another one (a form's answer): the browser is sent there
            exchange.getResponseHeaders().set("Location", body.getAsJsonObject().get("redirect").getAsString());
            httpCode = 302;
        }
        System.out.println(TAG + exchange.getRequestMethod() + " " + path + " -> " + (code == null ? httpCode : code));
        byte[] bytes = new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(httpCode, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The SDK's answer shape. Error answers come as TOAST, so the SDK's UI observers show the message. */
    static JsonObject answer(int code, String message, JsonElement result) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("message", message);
        answer.addProperty("messageType", "TOAST");
        answer.add("result", result == null ? JsonNull.INSTANCE : result);
        return answer;
    }

    private static Map<String, String> parseForm(String text) {
        Map<String, String> form = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return form;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return form;
    }

    private static JsonObject parseClientData(String header) {
        try {
            return JsonParser.parseString(URLDecoder.decode(header, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static String normalize(String path) {
        return path.length() > 1 && path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
    }

    private static JsonObject loadSettings() {
        try (InputStream in = SdkServer.class.getClassLoader().getResourceAsStream("sdk-server.json")) {
            if (in == null) {
                return new JsonObject();
            }
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
