/*
 * The age, privacy and robot-check jobs as a player meets them in the user centre, against the
 * SDK server stand-in: a new guest account passes the reCAPTCHA check first; the terms entry opens
 * the server's privacy link for the user; the age check opens the check page and, once the page
 * hands back, shows the age the check found (a failed check uses up a retry).
 */
package com.wellevia.one.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.wellevia.global.core.ui.ActivityUserCenter;
import com.wellevia.global.core.ui.WebViewProxyActivity;
import com.wellevia.stub.server.SdkServer;
import com.wellevia.stub.server.SdkServerState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;

import java.net.HttpURLConnection;
import java.net.URL;

@Config(qualifiers = "h2000dp")
public class AgePrivacyJobsTest extends FacadeTestBase {
    private String uid;
    /** Static: the SDK may keep the callbacks of an earlier test's init. */
    private static volatile String loggedIn;

    @Before
    public void loginAndOpenUserCenter() throws Exception {
        loggedIn = "";
        boolean[] ready = new boolean[1];
        sdk.init(activity, 1, "900001", new IOneGlobalSDKCallback.IInitCallback() {
            public void onInitSucceed() {
                ready[0] = true;
            }

            public void onInitFailed(String message) {
            }
        }, new IOneGlobalSDKCallback.ILoginCallback() {
            public void onLoginSucceed(String userId, String sessionId) {
                loggedIn = userId;
            }

            public void onLoginFailed(int errorCode, String msgDetail) {
            }

            public void onLoginCancelled() {
            }
        }, new IOneGlobalSDKCallback.ILogoutCallback() {
            public void onLogoutSucceed() {
            }

            public void onLogoutFailed(String msgDetail) {
            }
        });
        settle(() -> ready[0]);
        tapGuest();
        settle(() -> !loggedIn.isEmpty());
        uid = loggedIn;
        sdk.openUserCenter();
    }

    /** The logout waits for the session to end (these callbacks write nothing into heard); the base then stops the server. */
    @After
    public void logoutBeforeTheServerStops() throws InterruptedException {
        if (sdk.isHasLogin()) {
            sdk.logout();
            settle(() -> !sdk.isHasLogin());
        }
    }

    /** The view of an id name, once it shows. */
    private static TextView text(Activity on, String idName) throws InterruptedException {
        int id = on.getResources().getIdentifier(idName, "id", on.getPackageName());
        settle(() -> on.findViewById(id) != null);
        return on.findViewById(id);
    }

    private static void tap(Activity on, String text) throws InterruptedException {
        settle(() -> withText(on, text) != null);
        View view = withText(on, text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent(); // a list entry takes the tap on its row
        }
        view.performClick();
    }

    @Test
    public void newGuestAccountPassesTheRobotCheck() throws Exception {
        ActivityUserCenter center = launched(ActivityUserCenter.class);
        tap(center, "New guest account");
        ((EditText) text(center, "global_create_input")).setText("OK");
        text(center, "global_create_ensure").performClick();
        // the SDK ends the session and keeps the new guest for the game's next login
        settle(() -> !sdk.isHasLogin());
        SdkServerState.Account created = SdkServer.getInstance().getState().getAccounts().get(1);
        assertEquals(SdkServer.getInstance().getState().getAccount(uid).guestNdid, created.guestNdid);
        sdk.login();
        settle(() -> !uid.equals(loggedIn));
        assertEquals(created.uid, loggedIn);
    }

    @Test
    public void termsOpenTheUsersPrivacyLink() throws Exception {
        tap(launched(ActivityUserCenter.class), "Terms and privacy");
        Intent page = launched(WebViewProxyActivity.class).getIntent();
        assertEquals(SdkServer.getInstance().getBaseUrl() + "/privacy?uid=" + uid + "&country=US&lang=en-US",
                page.getBundleExtra("fragmentBundle").getString("webview_url"));
    }

    @Test
    public void ageCheckShowsTheAgeFoundAndAFailedOneUsesARetry() throws Exception {
        ActivityUserCenter center = launched(ActivityUserCenter.class);
        tap(center, "Age verification");
        assertEquals("Not verified", text(center, "tv_age_auth_status").getText().toString());
        assertEquals("-", text(center, "tv_age_auth_age").getText().toString());
        // first check: the page finds no age
        check(center, "");
        settle(() -> "2".equals(SdkServer.getInstance().getState().getAccount(uid).age.get("retries")));
        assertEquals("2", SdkServer.getInstance().getState().getAccount(uid).age.get("retries"));
        // second check: the page finds 21
        check(center, "21");
        TextView age = text(center, "tv_age_auth_age");
        settle(() -> "21".contentEquals(age.getText()));
        assertEquals("21", age.getText().toString());
        assertEquals("Verified", text(center, "tv_age_auth_status").getText().toString());
    }

    /** Taps verify, plays the player's part on the check page and lets the page hand back to its close url. */
    private void check(ActivityUserCenter center, String age) throws Exception {
        text(center, "btn_age_auth_verify").performClick();
        WebViewProxyActivity web = launched(WebViewProxyActivity.class);
        String url = web.getIntent().getBundleExtra("fragmentBundle").getString("webview_url");
        HttpURLConnection page = (HttpURLConnection) new URL(url + "&age=" + age).openConnection();
        page.setInstanceFollowRedirects(false);
        assertTrue(page.getHeaderField("Location").endsWith("/age/close"));
        WebView view = (WebView) find(web.getWindow().getDecorView(), v -> v instanceof WebView);
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, SdkServer.getInstance().getBaseUrl() + "/age/close");
    }
}
