/*
 * The facade's jobs as a game calls them, against the SDK server stand-in (overseas region):
 * init then the SDK's login, user info and logout; the user centre screen; a payment the store
 * leaves unpaid; an event record reaching the records; the engine bridge handing init's answer to
 * the engine.
 */
package com.wellevia.one.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.android.billingclient.api.StandInPlayStore;
import com.wellevia.dfga.sdk.DfgaPlatform;
import com.wellevia.one.global.bean.OrderInfo;
import com.wellevia.one.global.bridge.OneGlobalBridge;
import com.wellevia.one.global.bridge.OneGlobalJNI;
import com.wellevia.stub.server.SdkServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OneGlobalSDKTest {
    private final List<String> heard = new ArrayList<>();
    private final OneGlobalSDK sdk = OneGlobalSDK.getDefault();
    private Application app;
    private Activity activity;

    @Before
    public void startGame() throws Exception {
        app = RuntimeEnvironment.getApplication();
        SdkServer.getInstance().start(app);
        sdk.onApplicationOnCreate(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdk.onCreate(activity, null, null);
    }

    @After
    public void logoutAndStopServer() throws InterruptedException {
        if (sdk.isHasLogin()) {
            int before = heard.size();
            sdk.logout();
            settle(before + 1);
        }
        SdkServer.getInstance().stop();
    }

    /** Runs the main looper while the io threads work, until something is heard (~30 ms a round). */
    private void settle(int expected) throws InterruptedException {
        for (int i = 0; i < 300 && heard.size() < expected; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
    }

    private void init() throws InterruptedException {
        sdk.init(activity, 1, "900001", new IOneGlobalSDKCallback.IInitCallback() {
            @Override
            public void onInitSucceed() {
                heard.add("init");
            }

            @Override
            public void onInitFailed(String message) {
                heard.add("init failed " + message);
            }
        }, new IOneGlobalSDKCallback.ILoginCallback() {
            @Override
            public void onLoginSucceed(String userId, String sessionId) {
                heard.add("login " + userId + " " + sessionId);
            }

            @Override
            public void onLoginFailed(int errorCode, String msgDetail) {
                heard.add("login failed " + errorCode);
            }

            @Override
            public void onLoginCancelled() {
                heard.add("login cancelled");
            }
        }, new IOneGlobalSDKCallback.ILogoutCallback() {
            @Override
            public void onLogoutSucceed() {
                heard.add("logout");
            }

            @Override
            public void onLogoutFailed(String msgDetail) {
                heard.add("logout failed " + msgDetail);
            }
        });
        settle(1);
        assertEquals("init", heard.get(0));
    }

    @Test
    public void initLoginUserInfoLogout() throws Exception {
        init();
        sdk.login();
        settle(2);
        String[] login = heard.get(1).split(" ");
        assertEquals("login", login[0]);
        assertNotNull(SdkServer.getInstance().getState().checkToken(login[1], login[2]));
        assertTrue(sdk.isHasLogin());
        assertEquals(login[1], sdk.getUserInfo().getUid());
        assertEquals(login[2], sdk.getUserInfo().getToken());

        sdk.logout();
        settle(3);
        assertEquals("logout", heard.get(2));
        assertFalse(sdk.isHasLogin());
    }

    @Test
    public void userCenterOpensAfterLogin() throws Exception {
        init();
        sdk.login();
        settle(2);
        sdk.openUserCenter();
        Intent started = null;
        for (int i = 0; i < 300 && started == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(app).getNextStartedActivity();
            Thread.sleep(30);
        }
        assertEquals("com.wellevia.global.core.ui.ActivityUserCenter", started.getComponent().getClassName());
    }

    @Test
    public void unpaidPurchaseIsCancelledForTheOrder() throws Exception {
        init();
        sdk.login();
        settle(2);
        StandInPlayStore.addProduct("gold_100", "Gold", "100 gold", "USD", 990_000, "$0.99");
        OrderInfo order = new OrderInfo();
        order.setOrderId("order-1");
        order.setProductId("gold_100");
        order.setServerId(1);
        order.setRoleId("role1");
        sdk.pay(order, new IOneGlobalSDKCallback.IPayCallback() {
            @Override
            public void onPaySucceed(String orderId) {
                heard.add("paid " + orderId);
            }

            @Override
            public void onPayFailed(String orderId, int errorCode, String msgDetail) {
                heard.add("pay failed " + orderId + " " + errorCode);
            }

            @Override
            public void onPayCancelled(String orderId) {
                heard.add("pay cancelled " + orderId);
            }
        });
        settle(3);
        assertEquals("pay cancelled order-1", heard.get(2));
    }

    @Test
    public void trackedEventReachesTheRecords() throws Exception {
        init();
        HashMap<String, String> params = new HashMap<>();
        params.put("lv", "3");
        sdk.trackEvent("example_level_up", params);
        shadowOf(Looper.getMainLooper()).idle();
        boolean recorded = false;
        for (DfgaPlatform.Event event : DfgaPlatform.getInstance().getEvents()) {
            recorded |= event.name.contains("example_level_up") || String.valueOf(event.params).contains("example_level_up");
        }
        assertTrue(recorded);
    }

    @Test
    public void bridgeHandsInitAnswerToTheEngine() throws Exception {
        OneGlobalBridge.getDefault().init(activity, 1, "900001", 7L);
        for (int i = 0; i < 300 && !OneGlobalJNI.getReplies().contains("OnInitResult(true, , 7)"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
        assertTrue(OneGlobalJNI.getReplies().toString(), OneGlobalJNI.getReplies().contains("OnInitResult(true, , 7)"));
    }
}
