/*
 * The SDK's own order API on the SDK server stand-in (SdkServer): /c/api/order/<store>/create opens
 * an order for the logged-in account (uid/token) and answers its gatewayOrderId and sdkOrderId;
 * <store>/submit/... takes the store's receipt for an order; confirmV2 (and xsolla/confirm) closes
 * a paid order and answers what the SDK logs for it; android/reissueOrder (replenishment) takes an
 * order of the caller's (either id, as thirdOrderId) and records the request on it, any other id is
 * refused (ERR_ORDER). An order becomes paid only when the store's
 * data says so: a JSON receipt needs the paid state, the order's product and, as signature, the
 * store stand-ins' digest of the receipt (Base64 SHA-256); a store that hands out only an id
 * (Samsung, RuStore, Xsolla invoice) pays one order per id. The section "payment" of
 * sdk-server.json may set needCollectPayAge (the age step asked at create while the account's age is
 * unknown) and the addAfLog /
 * addFacebookLog / addAdjustLog / addTiktokLog switches of the confirm answer. State is in memory.
 */
package com.wellevia.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public final class PayOrders {

    public static final int ERR_ORDER = 30001;
    public static final int ERR_NOT_PAID = 30002;

    /** One order: created, then paid (with the receipt that paid it), then confirmed. */
    public static class Order {
        public final String gatewayOrderId;
        public final String sdkOrderId;
        public final String store;
        public final String uid;
        public final String productId;
        public final String amount;
        public final String currency;
        public String status = "created";
        public String receipt;
        /** The pay type of a replenishment request (reissueOrder) for this order, null while none came. */
        public String reissuePayType;

        Order(String gatewayOrderId, String sdkOrderId, String store, String uid, SdkServerCall c) {
            this.gatewayOrderId = gatewayOrderId;
            this.sdkOrderId = sdkOrderId;
            this.store = store;
            this.uid = uid;
            this.productId = c.field("productId");
            this.amount = c.field("orderAmount");
            this.currency = c.field("orderCurrency");
        }
    }

    private static final PayOrders INSTANCE = new PayOrders();
    private static final String[] STORES = {"android", "onestore", "huawei", "honor", "flexion", "xsolla",
            "samsung", "rustore", "taptap"};

    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, String> thirdOrders = new LinkedHashMap<>();
    private int next = 1;

    public static PayOrders getInstance() {
        return INSTANCE;
    }

    private PayOrders() {
    }

    static void register(SdkServer server) {
        for (String store : STORES) {
            server.register("/c/api/order/" + store + "/create", c -> INSTANCE.create(c, store));
        }
        for (String store : new String[] {"huawei", "honor", "flexion", "samsung"}) {
            server.register("/c/api/order/" + store + "/submit/inAppPurchaseData", INSTANCE::submit);
        }
        server.register("/c/api/order/rustore/submit/receiptV2", INSTANCE::submit);
        server.register("/c/api/order/taptap/submit/receipt", INSTANCE::submitThirdOrder);
        server.register("/c/api/order/confirmV2", INSTANCE::confirm);
        server.register("/c/api/order/android/reissueOrder", INSTANCE::reissue);
        server.register("/c/api/order/xsolla/confirm", INSTANCE::confirmInvoice);
        server.register("/c/api/order/xsolla/getAccessToken", c -> {
            c.account();
            JsonObject result = new JsonObject();
            result.addProperty("accessToken", UUID.randomUUID().toString());
            return result;
        });
    }

    public synchronized Map<String, Order> getOrders() {
        return new LinkedHashMap<>(orders);
    }

    public synchronized void clear() {
        orders.clear();
        thirdOrders.clear();
    }

    private synchronized JsonElement create(SdkServerCall c, String store) {
        SdkServerState.Account account = c.account();
        c.required("productId");
        int n = next++;
        Order order = new Order("G" + n + "-" + System.currentTimeMillis(), "S" + n + "-" + System.currentTimeMillis(),
                store, account.uid, c);
        orders.put(order.gatewayOrderId, order);
        if (store.equals("android") || store.equals("onestore")) {
            // the gateway's receipt check looks the order up under the same id
            GatewayOrders.getInstance().open(order.gatewayOrderId, store.equals("android") ? "googlepay" : store, c.form);
        }
        JsonObject result = new JsonObject();
        result.addProperty("gatewayOrderId", order.gatewayOrderId);
        result.addProperty("sdkOrderId", order.sdkOrderId);
        result.addProperty("sandbox", 0);
        JsonObject settings = c.server.getSettings("payment");
        if (settings.has("needCollectPayAge") && account.age.get("age") == null) {
            result.add("needCollectPayAge", settings.get("needCollectPayAge"));
        }
        return result;
    }

    /** A store receipt for an order (orderId or sdkOrderId field): the order becomes paid when the store's data says so. */
    private synchronized JsonElement submit(SdkServerCall c) {
        Order order = find(c.field("orderId").isEmpty() ? c.field("sdkOrderId") : c.field("orderId"));
        pay(order, c.required("inAppPurchaseData"), c.field("inAppDataSignature"));
        return new JsonObject();
    }

    /** TapTap hands over only its own order id: each is taken once per account. */
    private synchronized JsonElement submitThirdOrder(SdkServerCall c) {
        String thirdOrderId = c.required("thirdOrderId");
        String owner = thirdOrders.get(thirdOrderId);
        if (owner != null && !owner.equals(c.appId())) {
            throw SdkServerCall.refuse(ERR_ORDER, "third order " + thirdOrderId + " belongs to another app");
        }
        thirdOrders.put(thirdOrderId, c.appId());
        return new JsonObject();
    }

    /** Closes the order the SDK names (gatewayOrderId field, which holds either order id) for the caller's account. */
    private synchronized JsonElement confirm(SdkServerCall c) {
        SdkServerState.Account account = c.account();
        Order order = find(c.field("gatewayOrderId"));
        if (!order.uid.equals(account.uid)) {
            throw SdkServerCall.refuse(ERR_ORDER, "order " + order.gatewayOrderId + " is another account's");
        }
        if ("created".equals(order.status)) {
            pay(order, c.field("receiptAndroid"), c.field("receiptSignatureAndroid"));
        }
        return confirmed(c, order);
    }

    /** A replenishment request: the order the player names (thirdOrderId) must be one of the caller's (userId/token). */
    private synchronized JsonElement reissue(SdkServerCall c) {
        SdkServerState.Account account = c.account(c.field("userId"), c.field("token"));
        Order order = find(c.required("thirdOrderId"));
        if (!order.uid.equals(account.uid)) {
            throw SdkServerCall.refuse(ERR_ORDER, "no order " + c.field("thirdOrderId"));
        }
        order.reissuePayType = c.required("payType");
        return new JsonObject();
    }

    private synchronized JsonElement confirmInvoice(SdkServerCall c) {
        Order order = find(c.required("sdkOrderId"));
        if ("created".equals(order.status)) {
            pay(order, c.required("invoiceId"), "");
        }
        return confirmed(c, order);
    }

    private JsonObject confirmed(SdkServerCall c, Order order) {
        boolean first = true;
        for (Order other : orders.values()) {
            if (other != order && other.uid.equals(order.uid) && "confirmed".equals(other.status)) {
                first = false;
            }
        }
        first = first && !"confirmed".equals(order.status);
        order.status = "confirmed";
        JsonObject settings = c.server.getSettings("payment");
        JsonObject result = new JsonObject();
        result.addProperty("productId", order.productId);
        result.addProperty("firstConfirm", first ? 1 : 0);
        for (String log : new String[] {"addAfLog", "addFacebookLog", "addAdjustLog", "addTiktokLog"}) {
            result.addProperty(log, settings.has(log) ? settings.get(log).getAsInt() : 0);
        }
        for (String prefix : new String[] {"afLog", "facebookLog", "adjustLog"}) {
            result.addProperty(prefix + "Amount", order.amount);
            result.addProperty(prefix + "Currency", order.currency);
        }
        return result;
    }

    private Order find(String orderId) {
        for (Order order : orders.values()) {
            if (order.gatewayOrderId.equals(orderId) || order.sdkOrderId.equals(orderId)) {
                return order;
            }
        }
        throw SdkServerCall.refuse(ERR_ORDER, "no order " + orderId);
    }

    /** Marks the order paid by the receipt, when the store's data says paid for its product. */
    private void pay(Order order, String receipt, String signature) {
        if (receipt.isEmpty()) {
            throw SdkServerCall.refuse(ERR_NOT_PAID, "order " + order.gatewayOrderId + " has no receipt");
        }
        if (receipt.startsWith("{")) {
            JsonObject data = JsonParser.parseString(receipt).getAsJsonObject();
            boolean paid = data.has("purchaseState") ? data.get("purchaseState").getAsInt() == 0
                    : "PURCHASED".equals(string(data, "state"));
            String product = data.has("productId") ? string(data, "productId") : string(data, "itemId");
            if (!paid || !product.equals(order.productId) || !digest(receipt).equals(signature)) {
                throw SdkServerCall.refuse(ERR_NOT_PAID, "the store's data does not say " + order.productId + " is paid");
            }
        }
        for (Order other : orders.values()) {
            if (other != order && receipt.equals(other.receipt)) {
                throw SdkServerCall.refuse(ERR_ORDER, "the receipt paid order " + other.gatewayOrderId);
            }
        }
        order.receipt = receipt;
        order.status = "paid";
    }

    private static String string(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : "";
    }

    /** The store stand-ins' signature of a receipt: Base64 of its SHA-256. */
    public static String digest(String text) {
        try {
            return Base64.getEncoder().encodeToString(
                    MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
