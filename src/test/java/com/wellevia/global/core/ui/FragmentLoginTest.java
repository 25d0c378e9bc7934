/* The login page lists as many of the configured types as it may show and opens the rest under "other ways". */
package com.wellevia.global.core.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.wellevia.global.base.AppContextHolder;
import com.wellevia.global.core.manager.SdkSessionManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FragmentLoginTest {

    @Test
    public void listsTheFirstTypesAndOpensTheOthers() {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        // Four configured types with a count of 2: the first page lists the first two, and "other
        // ways" lists all four.
        SdkSessionManager.getInstance().setLoginTypes(Arrays.asList(0, 2, 7, 8));
        SdkSessionManager.getInstance().setLoginTypeCount(2);
        ActivityLogin activity = Robolectric.buildActivity(ActivityLogin.class, ActivityLogin.getIntent(
                RuntimeEnvironment.getApplication(), FragmentLogin.class, null)).setup().get();
        // Running the looper lets the fragment and its list finish their setup before they are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // The item count follows loginTypeCount (2), not the four types in the list.
        assertEquals(2, this.<RecyclerView>view(activity, "global_recycle_login_type").getAdapter().getItemCount());
        View other = view(activity, "global_tv_login_other");
        assertEquals(View.VISIBLE, other.getVisibility());

        // Clicking "other" replaces the current fragment with FragmentLoginOtherWays.
        other.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(FragmentLoginOtherWays.class, activity.getCurrentFragment().getClass());
        RecyclerView all = activity.getCurrentFragment().getView().findViewById(
                activity.getResources().getIdentifier("global_recycle_login_type", "id", activity.getPackageName()));
        // The other-ways list shows every configured type.
        assertEquals(4, all.getAdapter().getItemCount());
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T view(ActivityLogin activity, String name) {
        return (T) activity.getCurrentFragment().getView().findViewById(
                activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
    }

    @After
    public void tearDown() {
        // The session is one object for the whole test run: leave it as found.
        SdkSessionManager.getInstance().setLoginTypes(null);
        // A null count puts the session back to having none set.
        SdkSessionManager.getInstance().setLoginTypeCount(null);
    }
}
