/* The legal terms after start: nothing goes on until every term is ticked; "agree to all" agrees at once. */
package com.wellevia.global.core.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.google.gson.Gson;
import com.wellevia.global.base.AppContextHolder;
import com.wellevia.global.core.bean.PrivacyStateBean;
import com.wellevia.global.core.manager.SdkSessionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FragmentLegalTermsTest {
    /**
     * Counts legal-terms callback calls; an array so that the lambda can increment it.
     */
    private final int[] agreed = new int[1];
    private Activity activity;

    @Before
    public void setUp() {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        // Two terms are configured, so only the first two check boxes show and the third stays
        // gone.
        SdkSessionManager.getInstance().setPrivacyState(new Gson().fromJson(
                "{\"privacyContractV3\":[{\"content\":\"Terms\",\"url\":\"\"},{\"content\":\"Privacy\",\"url\":\"\"}]}",
                PrivacyStateBean.class));
        SdkSessionManager.getInstance().setLegalTermsCallback(() -> agreed[0]++);
        // The intent names FragmentLegalTerms, so the fragment is in place once setup returns.
        activity = Robolectric.buildActivity(ActivityPrivacyPolicy.class, ActivityPrivacyPolicy.getIntent(
                RuntimeEnvironment.getApplication(), FragmentLegalTerms.class)).setup().get();
    }

    private View view(String name) {
        // Looks ids up by name; an unknown name gives id 0, findViewById returns null, and the
        // test fails on use.
        return activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
    }

    @Test
    public void goToGameWaitsForEveryTerm() {
        assertEquals(View.GONE, view("global_legal_check3").getVisibility());
        assertFalse(view("global_go_login_game").isEnabled());
        view("global_legal_check1").performClick();
        assertFalse(view("global_go_login_game").isEnabled());
        // Pressing back with one term unticked must not count as agreeing.
        activity.onBackPressed();
        assertEquals(0, agreed[0]);
        view("global_legal_check2").performClick();
        // Only after both boxes are ticked does the button call back once and close the activity.
        view("global_go_login_game").performClick();
        assertEquals(1, agreed[0]);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void agreeToAllAgrees() {
        view("global_agree_all_terms").performClick();
        assertEquals(1, agreed[0]);
        // Agreeing to all also sets the in-memory privacy state, which tearDown clears again.
        assertTrue(SdkSessionManager.getInstance().isMemoryPrivacyState());
        assertTrue(activity.isFinishing());
    }

    @After
    public void tearDown() {
        // The session is one object for the whole test run: leave it as found.
        SdkSessionManager.getInstance().setPrivacyState(null);
        SdkSessionManager.getInstance().setLegalTermsCallback(null);
        SdkSessionManager.getInstance().setMemoryPrivacyState(false);
    }
}
