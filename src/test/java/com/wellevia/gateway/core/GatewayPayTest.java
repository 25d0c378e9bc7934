/*
 * The gateway's jobs through GWSdkPlatform on the Play Billing stand-in and the gateway order API
 * of the SDK server stand-in: request signing, a pay that ends unpaid, a paid one (order created,
 * receipt confirmed by the gateway before the store consumes), restore at login, product query.
 */
package com.wellevia.gateway.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.Base64;

import com.android.billingclient.api.PlayStoreTestAccess;
import com.android.billingclient.api.StandInPlayStore;
import com.wellevia.gateway.core.bean.GwSdkError;
import com.wellevia.gateway.core.bean.Product;
import com.wellevia.gateway.core.bean.PurchaseInfo;
import com.wellevia.gateway.core.bean.param.InitParam;
import com.wellevia.gateway.core.net.RequestParams;
import com.wellevia.stub.server.GatewayOrders;
import com.wellevia.stub.server.SdkServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BooleanSupplier;

/**
 * Every test goes through GWSdkPlatform's singleton, so tearDown releases it through onDestroy and
 * stops the shared server after each test.
 */
@RunWith(RobolectricTestRunner.class)
public class GatewayPayTest {

    private Activity activity;
    /**
     * A fresh RSA pair is made for each test. The private half goes to init for signing, the
     * public half is registered with the server's order API, and the signing test verifies with
     * it.
     */
    private KeyPair keys;
    /**
     * Each callback appends one string here. await waits on the list's size, and helpers remove(0)
     * what they consume, so later asserts see only their own outcomes.
     */
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The store keeps static state, so its products, paid flag and owned purchases are reset
        // before each test.
        PlayStoreTestAccess.reset();
        // The amount is the price times 1,000,000: 990000 pairs with "$0.99", and 1990000 with
        // "$1.99".
        StandInPlayStore.addProduct("gem_1", "Gems", "A bag of gems", "USD", 990000L, "$0.99");
        StandInPlayStore.addProduct("gem_2", "More gems", "Two bags", "USD", 1990000L, "$1.99");
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        keys = generator.generateKeyPair();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        GWSdkPlatform.getInstance().onDestroy(activity);
        SdkServer.getInstance().stop();
    }

    /** Starts the server stand-in, which takes the app's signatures; returns its address. */
    private String startServer() {
        SdkServer.getInstance().start(0);
        // App id "7" matches setAppId(7) in init. The key is the public key's X.509 encoding in
        // unwrapped Base64.
        GatewayOrders.getInstance().putApp("7", Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP));
        return SdkServer.getInstance().getBaseUrl();
    }

    /**
     * Mirrors the store's gem_1 entry, but the price here is a plain decimal string rather than
     * the store's micros amount.
     */
    private static Product product() {
        Product product = new Product();
        product.setProductId("gem_1");
        product.setPrice("0.99");
        product.setCurrency("USD");
        product.setTitle("Gems");
        product.setDesc("A bag of gems");
        return product;
    }

    private String createOrder() {
        GWHidePlatform.getInstance().doSdkOrder(activity, 0, "app-order-1", "user-1", "", "", "", product(),
                new IGWSdkAPICallback.ISdkOrderCallback() {
                    @Override
                    public void onOrderSuccess(String orderId) {
                        results.add(orderId);
                    }

                    @Override
                    public void onOrderFailure(String reason) {
                        results.add("order failed " + reason);
                    }
                });
        // Waits for exactly one callback and removes it. It returns the order id on success or
        // "order failed <reason>" otherwise, so callers can assert either.
        await(1);
        return results.remove(0);
    }

    private void init(String domain) {
        // The private key's PKCS#8 encoding, in the same unwrapped Base64 used for the public key
        // given to the server.
        String privateKey = Base64.encodeToString(keys.getPrivate().getEncoded(), Base64.NO_WRAP);
        GWSdkPlatform.getInstance().init(activity, new InitParam.Builder().setAppId(7).setDeviceId("dev-1")
                .setDomain(domain).setPrivateKey(privateKey)
                .setDfgaParam(new InitParam.DfgaParam("ad", "af", 1, "android", 2, "http://127.0.0.1/", null))
                .setInitCallback(new IGWSdkAPICallback.ISdkInitCallback() {
                    @Override
                    public void onInitSuccess() {
                        results.add("init");
                    }

                    @Override
                    public void onInitFailure(GwSdkError error) {
                        results.add("init failed " + error);
                    }
                }).build());
        await(1);
        // Removing the "init" entry leaves results empty for the test's own callbacks.
        assertEquals("init", results.remove(0));
    }

    /** Runs the main looper until n results have arrived (answers from other threads post to it). */
    private void await(int n) {
        await(() -> results.size() >= n);
    }

    private void await(BooleanSupplier done) {
        // Ten-second deadline. On timeout it returns quietly, and the following assertion reports
        // what did arrive.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Callbacks from worker threads are posted to the main looper, and Robolectric only
            // runs them when the looper is idled here; the yield gives those threads time to work.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
    }

    private IGWSdkAPICallback.ISdkPayCallback payCallback() {
        // Flattens each outcome into one string so tests can compare plain text; a success carries
        // the order id and the receipt.
        return new IGWSdkAPICallback.ISdkPayCallback() {
            @Override
            public void onPaySuccess(String orderId, PurchaseInfo info) {
                results.add("success " + orderId + " " + info.getReceipt());
            }

            @Override
            public void onPayCancel() {
                results.add("cancel");
            }

            @Override
            public void onPayFailure(GwSdkError error) {
                results.add("failure " + error.getSdkCode());
            }
        };
    }

    @Test
    public void signsSortedNonEmptyPairsAndLeavesBadKeyUnsigned() throws Exception {
        // Init succeeds here without a server running, as the asserted "init" result shows.
        init("http://127.0.0.1/");
        Map<String, String> params = RequestParams.buildGooglePayParams(activity, "app-order", "user-1",
                "pk", "http://notify/", "", product());
        assertEquals("7", params.get("appId"));
        assertTrue(params.get("deviceInfo").contains("\"deviceId\":\"dev-1\""));
        // Rebuilds the signed text: keys in sorted order, "sign" and null or empty values left
        // out, pairs written as key=value and joined by "&". For example, a=1, b="", c=3 gives
        // "a=1&c=3".
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (!e.getKey().equals("sign") && e.getValue() != null && !e.getValue().isEmpty()) {
                text.append(text.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
            }
        }
        // A valid SHA1withRSA signature under the test's public key shows the SDK signed exactly
        // that text with the private key given to init.
        Signature verifier = Signature.getInstance("SHA1withRSA");
        verifier.initVerify(keys.getPublic());
        verifier.update(text.toString().getBytes("UTF-8"));
        assertTrue(verifier.verify(Base64.decode(params.get("sign"), Base64.NO_WRAP)));

        // Replaces the cached private key; with this value, building the params gives an empty
        // sign instead of throwing.
        MemoryCachePlatform.getInstance().setPrivateKey("bm90IGEga2V5");
        assertEquals("", RequestParams.buildGooglePayParams(activity, "app-order", "user-1", "pk",
                "http://notify/", "", product()).get("sign"));
    }

    @Test
    public void payOnUnpaidStoreEndsCancelled() {
        init("http://127.0.0.1/");
        // No server is started and the store isn't set to paid, so the purchase flow ends in
        // onPayCancel.
        GWSdkPlatform.getInstance().doSdkPay(activity, "gem_1", "user-1", "order-1", payCallback());
        await(1);
        assertEquals(Arrays.asList("cancel"), results);
        // Nothing is left owned in the store after the cancel.
        assertTrue(PlayStoreTestAccess.owned().isEmpty());
    }

    @Test
    public void paidPurchaseIsConfirmedByTheGatewayThenConsumed() {
        init(startServer());
        // The order is created at the gateway first; its id is passed to doSdkPay and later looked
        // up among the gateway's orders.
        String orderId = createOrder();
        PlayStoreTestAccess.setPaid(true);
        GWSdkPlatform.getInstance().doSdkPay(activity, "gem_1", "user-1", orderId, payCallback());
        await(1);
        // The receipt starts with "{", a JSON body. The message argument shows the actual result
        // if the check fails.
        assertTrue(results.get(0), results.get(0).startsWith("success " + orderId + " {"));
        // Status "paid" shows the gateway confirmed the receipt, and the empty owned list that
        // follows shows the store consumed the purchase.
        assertEquals("paid", GatewayOrders.getInstance().getOrders().get(orderId).status);
        assertTrue(PlayStoreTestAccess.owned().isEmpty());
    }

    @Test
    public void refusedReceiptStaysInTheStoreUntilRestoredAtLogin() throws Exception {
        init(startServer());
        // Created while the matching key is registered, so this order id exists at the gateway
        // with status "created".
        String orderId = createOrder();
        String appKey = Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP);
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        // Registering an unrelated public key makes the gateway reject this SDK's signatures, as
        // the next createOrder confirms.
        GatewayOrders.getInstance().putApp("7", Base64.encodeToString(
                generator.generateKeyPair().getPublic().getEncoded(), Base64.NO_WRAP));
        assertTrue(createOrder().startsWith("order failed bad signature"));

        PlayStoreTestAccess.setPaid(true);
        GWSdkPlatform.getInstance().doSdkPay(activity, "gem_1", "user-1", orderId, payCallback());
        await(1);
        // The confirmation is refused, so pay fails, the purchase stays owned and unconsumed, and
        // the order stays "created".
        assertTrue(results.get(0), results.get(0).startsWith("failure "));
        assertEquals(1, PlayStoreTestAccess.owned().size());
        assertEquals("created", GatewayOrders.getInstance().getOrders().get(orderId).status);

        // Restoring the original key lets loginSuccessConsume get the still-owned purchase
        // confirmed. The test waits until the store has consumed it, then expects the order to be
        // "paid".
        GatewayOrders.getInstance().putApp("7", appKey);
        GWSdkPlatform.getInstance().loginSuccessConsume(activity, "user-1");
        await(() -> PlayStoreTestAccess.owned().isEmpty());
        assertEquals("paid", GatewayOrders.getInstance().getOrders().get(orderId).status);
    }

    @Test
    public void productQueryMapsStoreDetailsAndListsMissingIds() {
        init("http://127.0.0.1/");
        final List<Product> products = new ArrayList<>();
        GWSdkPlatform.getInstance().getPurchaseProducts(activity, Arrays.asList("gem_2", "nope"), true,
                new IGWSdkAPICallback.ISdkSkuDetailsCallback() {
                    @Override
                    public void onQuerySuccess(List<Product> list, List<String> missing) {
                        products.addAll(list);
                        results.add("missing " + missing);
                    }

                    @Override
                    public void onQueryFailure(GwSdkError error) {
                        results.add("failure " + error);
                    }
                });
        await(1);
        // Ids the store doesn't know come back in the missing list rather than as a failure.
        assertEquals("missing [nope]", results.get(0));
        Product p = products.get(0);
        // The price carries the store's micros amount as a string, while the symbol price keeps
        // the formatted text.
        assertEquals(Arrays.asList("gem_2", "More gems", "Two bags", "USD", "1990000", "$1.99"), Arrays.asList(
                p.getProductId(), p.getTitle(), p.getDesc(), p.getCurrency(), p.getPrice(), p.getSymbolPrice()));
    }
}
