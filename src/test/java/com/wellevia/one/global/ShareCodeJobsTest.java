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
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

@RunWith(RobolectricTestRunner.class)
public class ShareCodeJobsTest {
    private final List<String> heard = new ArrayList<>();
    private final OneGlobalSDK sdk = OneGlobalSDK.getDefault();
    private final SdkServerState server = SdkServer.getInstance().getState();
    private Application app;
    private Activity activity;

    @Before
    public void startGameAndLogIn() throws Exception {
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
                heard.add("login " + userId + " " + sessionId);
            }

            @Override
            public void onLoginFailed(int errorCode, String msgDetail) {
                heard.add("login failed");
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
        sdk.login();
        find(launched(ActivityLogin.class), "Guest").performClick();
        settle(2);
        assertTrue(heard.get(1), heard.get(1).startsWith("login "));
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

    private void settle(int expected) throws InterruptedException {
        for (int i = 0; i < 300 && heard.size() < expected; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
    }

    private <T extends Activity> View launched(Class<T> type) throws InterruptedException {
        Intent started = null;
        for (int i = 0; i < 300 && started == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(app).getNextStartedActivity();
            Thread.sleep(30);
        }
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get().getWindow().getDecorView();
    }

    /** A view under root showing the text, waiting while the io threads answer. */
    private View find(View root, String text) throws InterruptedException {
        View found = null;
        for (int i = 0; i < 300 && found == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            found = find(root, v -> v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText()));
            Thread.sleep(found == null ? 30 : 0);
        }
        assertNotNull(text, found);
        return found;
    }

    private static View find(View view, Predicate<View> matches) {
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

    private String uid() {
        return heard.get(1).split(" ")[1];
    }

    @Test
    public void shareCodeLogsInToTheAccountUntilInvalidated() throws Exception {
        GlobalSDKGamePlatform platform = GlobalSDKGamePlatform.getInstance();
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
        find(launched(ActivityUserCenter.class), ResourceHelper.getString2(app, "global_lib_center_share_manager"));

        platform.loginByShareCode(activity, code);
        settle(4);
        String[] login = heard.get(3).split(" ");
        assertEquals(uid(), login[1]);
        assertEquals(18, server.checkToken(login[1], login[2]).loginType);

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
        platform.loginByShareCode(activity, code);
        settle(6);
        assertEquals("login failed", heard.get(5));
    }

    @Test
    public void devicesPageSignsTheAccountOutOfAnotherDevice() throws Exception {
        SdkServerState.Account account = server.getAccount(uid());
        server.getDevice("tablet-1").deviceName = "Tablet";
        SdkServerState.Token other = server.issueToken(account, "tablet-1", 0, System.currentTimeMillis() / 1000);
        Bundle args = new Bundle();
        args.putBoolean(FragmentDevicesManager.SHARE_CODE_MANAGER, false);
        activity.startActivity(ActivityPhone.getIntent(activity, FragmentDevicesManager.class, args));
        View page = launched(ActivityPhone.class);
        find(page, "Tablet");
        find(page, ResourceHelper.getString2(app, "global_lib_guest_delete_ensure")).performClick();
        for (int i = 0; i < 300 && server.checkToken(uid(), other.token) != null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
        assertNull(server.checkToken(uid(), other.token));
        assertNotNull(server.checkToken(uid(), sdk.getUserInfo().getToken()));
    }

    @Test
    public void qrConfirmHandsTheAccountToTheScreenShowingTheCode() throws Exception {
        String qr = ShareCodeEndpoints.openQrCode("pc-1");
        Bundle args = new Bundle();
        args.putString(FragmentQrLoginConfirm.KEY_QR_RESULT, qr);
        activity.startActivity(ActivityLogin.getIntent(activity, FragmentQrLoginConfirm.class, args));
        launched(ActivityLogin.class).findViewById(ResourceHelper.getViewId(app, "global_lib_qr_login_confirm")).performClick();
        for (int i = 0; i < 300 && ShareCodeEndpoints.qrLogin(qr) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
        String[] screen = ShareCodeEndpoints.qrLogin(qr);
        assertEquals(uid(), screen[0]);
        assertEquals("pc-1", server.checkToken(screen[0], screen[1]).ndid);
    }

    @Test
    public void inheritCodeSetOnItsPageLogsInWithTheUid() throws Exception {
        activity.startActivity(ActivityPhone.getIntent(activity, FragmentSetMigrateCode.class, null));
        View page = launched(ActivityPhone.class);
        ((EditText) page.findViewById(ResourceHelper.getViewId(app, "global_account_migrate_input"))).setText("ab12cd34");
        page.findViewById(ResourceHelper.getViewId(app, "global_account_migrate_sure")).performClick();
        String saved = ResourceHelper.getString2(app, "global_lib_set_migrate_success_hint");
        for (int i = 0; i < 300 && !saved.equals(ShadowToast.getTextOfLatestToast()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }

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
        View login = launched(ActivityMigrationCodeLogin.class);
        ((EditText) login.findViewById(ResourceHelper.getViewId(app, "global_ed_uid"))).setText(uid());
        ((EditText) login.findViewById(ResourceHelper.getViewId(app, "global_ed_migration_code"))).setText("ab12cd34");
        login.findViewById(ResourceHelper.getViewId(app, "global_btn_migration_login")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        login.findViewById(ResourceHelper.getViewId(app, "global_btn_migration_login_ensure")).performClick();
        settle(3);
        assertEquals(uid() + " 13", heard.get(2));
    }
}
