/*
 * The facade's jobs as a game calls them, against the SDK server stand-in (overseas region):
 * init then a guest login from the login page, user info and logout; the user centre screen; a
 * payment the store leaves unpaid; an event record reaching the records, and the server's unlogged
 * events recorded after login; announcements; a CD-key activation; push registration after
 * the consent page; a share reaching its app; a Play Games call; a permission request; a web page;
 * the engine bridge handing init's answer to the engine.
 */
package com.wellevia.one.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;

import com.android.billingclient.api.StandInPlayStore;
import com.google.android.gms.games.PlayGames;
import com.wellevia.dfga.sdk.DfgaPlatform;
import com.wellevia.global.R;
import com.wellevia.global.core.cdk.ui.ActivateCodeActivity;
import com.wellevia.global.core.moudle.push.FMPushService;
import com.wellevia.global.core.ui.ActivityTransparent;
import com.wellevia.global.core.ui.ActivityUserCenter;
import com.wellevia.global.core.ui.WebViewProxyActivity;
import com.wellevia.global.share.factory.IntentSharePlatform;
import com.wellevia.one.global.bean.AnnounceInfo;
import com.wellevia.one.global.bean.PgsPlayerUserInfo;
import com.wellevia.one.global.bean.ShareMixData;
import com.wellevia.one.global.bean.ShareMixPlatform;
import com.wellevia.one.global.bean.ShareMixType;
import com.wellevia.one.global.bridge.OneGlobalBridge;
import com.wellevia.one.global.bridge.OneGlobalJNI;
import com.wellevia.permission.newapi.PermissionSupportActivity;
import com.wellevia.stub.server.SdkServer;
import com.wellevia.stub.server.SdkServerState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The tests share the base's facade, activity and heard list, where callbacks add their answers in
 * order. Entry 0 is "init", as the Play Games test's full-list check shows. So in most tests the
 * first answer after init sits at index 1, and the next at index 2.
 */
public class OneGlobalSDKTest extends FacadeTestBase {
    @Test
    public void initLoginUserInfoLogout() throws Exception {
        init();
        guestLogin();
        // The guest login's answer reads "login <uid> <token>". login[1] is the uid and login[2]
        // the token, and both are checked against the server's token table and the facade's user
        // info.
        String[] login = heard.get(1).split(" ");
        assertEquals("login", login[0]);
        assertNotNull(SdkServer.getInstance().getState().checkToken(login[1], login[2]));
        assertTrue(sdk.isHasLogin());
        assertEquals(login[1], sdk.getUserInfo().getUid());
        assertEquals(login[2], sdk.getUserInfo().getToken());

        // The logout answer is expected at index 2, right after the login answer at 1; isHasLogin
        // must then turn false.
        sdk.logout();
        settle(3);
        assertEquals("logout", heard.get(2));
        assertFalse(sdk.isHasLogin());
    }

    @Test
    public void userCenterOpensAfterLogin() throws Exception {
        init();
        guestLogin();
        sdk.openUserCenter();
        launched(ActivityUserCenter.class);
    }

    @Test
    public void unpaidPurchaseIsCancelledForTheOrder() throws Exception {
        init();
        guestLogin();
        // the account's age is known, so the example's pay age gate is passed
        SdkServer.getInstance().getState().getAccount(sdk.getUserInfo().getUid()).age.put("age", "30");
        StandInPlayStore.addProduct("gold_100", "Gold", "100 gold", "USD", 990_000, "$0.99");
        pay("order-1");
        settle(3);
        assertEquals("cancelled order-1", heard.get(2));
    }

    @Test
    public void trackedEventReachesTheRecords() throws Exception {
        init();
        HashMap<String, String> params = new HashMap<>();
        params.put("lv", "3");
        sdk.trackEvent("example_level_up", params);
        // Idling the main looper runs whatever trackEvent queued there, so the record can be
        // checked at once. No login comes before this event.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(recorded("example_level_up"));
    }

    /** Whether the event records hold an event of that name (in its name or its parameters). */
    private static boolean recorded(String eventName) {
        // Every record is scanned, and the name matches in either the event name or its
        // parameters. String.valueOf turns a null name or params into "null" instead of throwing.
        for (DfgaPlatform.Event event : DfgaPlatform.getInstance().getEvents()) {
            if (String.valueOf(event.name).contains(eventName) || String.valueOf(event.params).contains(eventName)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void pushRegistersTheRoleOnceTheConsentIsGiven() throws Exception {
        init();
        guestLogin();
        // the system's part: notifications allowed, and Firebase hands the app its token
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // The service is built by Robolectric and handed a token directly, standing in for
        // Firebase. This must happen before registerPush, or the device record would not end with
        // "fcm-token-1".
        Robolectric.setupService(FMPushService.class).onNewToken("fcm-token-1");
        roleLogin("role-9", "7", null);
        sdk.registerPush(new IOneGlobalSDKCallback.IRegisterPushCallback() {
            @Override
            public void onSuccess() {
                heard.add("push");
            }

            @Override
            public void onFail(int errorCode, String message) {
                heard.add("push failed " + errorCode);
            }
        });
        // registerPush shows the consent screen, and clicking its agreed button is the step that
        // lets registration reach the server.
        launched(ActivityTransparent.class).findViewById(R.id.global_notification_agreed).performClick();
        // The device is looked up by the ndid of the first token the server holds, which this test
        // takes to be the guest login's.
        SdkServerState.Device device = SdkServer.getInstance().getState()
                .getDevice(SdkServer.getInstance().getState().getTokens().iterator().next().ndid);
        // Polls until the server marks push open. The token and the role "role-9" on server "7"
        // given to roleLogin are then checked on the same record.
        settle(() -> device.openPush == 1);
        assertEquals("push", heard.get(2));
        assertEquals(1, device.openPush);
        assertEquals("fcm-token-1", device.pushToken);
        assertEquals("role-9 7", device.gameRoleId + " " + device.gameServerId);
    }

    @Test
    public void linkShareReachesTheInstalledAppAndItsAnswerComesBack() throws Exception {
        init();
        ComponentName twitter = new ComponentName(IntentSharePlatform.TWITTER_PACKAGE, "Share");
        // A fake activity in Twitter's package answers ACTION_SEND for any data type. The package
        // manager then finds an installed app to share to.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(twitter);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("*/*");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(twitter, filter);
        ShareMixData data = new ShareMixData();
        data.setLink("https://example.com/event");
        sdk.share(activity, ShareMixPlatform.TWITTER, ShareMixType.LINK, data, shareHeard());
        shadowOf(Looper.getMainLooper()).idle();
        // The share starts a chooser for a result. The send intent itself travels as the chooser's
        // EXTRA_INTENT, aimed at Twitter's package with the link as EXTRA_TEXT.
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        Intent sent = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(IntentSharePlatform.TWITTER_PACKAGE, sent.getPackage());
        assertEquals("https://example.com/event", sent.getStringExtra(Intent.EXTRA_TEXT));
        // Handing RESULT_OK with the chooser's request code back through onActivityResult is what
        // produces "shared"; no result data is needed.
        sdk.onActivityResult(activity, chooser.requestCode, Activity.RESULT_OK, null, null);
        assertEquals("shared", heard.get(1));
    }

    @Test
    public void playGamesSignsInAndGivesThePlayerThroughItsStandIn() throws Exception {
        init();
        PlayGames.signInAs("p-7", "Ann");
        sdk.loginPgs(activity, new IOneGlobalSDKCallback.IValueCallback<String>() {
            @Override
            public void onSuccess(String playerId) {
                heard.add("pgs " + playerId);
            }

            @Override
            public void onFail(int errorCode, String message) {
                heard.add("pgs failed " + errorCode);
            }
        });
        settle(2);
        sdk.getPgsPlayerInfo(activity, new IOneGlobalSDKCallback.IValueCallback<PgsPlayerUserInfo>() {
            @Override
            public void onSuccess(PgsPlayerUserInfo player) {
                heard.add("player " + player.getDisplayName());
            }

            @Override
            public void onFail(int errorCode, String message) {
                heard.add("player failed " + errorCode);
            }
        });
        settle(3);
        // Comparing the whole list also proves that no extra callback fired between the two calls.
        assertEquals(Arrays.asList("init", "pgs p-7", "player Ann"), heard);
    }

    @Test
    public void permissionRequestAnswersAllowedOnceGranted() throws Exception {
        // No init is done here, so the permission answer is the only entry in heard.
        sdk.requestPermission(activity, "The camera scans codes", new String[]{Manifest.permission.CAMERA},
                (rejectList, allow) -> heard.add(allow + " [" + rejectList + "]"));
        PermissionSupportActivity support = launched(PermissionSupportActivity.class);
        // The support activity first shows a rationale dialog, and its positive button leads on to
        // the actual request.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The test plays the system's part: it grants CAMERA, then reports the grant with the
        // request code the activity actually used. The answer is allow true with an empty reject
        // list, printed "true []".
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        support.onRequestPermissionsResult(shadowOf(support).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Arrays.asList("true []"), heard);
    }

    @Test
    public void webPageOpensTheGamesUrl() throws Exception {
        init();
        sdk.openUrlByGame(activity, "http://127.0.0.1:18620/help", false);
        // Searches the proxy activity's whole view tree for the WebView, then checks the last URL
        // it loaded.
        WebView page = (WebView) find(launched(WebViewProxyActivity.class).getWindow().getDecorView(), v -> v instanceof WebView);
        assertEquals("http://127.0.0.1:18620/help", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void serversUnloggedEventIsRecordedAfterLogin() throws Exception {
        init();
        guestLogin();
        // Polls up to 300 rounds, each advancing the main looper's clock by 30 ms and sleeping 30
        // ms of real time. That is 9 seconds of each at most. The looper advance lets delayed
        // posts such as the sync run, and the sleep gives background work time to answer.
        for (int i = 0; i < 300 && !recorded("first_login"); i++) {
            // the sync starts a second after the login
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
            Thread.sleep(30);
        }
        assertTrue(recorded("first_login"));
    }

    @Test
    public void announcementsBeforeLoginAreThoseOfTheirShowTime() throws Exception {
        init();
        // Only "Welcome" is expected back, so any other announcement the server holds must be
        // filtered out by its show time.
        sdk.announcementBeforeLogin(activity, 1, new IOneGlobalSDKCallback.OnGetAnnouncementCallback() {
            @Override
            public void onSuccess(List<AnnounceInfo> data) {
                for (AnnounceInfo info : data) {
                    heard.add(info.getTitle());
                }
            }

            @Override
            public void onFail(int errorCode, String message) {
                heard.add("announcements failed " + errorCode);
            }
        });
        settle(2);
        assertEquals(Arrays.asList("init", "Welcome"), heard);
    }

    /** A guest opens the CD-key screen; its outcome is heard as "cdkey pass" or "cdkey failed <code>". */
    private ActivateCodeActivity openCdKeyScreen() throws Exception {
        // Init and a guest login come first, because the CD-key screen is opened for a logged-in
        // guest.
        init();
        guestLogin();
        sdk.displayCDKeyDialog(activity, "1", new IOneGlobalSDKCallback.IOpenCDKeyCallback() {
            @Override
            public void cdKeyPass(int rewardType, String rewardInfo) {
                heard.add("cdkey pass");
            }

            @Override
            public void cdKeyFail(int errorCode, String errorMsg) {
                heard.add("cdkey failed " + errorCode);
            }
        });
        // Returns the launched screen so each test can drive its input and buttons.
        return launched(ActivateCodeActivity.class);
    }

    @Test
    public void cdKeyScreenPassesWithAValidCode() throws Exception {
        ActivateCodeActivity screen = openCdKeyScreen();
        ((EditText) screen.findViewById(R.id.global_cdk_input_edit)).setText("EXAMPLE-CODE-1");
        screen.findViewById(R.id.global_cdk_input_confirm).performClick();
        settle(3);
        assertEquals("cdkey pass", heard.get(2));
    }

    @Test
    public void cdKeyScreenClosedWithBackReportsCancel() throws Exception {
        ActivateCodeActivity screen = openCdKeyScreen();
        // Pressing back must finish the screen and report cdKeyFail with code -1. The last entry
        // is read rather than a fixed index.
        screen.onBackPressed();
        settle(3);
        assertTrue(screen.isFinishing());
        assertEquals("cdkey failed -1", heard.get(heard.size() - 1));
    }

    @Test
    public void bridgeHandsInitAnswerToTheEngine() throws Exception {
        // Init through the bridge as the engine calls it. The 7L comes back as the third field of
        // "OnInitResult(true, , 7)", and the empty middle field is what the test expects.
        OneGlobalBridge.getDefault().init(activity, 1, "900001", 7L);
        settle(() -> OneGlobalJNI.getReplies().contains("OnInitResult(true, , 7)"));
        // The settle has already waited for the reply. This assert repeats the check so that a
        // failure prints every reply the engine received.
        assertTrue(OneGlobalJNI.getReplies().toString(), OneGlobalJNI.getReplies().contains("OnInitResult(true, , 7)"));
    }
}
