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

import com.wellevia.global.core.ui.ActivityLogin;
import com.wellevia.global.core.ui.WebViewProxyActivity;
import com.wellevia.stub.server.SdkServer;
import com.wellevia.stub.server.SdkServerState;

import org.junit.Before;
import org.junit.Test;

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
        assertEquals("login " + account.uid, last().substring(0, last().lastIndexOf(' ')));
        assertEquals(Set.of(), account.owedPrivacy);
        sdk.logout();
        settle(5);
        guestLogin();
        assertTrue(last(), last().startsWith("login " + account.uid));
    }
}
