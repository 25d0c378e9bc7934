/*
 * The login-time agreements against the SDK server stand-in: an account the server says owes the
 * age agreement meets the agreement page at login and logs in once it agrees (the next login is
 * plain); a kid in a country with a guardian check meets the guardian consent and its check page;
 * a data migration agreement is agreed on its page; an owner migration agreed without a page.
 */
package com.wellevia.one.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.wellevia.global.core.ui.ActivityLogin;
import com.wellevia.global.core.ui.WebViewProxyActivity;
import com.wellevia.stub.server.SdkServer;
import com.wellevia.stub.server.SdkServerState;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Set;

public class PrivacyAgreementJobsTest extends FacadeTestBase {
    private SdkServerState.Account account;

    /** A plain guest login, then the server puts owed agreements on the account and the game logs out. */
    @Before
    public void guestOfTheDevice() throws Exception {
        init();
        guestLogin();
        account = SdkServer.getInstance().getState().getAccount(sdk.getUserInfo().getUid());
        sdk.logout();
        settle(3);
    }

    private String last() {
        return heard.get(heard.size() - 1);
    }

    /** The view of an id name on the page, once it shows. */
    private static View view(Activity on, String idName) throws InterruptedException {
        int id = on.getResources().getIdentifier(idName, "id", on.getPackageName());
        settle(() -> on.findViewById(id) != null && on.findViewById(id).isShown());
        return on.findViewById(id);
    }

    @Test
    public void ageAgreementAtLoginThenPlainLogins() throws Exception {
        account.owedPrivacy.add("ageAgreement");
        ActivityLogin page = tapGuest();
        View agree = view(page, "btn_confirm");
        assertEquals(3, heard.size());
        agree.performClick();
        settle(4);
        assertTrue(last(), last().startsWith("login " + account.uid));
        assertEquals(Set.of(), account.owedPrivacy);
        sdk.logout();
        settle(5);
        guestLogin();
        assertTrue(last(), last().startsWith("login " + account.uid));
    }

    /**
     * A 12-year-old in a country with a guardian check: the guardian consent opens the server's
     * check page by the login's ticket; once the page hands back the login page shows again and
     * the agreement is still owed (the player then leaves the login).
     */
    @Test
    public void kidUnderAgeMeetsTheGuardianCheck() throws Exception {
        account.age.put("countryCode", "KR");
        account.age.put("age", "12");
        account.owedPrivacy.add("ageAgreement");
        ActivityLogin page = tapGuest();
        settle(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog consent = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(find(consent.getWindow().getDecorView(), v -> v instanceof TextView
                && "Guardian consent".contentEquals(((TextView) v).getText())) != null);
        consent.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        WebViewProxyActivity web = launched(WebViewProxyActivity.class);
        assertEquals(SdkServer.getInstance().getBaseUrl() + "/age/check?session=" + account.age.get("session"),
                web.getIntent().getBundleExtra("fragmentBundle").getString("webview_url"));
        WebView view = (WebView) find(web.getWindow().getDecorView(), v -> v instanceof WebView);
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, SdkServer.getInstance().getBaseUrl() + "/age/close");
        settle(() -> withText(page, "Guest") != null);
        page.onBackPressed();
        settle(4);
        assertEquals("login cancelled", last());
        assertEquals(Set.of("ageAgreement"), account.owedPrivacy);
    }

    /** Platform then user migration: each page shows its text and is agreed under the one ticket of the login. */
    @Test
    public void migrationAgreementsAgreedPageByPage() throws Exception {
        account.owedPrivacy.addAll(Set.of("platformMigration", "userMigration"));
        ActivityLogin page = tapGuest();
        for (String text : new String[] {"Your account moves to the new platform.", "Your game data moves to the new service."}) {
            settle(() -> withText(page, text) != null);
            assertEquals(3, heard.size());
            view(page, "global_agree").performClick();
        }
        settle(4);
        assertTrue(last(), last().startsWith("login " + account.uid));
        assertEquals(Set.of(), account.owedPrivacy);
    }

    /** The owner migration the settings mark autoAgree is agreed on the way, without a page. */
    @Test
    public void ownerMigrationAutoAgreedWithoutAPage() throws Exception {
        account.owedPrivacy.add("ownerMigration");
        guestLogin();
        assertTrue(last(), last().startsWith("login " + account.uid));
        settle(() -> account.owedPrivacy.isEmpty());
        assertEquals(Set.of(), account.owedPrivacy);
    }
}
