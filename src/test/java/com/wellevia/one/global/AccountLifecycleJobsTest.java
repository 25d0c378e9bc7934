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
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.wellevia.global.R;
import com.wellevia.global.core.GlobalSDKGamePlatform;
import com.wellevia.global.core.GlobalSDKUIPlatform;
import com.wellevia.global.core.IGlobalSdkAPICallback;
import com.wellevia.global.core.bean.BindUserUID;
import com.wellevia.global.core.ui.ActivityLogin;
import com.wellevia.global.core.ui.ActivityPhone;
import com.wellevia.one.global.bean.RoleInfo;
import com.wellevia.stub.server.SdkServer;
import com.wellevia.stub.server.SdkServerState;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class AccountLifecycleJobsTest extends FacadeTestBase {
    /**
     * init() runs before every test.
     */
    @Before
    public void initGame() throws Exception {
        init();
    }

    /**
     * Returns the newest entry in heard. If nothing has been heard yet, the index is -1 and get
     * throws.
     */
    private String last() {
        return heard.get(heard.size() - 1);
    }

    /** Guest login of a deleted account: it stops on the recovery page; answers the page's button. */
    private View recoveryButton(int id) throws InterruptedException {
        // Logging in as a guest on a deleted account stays on the login page. The test waits until
        // the button with the given ID has appeared there.
        ActivityLogin page = tapGuest();
        settle(() -> page.findViewById(id) != null);
        return page.findViewById(id);
    }

    /** Deletes the logged-in account through the platform and waits for the logout it causes. */
    private void deleteAccount() throws InterruptedException {
        int before = heard.size();
        // Only a failure is recorded by this callback. Success shows up as the "logout" entry that
        // follows.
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
        // Reaching the recovery page adds nothing to heard and leaves the SDK logged out.
        assertEquals(before, heard.size());
        assertFalse(sdk.isHasLogin());
        recover.performClick();
        settle(before + 1);
        // The trailing space after the uid stops a different uid that merely starts with the same
        // digits, such as "10" against "101", from passing.
        assertTrue(last(), last().startsWith("login " + uid + " "));
    }

    @Test
    public void accountDeletedNowFromRecoveryIsGone() throws Exception {
        guestLogin();
        String uid = sdk.getUserInfo().getUid();
        deleteAccount();

        int before = heard.size();
        // Deleting now from the recovery page cancels the login, and the next guest login gets a
        // new uid.
        recoveryButton(R.id.global_account_delete_now).performClick();
        settle(before + 1);
        assertEquals("login cancelled", last());
        guestLogin();
        assertTrue(last().startsWith("login "));
        assertFalse(last(), last().startsWith("login " + uid + " "));
    }

    @Test
    public void devicesGuestDeletedLogsOutAndTheNextGuestIsNew() throws Exception {
        guestLogin();
        String uid = sdk.getUserInfo().getUid();
        int before = heard.size();
        // Both the uid and the token of the current guest are passed. The delivered data goes into
        // a list that is never read.
        GlobalSDKGamePlatform.getInstance().deleteGuestByDevice(activity, uid, sdk.getUserInfo().getToken(),
                heardAs("guest deleted", new ArrayList<>()));
        settle(before + 1);
        assertEquals("guest deleted", last());
        assertFalse(sdk.isHasLogin());
        guestLogin();
        assertFalse(last(), last().startsWith("login " + uid + " "));
    }

    /**
     * Waits for exactly one entry: the uid that owns the third-party account, "nobody", or the
     * failure code.
     */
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
        // The property supplies the third-party account's id and name for the login that binding
        // starts.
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
            // After binding, the check must name the current account's uid.
            assertEquals("naver of " + uid, last());

            before = heard.size();
            // The unbind is called with empty strings and the code 10. The same uid must come
            // back.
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
            // Once unbound, the check finds no owner.
            assertEquals("naver of nobody", last());
        } finally {
            System.clearProperty("example.login.naver");
        }
    }

    /**
     * The data is added to the list before the entry is recorded, so by the time the wait sees the
     * entry the list is already filled.
     */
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

    /**
     * Returns the size of the first list the query delivered. The assertion makes sure the query
     * succeeded before that list is read.
     */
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
        SdkServerState server = SdkServer.getInstance().getState();
        // The test waits both for the server to have issued the code for that address and for the
        // code field to exist.
        settle(() -> server.getCode("email:second@example.com") != null && page.findViewById(R.id.global_verification_code) != null);
        ((TextView) page.findViewById(R.id.global_verification_code)).setText(server.getCode("email:second@example.com"));
        // Entering the code finishes the other app's e-mail login, and that completes the bind.
        settle(before + 1);
        assertEquals("bound", last());
        assertEquals(1, boundUsers());

        // The server is asked which uid it holds for that app id and e-mail key, and that uid is
        // unbound next.
        String boundUid = server.findAccount("900002", "email:second@example.com").uid;
        before = heard.size();
        GlobalSDKUIPlatform.getInstance().unbindUserUID(activity, "900002", boundUid, heardAs("unbound", new ArrayList<>()));
        settle(before + 1);
        assertEquals("unbound", last());
        assertEquals(0, boundUsers());
    }

    private List<RoleInfo> roles(int serverId) throws InterruptedException {
        List<RoleInfo> roles = new ArrayList<>();
        int before = heard.size();
        // Collects every role in the list and records the result code. roles asserts the code is
        // 0.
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
        // No roles exist on server 7 before a role logs in.
        assertTrue(roles(7).isEmpty());
        // This reports role "role-1" on server "7"; roles(7) below must return exactly that role.
        roleLogin("role-1", "7", "3");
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
        // The push-state call must succeed before the roles are listed.
        settle(before + 1);
        assertEquals("push state", last());

        List<RoleInfo> roles = roles(7);
        assertEquals(1, roles.size());
        assertEquals("role-1", roles.get(0).getRoleId());
        // Roles are kept per server, so server 8 has none.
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
        // The first redeem for a role succeeds, and the same code for the same role is refused.
        assertEquals("redeemed", redeem("WELCOME-2026", "role-1", "7", "3"));
        assertTrue(redeem("WELCOME-2026", "role-1", "7", "3").startsWith("refused"));
        // The same code is still open to a different role.
        assertEquals("redeemed", redeem("WELCOME-2026", "role-2", "7", "3"));
        // Level "0" is refused where level "3" passed.
        assertTrue(redeem("WELCOME-2026", "role-3", "7", "0").startsWith("refused"));
        // This code is refused for server 8.
        assertTrue(redeem("SERVER7-ONLY", "role-1", "8", "3").startsWith("refused"));
        assertTrue(redeem("SPRING-2020", "role-1", "7", "3").startsWith("refused"));
        // The last two codes are refused for the same role.
        assertTrue(redeem("NO-SUCH-CODE", "role-1", "7", "3").startsWith("refused"));
    }
}
