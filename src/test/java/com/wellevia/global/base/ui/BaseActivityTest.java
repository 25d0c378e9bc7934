/*
 * Checks BaseActivity's fragment handling through a minimal Host activity: how switchFragment's
 * optional flag changes the fragment stack, how goBack passes a Bundle to the previous page and
 * finishes the activity at the last page, and that a page's view fields are filled from its
 * layout. stack() reads the fragment classes in FragmentManager order after each step.
 */
package com.wellevia.global.base.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    public static class Host extends BaseActivity {
        /**
         * The hooks are empty because the tests only need BaseActivity's fragment handling.
         */
        @Override
        protected void onInitData(Intent intent) {
        }

        @Override
        protected void onInitViews() {
        }
    }

    private Host host;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(Host.class).setup().get();
    }

    private List<Class<?>> stack() {
        List<Class<?>> classes = new ArrayList<>();
        for (Fragment fragment : host.getSupportFragmentManager().getFragments()) {
            classes.add(fragment.getClass());
        }
        return classes;
    }

    @Test
    public void switchFragmentFlagsShapeTheStack() {
        host.switchFragment(TestPage.class, null);
        host.switchFragment(OtherTestPage.class, null, 0);
        host.switchFragment(TestPage.class, null, 1);
        // After TestPage, then OtherTestPage with flag 0 and TestPage with flag 1, two TestPage
        // entries remain.
        assertEquals(List.of(TestPage.class, TestPage.class), stack());

        host.switchFragment(OtherTestPage.class, null);
        host.switchFragment(TestPage.class, null);
        host.switchFragment(OtherTestPage.class, null, 2);
        // Two default switches, then OtherTestPage with flag 2, give TestPage, TestPage,
        // OtherTestPage.
        assertEquals(List.of(TestPage.class, TestPage.class, OtherTestPage.class), stack());

        host.switchFragment(OtherTestPage.class, null, 3);
        // Flag 3 leaves only the new page.
        assertEquals(List.of(OtherTestPage.class), stack());
    }

    @Test
    public void goBackHandsItsBundleDownAndFinishesAtTheLastPage() {
        host.switchFragment(TestPage.class, null);
        TestPage first = (TestPage) host.getCurrentFragment();
        host.switchFragment(OtherTestPage.class, null);
        Bundle bundle = new Bundle();

        host.getCurrentFragment().goBack(bundle);
        assertSame(first, host.getCurrentFragment());
        // The previous page gets back the very Bundle passed to goBack.
        assertSame(bundle, first.result);
        assertFalse(host.isFinishing());

        host.onBackPressed();
        // Pressing back on the only page left finishes the activity.
        assertTrue(host.isFinishing());
    }

    @Test
    public void viewMappingFillsTheFragmentsFields() {
        host.switchFragment(TestPage.class, null);
        TestPage page = (TestPage) host.getCurrentFragment();
        // The field holds the same view as a lookup of the base_progress_bar id name in the page's
        // content view.
        assertSame(page.bar, page.mContentView.findViewById(
                host.getResources().getIdentifier("base_progress_bar", "id", host.getPackageName())));
    }
}
