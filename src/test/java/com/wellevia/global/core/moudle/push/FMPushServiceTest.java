/*
 * Push job: an FCM data message received in the background becomes a notification whose text is
 * the loc-key string filled with the loc-args, one argument per placeholder.
 */
package com.wellevia.global.core.moudle.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Process;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/**
 * Runs under Robolectric, so the application, package manager, activity manager and notification
 * manager are shadows that the test can set up beforehand and read back afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public class FMPushServiceTest {

    @Test
    public void backgroundDataMessageBecomesFilledNotification() {
        Application app = RuntimeEnvironment.getApplication();
        // Grants the runtime notification permission, so a permission check cannot keep the
        // notification from being posted.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Gives the application info a real drawable as its icon, for code that builds the
        // notification from the app icon.
        app.getApplicationInfo().icon = android.R.drawable.sym_def_app_icon;
        // Registers an activity with a MAIN/LAUNCHER filter in the shadow package manager, so a
        // lookup of this package's launch activity finds one for the notification to open.
        ComponentName launcher = new ComponentName(app, "com.example.GameActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);
        ActivityManager.RunningAppProcessInfo background = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), Process.myPid(), null);
        // Cached importance marks the app's own process as background, which is the case this test
        // covers.
        background.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(background));

        // setupService creates the service and runs its onCreate before any message is delivered.
        FMPushService service = Robolectric.setupService(FMPushService.class);
        // The message carries data only; loc-args is a JSON array whose two entries fill the
        // string's two placeholders in order, so "Dragon raid" and "15" give "Dragon raid starts
        // in 15 minutes".
        service.onMessageReceived(new RemoteMessage.Builder("game@fcm")
                .addData("loc-key", "global_push_event_start")
                .addData("loc-args", "[\"Dragon raid\",\"15\"]")
                .build());

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // If nothing was posted, get(0) throws and the test fails there.
        Notification posted = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Dragon raid starts in 15 minutes",
                posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("notification", posted.getChannelId());
    }
}
