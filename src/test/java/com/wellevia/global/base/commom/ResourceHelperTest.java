/*
 * Checks that ResourceHelper finds resource ids by name and type in the app's resources, and gets
 * 0 for names that don't exist.
 */
package com.wellevia.global.base.commom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourceHelperTest {

    @Test
    public void findsResourcesByNameAndAnswersZeroForAMissingOne() {
        Context context = RuntimeEnvironment.getApplication();
        int layout = ResourceHelper.getLayoutId(context, "global_head_title_view");
        // The id maps back to the same entry name, so the lookup searched the layout type.
        assertEquals("global_head_title_view", context.getResources().getResourceEntryName(layout));
        assertNotEquals(0, ResourceHelper.getStyleId(context, "style_load_dialog"));
        assertNotEquals(0, ResourceHelper.getViewId(context, "content_layout"));
        assertEquals("Done", ResourceHelper.getString(context, "abc_action_mode_done"));
        // A missing name gives 0 rather than an exception.
        assertEquals(0, ResourceHelper.getResourceId(context, "no_such_layout", "layout"));
        assertEquals(0, ResourceHelper.getDrawableId(context, "no_such_drawable"));
    }
}
