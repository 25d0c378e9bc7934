/*
 * Permission job outcomes: permissions already held are answered at once as granted (one or
 * several); a missing one opens the transparent permission screen and holds the queue until it
 * answers.
 */
package com.wellevia.global.core.moudle.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionUtil2Test {
    /**
     * A fresh activity per test, so granted permissions and started activities do not carry over.
     */
    private Activity activity;
    /**
     * The same three tip strings go to every request in this test.
     */
    private final String[] tips = {"allow", "retry", "denied"};

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void resetQueue() {
        // PermissionUtil2 keeps its queue, busy flag and activity in static fields, so each test
        // must reset them.
        PermissionUtil2.requestQueue.clear();
        PermissionUtil2.isRequesting = false;
        PermissionUtil2.currentActivity = null;
    }

    @Test
    public void heldPermissionsAreGrantedWithoutAScreen() {
        // Both permissions are held before asking, so no screen should open.
        shadowOf(activity).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        int[] single = {-1};
        PermissionUtil2.requestSinglePermission(activity, true, tips, "Camera", Manifest.permission.CAMERA,
                status -> single[0] = status);
        // The callback ran synchronously, so the status is already set when the call returns.
        assertEquals(PermissionUtil2.STATUS_GRANTED, single[0]);

        List<List<String>> result = new ArrayList<>();
        // The granted list keeps the map's insertion order, which is why perms() builds a
        // LinkedHashMap.
        PermissionUtil2.requestPermissions(activity, true, tips, perms(), (granted, denied, forever) -> {
            result.add(granted);
            result.add(denied);
        });
        assertEquals(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO), result.get(0));
        assertTrue(result.get(1).isEmpty());
        assertTrue(shadowOf(activity).getNextStartedActivity() == null);
        // A fully held request never marks the util as busy.
        assertTrue(!PermissionUtil2.isRequesting);
    }

    @Test
    public void missingPermissionOpensTheScreenAndHoldsTheQueue() {
        shadowOf(activity).grantPermissions(Manifest.permission.CAMERA);
        // This callback must not fire yet; only the screen's answer may trigger it.
        PermissionUtil2.requestPermissions(activity, true, tips, perms(), (granted, denied, forever) -> {
            throw new AssertionError("answered before the screen");
        });
        assertEquals(PermissionSupportActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(PermissionUtil2.isRequesting);
        // The pending request stays queued while the screen is open.
        assertEquals(1, PermissionUtil2.requestQueue.size());
    }

    /**
     * Permissions mapped to display names, in insertion order.
     */
    private static LinkedHashMap<String, String> perms() {
        LinkedHashMap<String, String> perms = new LinkedHashMap<>();
        perms.put(Manifest.permission.CAMERA, "Camera");
        perms.put(Manifest.permission.RECORD_AUDIO, "Microphone");
        return perms;
    }
}
