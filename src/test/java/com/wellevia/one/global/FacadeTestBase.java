/*
 * The harness the facade's job tests share: before each test the SDK server stand-in starts and
 * the game's Application and Activity hand themselves to the facade; after it a logged-in account
 * logs out and the server stops. In between a test inits the facade (its callbacks write what the
 * game hears into `heard`), lets the main looper run while the io threads work, launches the
 * activities the SDK starts as the system would, finds views by text, logs in as a guest, reports a
 * role login, pays and hears a share.
 */
package com.wellevia.one.global;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellevia.global.core.manager.SdkSessionManager;
import com.wellevia.one.global.bean.OrderInfo;
import com.wellevia.one.global.bean.TrackRoleInfo;
import com.wellevia.global.core.ui.ActivityLogin;
import com.wellevia.stub.server.SdkServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

@RunWith(RobolectricTestRunner.class)
public abstract class FacadeTestBase {
    protected final List<String> heard = new ArrayList<>();
    protected final OneGlobalSDK sdk = OneGlobalSDK.getDefault();
    protected Application app;
    protected Activity activity;

    @Before
    public void startGame() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // a fresh app session: no login of an earlier test's session still counts as running
        SdkSessionManager.getInstance().setLogging(false);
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

    /** Runs the main looper while the io threads work, until done (~30 ms a round, 300 rounds at most). */
    protected static void settle(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
    }

    /** Settles until the game has heard that many things. */
    protected void settle(int expected) throws InterruptedException {
        settle(() -> heard.size() >= expected);
    }

    /** Inits the facade with callbacks that write into heard; the init is heard first. */
    protected void init() throws InterruptedException {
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

    /** The next activity the SDK started, launched as the system would. */
    protected <T extends Activity> T launched(Class<T> type) throws InterruptedException {
        Intent started = null;
        for (int i = 0; i < 300 && started == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(app).getNextStartedActivity();
            Thread.sleep(30);
        }
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    /** The first view under view (itself included) that matches, or null. */
    public static View find(View view, Predicate<View> matches) {
        if (matches.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), matches);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The text view of the activity showing the text, or null. */
    protected static View withText(Activity on, String text) {
        return find(on.getWindow().getDecorView(), v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }

    /** The game pays for gold_100 as role1 on server 1; what it hears goes into heard. */
    protected void pay(String orderId) {
        OrderInfo order = new OrderInfo();
        order.setProductId("gold_100");
        order.setProductName("Gold");
        order.setProductCount(1);
        order.setPrice(99);
        order.setOrderId(orderId);
        order.setRoleId("role1");
        order.setServerId(1);
        sdk.pay(order, new IOneGlobalSDKCallback.IPayCallback() {
            @Override
            public void onPaySucceed(String id) {
                heard.add("paid " + id);
            }

            @Override
            public void onPayFailed(String id, int errorCode, String msgDetail) {
                heard.add("failed " + id + " " + errorCode + " " + msgDetail);
            }

            @Override
            public void onPayCancelled(String id) {
                heard.add("cancelled " + id);
            }
        });
    }

    /** The game reports a role login (level may be null). */
    protected void roleLogin(String roleId, String serverId, String level) {
        TrackRoleInfo role = new TrackRoleInfo();
        role.setRoleId(roleId);
        role.setServerId(serverId);
        role.setLevel(level);
        sdk.trackEventRoleLogin(role, "", "");
    }

    /** A share callback that writes what the game hears into heard. */
    protected IOneGlobalSDKCallback.IShareCallback shareHeard() {
        return new IOneGlobalSDKCallback.IShareCallback() {
            @Override
            public void onSuccess() {
                heard.add("shared");
            }

            @Override
            public void onFail(int errorCode, String message) {
                heard.add("share failed");
            }

            @Override
            public void onCancel() {
                heard.add("share cancelled");
            }
        };
    }

    /** The SDK's login page (the example's server turns quick guest login off), its "Guest" entry tapped. */
    protected ActivityLogin tapGuest() throws InterruptedException {
        sdk.login();
        ActivityLogin page = launched(ActivityLogin.class);
        withText(page, "Guest").performClick();
        return page;
    }

    /** A guest login from the login page, settled until the game hears its answer. */
    protected void guestLogin() throws InterruptedException {
        int before = heard.size();
        tapGuest();
        settle(before + 1);
    }
}
