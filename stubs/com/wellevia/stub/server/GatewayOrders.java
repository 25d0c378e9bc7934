/*
 * The payment gateway's order API on the SDK server stand-in (SdkServer; the gateway domain of
 * the example's settings is this server): googlepay|onestore/createOrder opens an order from the
 * form it gets, googlepay|onestore/submitReceipt confirms a store receipt. Every form must carry
 * the app's sign (SHA1withRSA over the sorted non-empty key=value pairs, Base64) that verifies with
 * the public key put for its appId (putApp; the example's comes from the "gateway" section of
 * sdk-server.json); an unsigned or badly signed form is refused. A receipt is confirmed only when the store's data says paid: its JSON has
 * purchaseState 0 and its signature is the store stand-ins' digest of it; when it names an order
 * (form orderId, OneStore payload psSubmitOrderId, or the receipt's obfuscatedProfileId) that
 * order must exist for the app and product, and becomes paid. Answers are the gateway's
 * {code, message, result}; state is in memory, readable through getOrders.
 */
package com.wellevia.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

public final class GatewayOrders {

    /** Refusal codes (0 and 1 mean success to the gateway client). */
    public static final int ERR_SIGN = 4001;
    public static final int ERR_PARAM = 4002;
    public static final int ERR_NOT_PAID = 4003;
    public static final int ERR_ORDER = 4004;

    /** One gateway order. status: "created", then "paid" with the purchase token that paid it. */
    public static class Order {
        public final String orderId;
        public final String store;
        public final String appId;
        public final String appOrderId;
        public final String appUserId;
        public final String productId;
        public final String amount;
        public final String currency;
        public String status = "created";
        public String purchaseToken;

        Order(String orderId, String store, Map<String, String> form) {
            this.orderId = orderId;
            this.store = store;
            this.appId = form.get("appId");
            this.appOrderId = form.get("appOrderId");
            this.appUserId = form.get("appUserId");
            this.productId = form.get("productId");
            this.amount = form.get("orderAmount");
            this.currency = form.get("orderCurrency");
        }
    }

    private static final GatewayOrders INSTANCE = new GatewayOrders();

    private final Map<String, PublicKey> apps = new LinkedHashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    /** Purchase tokens confirmed without an order (restores of purchases made elsewhere). */
    private final Map<String, String> confirmedTokens = new LinkedHashMap<>();
    private int next = 1;

    public static GatewayOrders getInstance() {
        return INSTANCE;
    }

    private GatewayOrders() {
    }

    static void register(SdkServer server) {
        JsonObject app = server.getSettings("gateway");
        if (app.has("appId") && app.has("publicKey")) {
            INSTANCE.putApp(app.get("appId").getAsString(), app.get("publicKey").getAsString());
        }
        for (String store : new String[] {"googlepay", "onestore"}) {
            server.registerRaw("/" + store + "/createOrder", c -> INSTANCE.createOrder(c, store));
            server.registerRaw("/" + store + "/submitReceipt", INSTANCE::submitReceipt);
        }
    }

    /** Accepts forms of appId signed with the private key whose public key (Base64 X.509 RSA) is given. */
    public synchronized void putApp(String appId, String publicKey) {
        try {
            apps.put(appId, KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(publicKey))));
        } catch (Exception e) {
            throw new IllegalArgumentException("not an X.509 RSA public key", e);
        }
    }

    public synchronized Map<String, Order> getOrders() {
        return new LinkedHashMap<>(orders);
    }

    /** Empties orders and confirmed receipts (the apps stay). */
    public synchronized void clear() {
        orders.clear();
        confirmedTokens.clear();
    }

    /** Opens an order under the gateway id that the SDK server's order create handed out (PayOrders). */
    synchronized void open(String orderId, String store, Map<String, String> form) {
        orders.put(orderId, new Order(orderId, store, form));
    }

    private synchronized JsonElement createOrder(SdkServerCall c, String store) {
        checkSign(c);
        c.required("productId");
        String orderId = "GW" + System.currentTimeMillis() + "-" + next++;
        orders.put(orderId, new Order(orderId, store, c.form));
        return answer(new JsonPrimitive(orderId));
    }

    private synchronized JsonElement submitReceipt(SdkServerCall c) {
        checkSign(c);
        String receipt = c.required("receipt");
        JsonObject data;
        try {
            data = JsonParser.parseString(receipt).getAsJsonObject();
        } catch (RuntimeException e) {
            throw SdkServerCall.refuse(ERR_PARAM, "receipt is not the store's JSON");
        }
        if (!digest(receipt).equals(c.field("receiptSignature"))
                || !data.has("purchaseState") || data.get("purchaseState").getAsInt() != 0) {
            throw SdkServerCall.refuse(ERR_NOT_PAID, "the store's data does not say paid");
        }
        String token = string(data, "purchaseToken");
        String orderId = orderIdOf(c.field("orderId"), string(data, "obfuscatedProfileId"));
        if (orderId.isEmpty()) {
            confirmedTokens.put(token, string(data, "productId"));
        } else {
            Order order = orders.get(orderId);
            if (order == null || !order.appId.equals(c.appId())
                    || !order.productId.equals(string(data, "productId"))) {
                throw SdkServerCall.refuse(ERR_ORDER, "no order " + orderId + " for this app and product");
            }
            if (order.purchaseToken != null && !order.purchaseToken.equals(token)) {
                throw SdkServerCall.refuse(ERR_ORDER, "order " + orderId + " was paid by another purchase");
            }
            order.status = "paid";
            order.purchaseToken = token;
        }
        JsonObject result = new JsonObject();
        result.addProperty("orderId", orderId);
        result.addProperty("productId", string(data, "productId"));
        return answer(result);
    }

    /** The order a receipt names: the form's orderId (OneStore sends its payload JSON there), else the receipt's profile id. */
    private static String orderIdOf(String formOrderId, String profileId) {
        if (formOrderId.startsWith("{")) {
            JsonObject payload = JsonParser.parseString(formOrderId).getAsJsonObject();
            return string(payload, "psSubmitOrderId");
        }
        return formOrderId.isEmpty() ? profileId : formOrderId;
    }

    private void checkSign(SdkServerCall c) {
        PublicKey key = apps.get(c.appId());
        String sign = c.field("sign");
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(c.form).entrySet()) {
            if (!e.getKey().equals("sign") && !e.getValue().isEmpty()) {
                text.append(text.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
            }
        }
        boolean valid = false;
        if (key != null && !sign.isEmpty()) {
            try {
                Signature verifier = Signature.getInstance("SHA1withRSA");
                verifier.initVerify(key);
                verifier.update(text.toString().getBytes(StandardCharsets.UTF_8));
                valid = verifier.verify(Base64.getDecoder().decode(sign));
            } catch (Exception e) {
                valid = false;
            }
        }
        if (!valid) {
            throw SdkServerCall.refuse(ERR_SIGN, "bad signature for app " + c.appId());
        }
    }

    private static JsonObject answer(JsonElement result) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.addProperty("message", "success");
        answer.add("result", result);
        return answer;
    }

    private static String string(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : "";
    }

    private static String digest(String text) {
        try {
            return Base64.getEncoder().encodeToString(
                    MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
