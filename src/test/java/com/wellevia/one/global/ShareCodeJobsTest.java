/*
 * Share codes, QR login, login devices and inherit codes against the SDK server stand-in: a code
 * made through the game platform logs another login in to the same account (and the user centre
 * offers its management) until it is invalidated; the devices page signs the account out of
 * another device; the QR confirm page hands the account to the screen that showed the code; an
 * inherit code set on its page logs in with the uid.
 */
package com.wellevia.one.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.wellevia.global.base.commom.ResourceHelper;
import com.wellevia.global.core.GlobalSDKGamePlatform;
import com.wellevia.global.core.IGlobalSdkAPICallback;
import com.wellevia.global.core.bean.LoginBean;
import com.wellevia.global.core.bean.ShareCode;
import com.wellevia.global.core.platform.ThirdAssistPlatform;
import com.wellevia.global.core.ui.ActivityLogin;
import com.wellevia.global.core.ui.ActivityMigrationCodeLogin;
import com.wellevia.global.core.ui.ActivityPhone;
import com.wellevia.global.core.ui.ActivityUserCenter;
import com.wellevia.global.core.ui.FragmentDevicesManager;
import com.wellevia.global.core.ui.FragmentQrLoginConfirm;
import com.wellevia.global.core.ui.FragmentSetMigrateCode;
import com.wellevia.global.core.ui.base.NativeLoginResultListener;
import com.wellevia.stub.server.SdkServer;
import com.wellevia.stub.server.SdkServerState;
import com.wellevia.stub.server.ShareCodeEndpoints;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Each test runs on a guest session opened in logIn and reads results from heard, the list the
 * callbacks append to. Indices are positional, so an extra or missing callback shifts every later
 * assertion.
 */
public class ShareCodeJobsTest extends FacadeTestBase {
    private final SdkServerState server = SdkServer.getInstance().getState();

    @Before
    public void logIn() throws Exception {
        init();
        guestLogin();
        // The second heard entry must be the guest login, "login <uid> ...", because uid() parses
        // it and every test compares against that uid.
        assertTrue(heard.get(1), heard.get(1).startsWith("login "));
    }

    /** The window of the next activity the SDK started, launched as the system would. */
    private View page(Class<? extends Activity> type) throws InterruptedException {
        return launched(type).getWindow().getDecorView();
    }

    /** A view under root showing the text, waiting while the io threads answer. */
    private View find(View root, String text) throws InterruptedException {
        View found = null;
        // Polls for up to 300 rounds. Each round idles the main looper so posted UI work runs,
        // then sleeps 30 ms after a miss, about nine seconds in all, while background threads
        // answer the server.
        for (int i = 0; i < 300 && found == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            found = find(root, v -> v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText()));
            Thread.sleep(found == null ? 30 : 0);
        }
        // Fails with the sought text as the message when nothing matched.
        assertNotNull(text, found);
        return found;
    }

    private String uid() {
        // Takes the second space-separated word of the guest login entry, so "login 1001 tok"
        // gives "1001".
        return heard.get(1).split(" ")[1];
    }

    @Test
    public void shareCodeLogsInToTheAccountUntilInvalidated() throws Exception {
        GlobalSDKGamePlatform platform = GlobalSDKGamePlatform.getInstance();
        // Creates a share code. Its success or failure lands as the third heard entry, index 2,
        // after the two earlier ones.
        platform.createShareCode(activity, "3600", "1", new IGlobalSdkAPICallback.IGenerateShareCodeCallback() {
            @Override
            public void onSuccess(ShareCode shareCode) {
                heard.add(shareCode.getShareCode());
            }

            @Override
            public void onFail(int code, String message) {
                heard.add("create failed " + code);
            }
        });
        settle(3);
        String code = heard.get(2);
        assertEquals(8, code.length());

        sdk.openUserCenter();
        // Only checks that the user centre offers the share code management entry; the entry is
        // not opened.
        find(page(ActivityUserCenter.class), ResourceHelper.getString(app, "global_lib_center_share_manager"));

        // Logs in with the code as another login. Its result is the fourth entry, read as "login
        // <uid> <token>".
        platform.loginByShareCode(activity, code);
        settle(4);
        String[] login = heard.get(3).split(" ");
        // The share-code login lands on the guest account, and the server recorded its token with
        // login type 18.
        assertEquals(uid(), login[1]);
        assertEquals(18, server.checkToken(login[1], login[2]).loginType);

        // Invalidating the code must succeed, as the fifth entry, before the code is tried again.
        platform.invalidateShareCode(activity, new IGlobalSdkAPICallback.IDisableShareCodeCallback() {
            @Override
            public void onSuccess() {
                heard.add("invalidated");
            }

            @Override
            public void onFail(int code, String message) {
                heard.add("invalidate failed " + code);
            }
        });
        settle(5);
        assertEquals("invalidated", heard.get(4));
        // The same code, used again after invalidation, must now fail.
        platform.loginByShareCode(activity, code);
        settle(6);
        assertTrue(heard.get(5), heard.get(5).startsWith("login failed "));
    }

    @Test
    public void devicesPageSignsTheAccountOutOfAnotherDevice() throws Exception {
        // Issues a token for the same account on a second device, named so that its row can be
        // found on the page.
        SdkServerState.Account account = server.getAccount(uid());
        server.getDevice("tablet-1").deviceName = "Tablet";
        SdkServerState.Token other = server.issueToken(account, "tablet-1", 0, System.currentTimeMillis() / 1000);
        Bundle args = new Bundle();
        // The flag is set to false so the page does not open as the share code manager; the test
        // then finds the device by its name.
        args.putBoolean(FragmentDevicesManager.SHARE_CODE_MANAGER, false);
        activity.startActivity(ActivityPhone.getIntent(activity, FragmentDevicesManager.class, args));
        View page = page(ActivityPhone.class);
        find(page, "Tablet");
        // Clicking the delete confirmation signs the tablet out. settle waits on server state
        // rather than on heard, because no callback reports it.
        find(page, ResourceHelper.getString(app, "global_lib_guest_delete_ensure")).performClick();
        settle(() -> server.checkToken(uid(), other.token) == null);
        assertNull(server.checkToken(uid(), other.token));
        // The current device's own session must survive.
        assertNotNull(server.checkToken(uid(), sdk.getUserInfo().getToken()));
    }

    @Test
    public void qrConfirmHandsTheAccountToTheScreenShowingTheCode() throws Exception {
        // Opens a QR login on the server for the screen device pc-1; the returned string is what
        // the scanned code carries.
        String qr = ShareCodeEndpoints.openQrCode("pc-1");
        Bundle args = new Bundle();
        args.putString(FragmentQrLoginConfirm.KEY_QR_RESULT, qr);
        activity.startActivity(ActivityLogin.getIntent(activity, FragmentQrLoginConfirm.class, args));
        launched(ActivityLogin.class).findViewById(ResourceHelper.getViewId(app, "global_lib_qr_login_confirm")).performClick();
        // Waits until the server has a login for that QR code. screen then holds the uid, followed
        // by the token handed to the screen.
        settle(() -> ShareCodeEndpoints.qrLogin(qr) != null);
        String[] screen = ShareCodeEndpoints.qrLogin(qr);
        assertEquals(uid(), screen[0]);
        // The token belongs to the screen's device, pc-1, not to this one.
        assertEquals("pc-1", server.checkToken(screen[0], screen[1]).ndid);
    }

    @Test
    public void inheritCodeSetOnItsPageLogsInWithTheUid() throws Exception {
        // Sets an inherit code on its page and waits for the success toast as proof that the code
        // was stored.
        activity.startActivity(ActivityPhone.getIntent(activity, FragmentSetMigrateCode.class, null));
        View page = page(ActivityPhone.class);
        ((EditText) page.findViewById(ResourceHelper.getViewId(app, "global_account_migrate_input"))).setText("ab12cd34");
        page.findViewById(ResourceHelper.getViewId(app, "global_account_migrate_sure")).performClick();
        String saved = ResourceHelper.getString(app, "global_lib_set_migrate_success_hint");
        settle(() -> saved.equals(ShadowToast.getTextOfLatestToast()));

        // Logs in by uid and inherit code. The listener's result becomes the third entry, holding
        // the uid and the login type.
        ThirdAssistPlatform.startMigrationCodeLogin(activity, false, new NativeLoginResultListener<LoginBean>() {
            @Override
            public void onSuccess(LoginBean bean) {
                heard.add(bean.getUid() + " " + bean.getLoginType());
            }

            @Override
            public void onCancel() {
                heard.add("cancel");
            }

            @Override
            public void onLoginFail(int code, String message) {
                heard.add("fail " + code);
            }
        });
        View login = page(ActivityMigrationCodeLogin.class);
        ((EditText) login.findViewById(ResourceHelper.getViewId(app, "global_ed_uid"))).setText(uid());
        ((EditText) login.findViewById(ResourceHelper.getViewId(app, "global_ed_migration_code"))).setText("ab12cd34");
        login.findViewById(ResourceHelper.getViewId(app, "global_btn_migration_login")).performClick();
        // Runs the main looper so the confirmation step shown after the first click exists before
        // its ensure button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        login.findViewById(ResourceHelper.getViewId(app, "global_btn_migration_login_ensure")).performClick();
        settle(3);
        // Same uid as the guest account, with login type 13.
        assertEquals(uid() + " 13", heard.get(2));
    }
}
