/*
 * Account lifecycle jobs against the SDK server stand-in (overseas region): a deleted account
 * stops at the recovery page until recovered, or is gone once deleted from there; the device's
 * guest account deleted; a third-party account bound, found and unbound; the game's roles reported and listed per server; a redeem code taken once
 * per role within its rules; another app's account bound (logged in on its e-mail page), listed and
 * unbound.
 */
package com.wellevia.one.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellevia.global.R;
import com.wellevia.global.core.GlobalSDKGamePlatform;
import com.wellevia.global.core.GlobalSDKUIPlatform;
import com.wellevia.global.core.IGlobalSdkAPICallback;
import com.wellevia.global.core.bean.BindUserUID;
import com.wellevia.global.core.ui.ActivityPhone;
import com.wellevia.global.core.ui.ActivityLogin;
import com.wellevia.one.global.bean.RoleInfo;
import com.wellevia.one.global.bean.TrackRoleInfo;
import com.wellevia.stub.server.SdkServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AccountLifecycleJobsTest {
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
        sdk.init(activity, 1, "900001", new IOneGlobalSDKCallback.IInitCallback() {
            @Override
            public void onInitSucceed() {
                heard.add("init");
            }

            @Override
            public void onInitFailed(String message) {
                heard.add("init failed");
            }
        }, new IOneGlobalSDKCallback.ILoginCallback() {
            @Override
            public void onLoginSucceed(String userId, String sessionId) {
                heard.add("login " + userId);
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
                heard.add("logout failed");
            }
        });
        settle(1);
    }

    @After
    public void logoutAndStopServer() throws InterruptedException {
        if (sdk.isHasLogin()) {
            sdk.logout();
            settle(heard.size() + 1);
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

    private String last() {
        return heard.get(heard.size() - 1);
    }

    /** The next activity the SDK started, launched as the system would. */
    private <T extends Activity> T launched(Class<T> type) throws InterruptedException {
        Intent started = null;
        for (int i = 0; i < 300 && started == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(app).getNextStartedActivity();
            Thread.sleep(30);
        }
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Guest login from the login page. */
    private void guestLogin() throws InterruptedException {
        int before = heard.size();
        tapGuest();
        settle(before + 1);
    }

    private ActivityLogin tapGuest() throws InterruptedException {
        sdk.login();
        ActivityLogin page = launched(ActivityLogin.class);
        withText(page.getWindow().getDecorView(), "Guest").performClick();
        return page;
    }

    /** Guest login of a deleted account: it stops on the recovery page; answers the page's button. */
    private View recoveryButton(int id) throws InterruptedException {
        ActivityLogin page = tapGuest();
        for (int i = 0; i < 300 && page.findViewById(id) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
        return page.findViewById(id);
    }

    /** Deletes the logged-in account through the platform and waits for the logout it causes. */
    private void deleteAccount() throws InterruptedException {
        int before = heard.size();
        GlobalSDKGamePlatform.getInstance().deleteAccountByGame(activity, (code, msg) -> heard.add("delete failed " + code));
        settle(before + 1);
        assertEquals("logout", last());
    }

    @Test
    public void deletedAccountStopsAtRecoveryUntilRecovered() throws Exception {
        guestLogin();
        String uid = sdk.getUserInfo().getUid();
        deleteAccount();

        int before = heard.size();
        View recover = recoveryButton(R.id.global_account_recovery_go);
        assertEquals(before, heard.size());
        assertFalse(sdk.isHasLogin());
        recover.performClick();
        settle(before + 1);
        assertEquals("login " + uid, last());
    }

    @Test
    public void accountDeletedNowFromRecoveryIsGone() throws Exception {
        guestLogin();
        String uid = sdk.getUserInfo().getUid();
        deleteAccount();

        int before = heard.size();
        recoveryButton(R.id.global_account_delete_now).performClick();
        settle(before + 1);
        assertEquals("login cancelled", last());
        guestLogin();
        assertTrue(last().startsWith("login "));
        assertNotEquals("login " + uid, last());
    }

    @Test
    public void devicesGuestDeletedLogsOutAndTheNextGuestIsNew() throws Exception {
        guestLogin();
        String uid = sdk.getUserInfo().getUid();
        int before = heard.size();
        GlobalSDKGamePlatform.getInstance().deleteGuestByDevice(activity, uid, sdk.getUserInfo().getToken(),
                new IGlobalSdkAPICallback.ICommonCallBack<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        heard.add("guest deleted");
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        heard.add("guest delete failed " + code);
                    }
                });
        settle(before + 1);
        assertEquals("guest deleted", last());
        assertFalse(sdk.isHasLogin());
        guestLogin();
        assertNotEquals("login " + uid, last());
    }

    private void checkNaver() throws InterruptedException {
        int before = heard.size();
        GlobalSDKGamePlatform.getInstance().checkThirdUserByGame(activity, "naver", false, new IGlobalSdkAPICallback.ICheckThirdUserCallback() {
            @Override
            public void onCheckSuccess(String uid, String type, String name, String avatar) {
                heard.add("naver of " + uid);
            }

            @Override
            public void onCheckFail(int code, String errorMsg) {
                heard.add("check failed " + code);
            }

            @Override
            public void onCheckIsNull() {
                heard.add("naver of nobody");
            }
        });
        settle(before + 1);
    }

    @Test
    public void thirdPartyAccountUnboundIsGoneFromTheAccount() throws Exception {
        guestLogin();
        String uid = sdk.getUserInfo().getUid();
        System.setProperty("example.login.naver", "naver-7,Nav");
        try {
            int before = heard.size();
            GlobalSDKGamePlatform.getInstance().bindThirdByGame(activity, uid, sdk.getUserInfo().getToken(), "naver", true,
                    new IGlobalSdkAPICallback.IThirdBindCallback() {
                        @Override
                        public void onBindSuccess(String type, String openId) {
                            heard.add("bound");
                        }

                        @Override
                        public void onBindFail(int code, String errorMsg) {
                            heard.add("bind failed " + code);
                        }
                    });
            settle(before + 1);
            assertEquals("bound", last());
            checkNaver();
            assertEquals("naver of " + uid, last());

            before = heard.size();
            sdk.unBindThirdByGame(activity, "", "", 10, new IOneGlobalSDKCallback.IThirdUnBindCallback() {
                @Override
                public void onUnBindSuccess(String uid, String token) {
                    heard.add("unbound " + uid);
                }

                @Override
                public void onUnBindFail(int code, String msg) {
                    heard.add("unbind failed " + code);
                }
            });
            settle(before + 1);
            assertEquals("unbound " + uid, last());
            checkNaver();
            assertEquals("naver of nobody", last());
        } finally {
            System.clearProperty("example.login.naver");
        }
    }

    private <T> IGlobalSdkAPICallback.ICommonCallBack<T> heardAs(String what, List<T> into) {
        return new IGlobalSdkAPICallback.ICommonCallBack<T>() {
            @Override
            public void onSuccess(T data) {
                into.add(data);
                heard.add(what);
            }

            @Override
            public void onFail(int code, String msg) {
                heard.add(what + " failed " + code);
            }
        };
    }

    private int boundUsers() throws InterruptedException {
        List<List<BindUserUID.User>> users = new ArrayList<>();
        int before = heard.size();
        GlobalSDKUIPlatform.getInstance().queryAccountAssociatedInformation(activity, heardAs("users", users));
        settle(before + 1);
        assertEquals("users", last());
        return users.get(0).size();
    }

    @Test
    public void otherAppsAccountIsBoundListedAndUnbound() throws Exception {
        guestLogin();
        int before = heard.size();
        GlobalSDKUIPlatform.getInstance().bindUserUid(activity, "900002", new IGlobalSdkAPICallback.IBindUserUidCallBack() {
            @Override
            public void onSuccess() {
                heard.add("bound");
            }

            @Override
            public void onCancel() {
                heard.add("bind cancelled");
            }

            @Override
            public void onFail(int code, String msg) {
                heard.add("bind failed " + code);
            }
        });
        // the other app's e-mail login: the address, then the code the server sent to it
        ActivityPhone page = launched(ActivityPhone.class);
        ((TextView) page.findViewById(R.id.global_edit_email)).setText("second@example.com");
        page.findViewById(R.id.global_email_btn_next).performClick();
        String code = null;
        for (int i = 0; i < 300 && (code == null || page.findViewById(R.id.global_verification_code) == null); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
            code = SdkServer.getInstance().getState().getCode("email:second@example.com");
        }
        ((TextView) page.findViewById(R.id.global_verification_code)).setText(code);
        settle(before + 1);
        assertEquals("bound", last());
        assertEquals(1, boundUsers());

        String boundUid = SdkServer.getInstance().getState().findAccount("900002", "email:second@example.com").uid;
        before = heard.size();
        GlobalSDKUIPlatform.getInstance().unbindUserUID(activity, "900002", boundUid, heardAs("unbound", new ArrayList<>()));
        settle(before + 1);
        assertEquals("unbound", last());
        assertEquals(0, boundUsers());
    }

    private List<RoleInfo> roles(int serverId) throws InterruptedException {
        List<RoleInfo> roles = new ArrayList<>();
        int before = heard.size();
        sdk.getUserRoleInfoList(activity, serverId, (code, msg, list) -> {
            roles.addAll(list);
            heard.add("roles " + code);
        });
        settle(before + 1);
        assertEquals("roles 0", last());
        return roles;
    }

    @Test
    public void rolesAreThoseReportedForTheAccountOnTheServerAsked() throws Exception {
        guestLogin();
        assertTrue(roles(7).isEmpty());
        TrackRoleInfo role = new TrackRoleInfo();
        role.setRoleId("role-1");
        role.setServerId("7");
        role.setLevel("3");
        sdk.trackEventRoleLogin(role, "", "");
        int before = heard.size();
        sdk.setProviderPushState(true, new IOneGlobalSDKCallback.ICommonCallback() {
            @Override
            public void onSuccess() {
                heard.add("push state");
            }

            @Override
            public void onFail(int code, String msg) {
                heard.add("push state failed " + code);
            }
        });
        settle(before + 1);
        assertEquals("push state", last());

        List<RoleInfo> roles = roles(7);
        assertEquals(1, roles.size());
        assertEquals("role-1", roles.get(0).getRoleId());
        assertTrue(roles(8).isEmpty());
    }

    private String redeem(String code, String roleId, String serverId, String level) throws InterruptedException {
        int before = heard.size();
        // the overseas delegate takes (code, roleId, serverId, level, vip) in these places
        sdk.redeemCouponCode(activity, code, roleId, serverId, level, "0", null, (ok, msg) -> heard.add(ok ? "redeemed" : "refused " + msg));
        settle(before + 1);
        return last();
    }

    @Test
    public void redeemCodeIsTakenOncePerRoleWithinItsRules() throws Exception {
        guestLogin();
        assertEquals("redeemed", redeem("WELCOME-2026", "role-1", "7", "3"));
        assertTrue(redeem("WELCOME-2026", "role-1", "7", "3").startsWith("refused"));
        assertEquals("redeemed", redeem("WELCOME-2026", "role-2", "7", "3"));
        assertTrue(redeem("WELCOME-2026", "role-3", "7", "0").startsWith("refused"));
        assertTrue(redeem("SERVER7-ONLY", "role-1", "8", "3").startsWith("refused"));
        assertTrue(redeem("SPRING-2020", "role-1", "7", "3").startsWith("refused"));
        assertTrue(redeem("NO-SUCH-CODE", "role-1", "7", "3").startsWith("refused"));
    }
}
