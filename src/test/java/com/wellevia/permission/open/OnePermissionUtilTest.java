/*
 * Drives OnePermissionUtil's camera request on Robolectric, acting out the user's choices. A
 * request with tips starts PermissionSupportActivity, which the test builds from the captured
 * intent. Its dialogs are answered by clicking buttons, and the system's denial is fed back
 * through onRequestPermissionsResult. Each outcome is read from the callback's reject list and
 * allow flag, from the dialog text, or from the next started intent.
 */
package com.wellevia.permission.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.wellevia.permission.newapi.PermissionSupportActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class OnePermissionUtilTest {
    /**
     * Prefixes expected in the dialog messages, in order: the first request, a retry after a
     * denial with rationale, and the settings offer after a denial without rationale.
     */
    private static final String[] TIPS = {"first tip", "retry tip", "settings tip"};
    private Activity game;
    private String rejectList;
    private Boolean allow;

    @Before
    public void setUp() {
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private PermissionSupportActivity request() {
        OnePermissionUtil.requestPermission(game, new String[]{Manifest.permission.CAMERA}, TIPS, (list, ok) -> {
            rejectList = list;
            allow = ok;
        });
        Intent started = shadowOf(game).getNextStartedActivity();
        // Robolectric does not launch started activities, so the support activity is built here
        // from the captured intent.
        return Robolectric.buildActivity(PermissionSupportActivity.class, started).setup().get();
    }

    private String shownMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private void click(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        ShadowLooper.idleMainLooper();
    }

    private void deny(PermissionSupportActivity support) {
        click(DialogInterface.BUTTON_POSITIVE);
        // Reuses the request code that the positive click passed to the system, so the result
        // matches the pending request.
        int code = shadowOf(support).getLastRequestedPermission().requestCode;
        support.onRequestPermissionsResult(code, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
    }

    @Test
    public void grantedPermissionAnswersAtOnce() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The permission is already granted, so the callback runs at once, allowing with an empty
        // reject list and showing no dialog.
        OnePermissionUtil.requestPermission(game, "rationale", new String[]{Manifest.permission.CAMERA}, (list, ok) -> {
            rejectList = list;
            allow = ok;
        });
        assertTrue(allow);
        assertEquals("", rejectList);
        assertTrue(OnePermissionUtil.checkSelfPermission(game, Manifest.permission.CAMERA));
    }

    @Test
    public void deniedPermissionShowsTipThenRetry() {
        // Rationale is shown for the camera, so a denial counts as retryable and brings up the
        // retry tip.
        shadowOf(game.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        PermissionSupportActivity support = request();
        assertTrue(shownMessage().startsWith("first tip"));
        deny(support);
        assertTrue(shownMessage().startsWith("retry tip"));
        click(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(allow);
        // Declining the retry reports the denied permission's name as the reject list.
        assertEquals(Manifest.permission.CAMERA, rejectList);
    }

    @Test
    public void deniedForGoodOffersSettings() {
        // Without the rationale flag a denial reads as permanent, so the settings tip follows.
        PermissionSupportActivity support = request();
        deny(support);
        assertTrue(shownMessage().startsWith("settings tip"));
        click(DialogInterface.BUTTON_POSITIVE);
        // Accepting opens the app details settings, started for a result from the support
        // activity.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(support).getNextStartedActivityForResult().intent.getAction());
    }
}
