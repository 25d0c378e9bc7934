/* The user centre lists a guest's entries (new and delete guest among them) and opens the tapped one. */
package com.wellevia.global.core.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.wellevia.global.base.AppContextHolder;
import com.wellevia.global.core.bean.GetConfigBean;
import com.wellevia.global.core.bean.UserInfo;
import com.wellevia.global.core.manager.SdkSessionManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Robolectric runs this at a 360x800 dp screen; RecyclerView only creates child views for rows
 * that fit, so every row the loop below reads has to be on screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class FragmentUserCenterTest {

    @Test
    public void guestEntriesAnswerTaps() {
        // The application context is registered before the session is filled and before the
        // activity is built.
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        Gson gson = new Gson();
        // Parsing "{}" gives a config bean whose fields all keep their defaults. The options are
        // set to an empty list.
        SdkSessionManager.getInstance().setConfigBean(gson.fromJson("{}", GetConfigBean.class));
        SdkSessionManager.getInstance().setOptions(new ArrayList<>());
        SdkSessionManager.getInstance().setUserInfo(gson.fromJson("{\"uid\":\"1001\",\"token\":\"t\",\"type\":\"0\"}", UserInfo.class));
        // The intent names FragmentUserCenter as the fragment for ActivityUserCenter to show.
        // setup() takes the activity through create, start and resume.
        ActivityUserCenter activity = Robolectric.buildActivity(ActivityUserCenter.class, ActivityUserCenter.getIntent(
                RuntimeEnvironment.getApplication(), FragmentUserCenter.class)).setup().get();
        // Idling the main looper runs work that was posted there, such as the fragment transaction
        // and the list layout, before the rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        // IDs and strings are looked up by name with getIdentifier instead of through R. Every
        // lookup uses the activity's package name.
        RecyclerView list = activity.findViewById(activity.getResources().getIdentifier("rv_center_function", "id", activity.getPackageName()));
        List<String> labels = new ArrayList<>();
        View settings = null;
        // getChildCount counts only the row views that were laid out, not every entry in the
        // adapter.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView text = row.findViewById(activity.getResources().getIdentifier("tv_item_user_center_function", "id", activity.getPackageName()));
            labels.add(text.getText().toString());
            // The row whose label matches the other-settings string is kept so it can be tapped
            // after the checks.
            if (text.getText().toString().equals(activity.getString(activity.getResources().getIdentifier("global_lib_center_other_settings", "string", activity.getPackageName())))) {
                settings = row;
            }
        }
        // Each assertion uses the collected labels as its message, so a failure shows what the
        // list actually held.
        assertTrue(labels.toString(), labels.contains(activity.getString(activity.getResources().getIdentifier("global_lib_center_new_guest", "string", activity.getPackageName()))));
        assertTrue(labels.toString(), labels.contains(activity.getString(activity.getResources().getIdentifier("global_lib_center_guest_delete", "string", activity.getPackageName()))));
        assertNotNull(labels.toString(), settings);
        // After the tap, the looper is idled again so the fragment switch finishes before the
        // current fragment is checked.
        settings.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(FragmentOtherSettings.class, activity.getCurrentFragment().getClass());
    }

    @After
    public void tearDown() {
        // The session is one object for the whole test run: leave it as found.
        SdkSessionManager.getInstance().setConfigBean(null);
        // Options go back to an empty list, not null, which matches how the test set them up.
        SdkSessionManager.getInstance().setUserInfo(null);
        SdkSessionManager.getInstance().setOptions(new ArrayList<>());
    }
}
