/*
 * Receives Firebase Cloud Messaging callbacks. Notification messages are only logged. Data
 * messages that arrive while the app is not in the foreground become a localized system
 * notification: onMessageReceived reads the "loc-key" and "loc-args" data fields, getMsgBody
 * resolves them in the app's chosen language, and sendNotification posts the text with an intent
 * that launches the app. onNewToken passes each refreshed registration token to AppsFlyer and
 * stores it in shared preferences. The shared RANDOM supplies both the pending-intent request code
 * and the notification id.
 */
package com.wellevia.global.core.moudle.push;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.reflect.TypeToken;
import com.wellevia.global.base.commom.ResourceHelper;
import com.wellevia.global.base.utils.JsonUtil;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.base.utils.SpUtil;
import com.wellevia.global.core.utils.AppUtils;
import com.wellevia.global.core.utils.LanguageUtil;

import java.util.List;
import java.util.Random;

public class FMPushService extends FirebaseMessagingService {
    public static final String TAG = "---FMPushService---";

    /**
     * Seeded from the clock. A random notification id makes each post a separate notification
     * instead of replacing the last one. A random request code keeps pending intents from sharing
     * one slot under FLAG_UPDATE_CURRENT.
     */
    private static final Random RANDOM = new Random(System.currentTimeMillis());

    // drawable转bitmap
    private Bitmap drawableToBitmap(int resId) {
        // setLargeIcon needs a Bitmap, so the drawable is painted at its intrinsic width and
        // height onto an ARGB_8888 bitmap. It is only called with the app icon.
        Drawable drawable = getDrawable(resId);
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // 设置drawable的边界
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        // 绘制drawable到canvas
        drawable.draw(canvas);
        return bitmap;
    }

    // 获取通知内容
    private String getMsgBody(String locKey, String locArgs){
        // Stays empty when anything below throws, and the caller then posts nothing.
        String text = "";
        try {
            // Resources are resolved through a context set to the app's language, so the text
            // follows the in-app language setting rather than the device locale.
            Context context = LanguageUtil.applyCurrentLocale(this);
            // loc-args must be a JSON string array. A parse failure or a missing key falls to the
            // catch, so the empty text is returned.
            List<String> strList = JsonUtil.fromJson(locArgs, new TypeToken<List<String>>() {}.getType());
            // resource id from strings.xml; each loc-arg fills one placeholder
            text = String.format(ResourceHelper.getString(context, locKey),
                    strList == null ? new Object[0] : strList.toArray());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return text;
    }

    private void sendNotification(String msg) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // FLAG_ACTIVITY_CLEAR_TOP clears any activities stacked above an existing instance of the
        // launcher activity when the notification is tapped.
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_IMMUTABLE is required for pending intents from API 31. FLAG_UPDATE_CURRENT
        // refreshes extras if a request code ever repeats.
        PendingIntent contentIntent = PendingIntent.getActivity(this, RANDOM.nextInt(), intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        // Posts to the "notification" channel created below. The small icon is the
        // "game_notification_icon" drawable when the lookup returns a non-zero id, otherwise the
        // app icon. DEFAULT_ALL applies the default sound, vibration and lights.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "notification")
                .setSmallIcon(ResourceHelper.getDrawableId(this, "game_notification_icon") == 0 ? getApplicationInfo().icon : ResourceHelper.getDrawableId(this, "game_notification_icon"))
                .setLargeIcon(drawableToBitmap(getApplicationInfo().icon))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                .setContentText(msg)
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true);
        builder.setContentIntent(contentIntent);

        // On API 26 and later a notification shows only if its channel exists, so the channel is
        // created before notify. Creating it again with the same id does not reset the user's
        // settings. Older releases have no channels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("notification", "notification", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.setShowBadge(true);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        notificationManager.notify(RANDOM.nextInt(), builder.build());
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Only notification-type messages are logged here; no local notification is built for
        // them.
        if (remoteMessage.getNotification() != null) {
            RemoteMessage.Notification notification = remoteMessage.getNotification();
            LogUtil.logDebug(TAG + "通知消息: title=" + notification.getTitle()
                    + " ;body=" + notification.getBody());
        } else {
            // Data messages are dropped silently while the app is in the foreground.
            if (AppUtils.isAppInForeground(this)) {
                return;
            }
            LogUtil.logDebug(TAG + "RemoteMessage.getData(): " + remoteMessage.getData());
            String locKey = remoteMessage.getData().get("loc-key");
            String locArgs = remoteMessage.getData().get("loc-args");
            LogUtil.logDebug(TAG + "数据消息: loc_key=" + locKey + " ;loc_args=" + locArgs);
            String msgBody = getMsgBody(locKey, locArgs);
            // An empty body means the resource or its arguments could not be resolved, and nothing
            // is shown.
            if(!TextUtils.isEmpty(msgBody)){
                // From API 33 the POST_NOTIFICATIONS runtime permission is required. Without it
                // the message is dropped and a warning is logged.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                        sendNotification(msgBody);
                    } else {
                        LogUtil.logWarn(TAG + "notification permission not allowed");
                    }
                } else {
                    sendNotification(msgBody);
                }
            }
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // Every new token goes to AppsFlyer for uninstall tracking. The null check below guards
        // only the logging and the preference write.
        AppsFlyerLib.getInstance().updateServerUninstallToken(getApplicationContext(), token);
        if(token != null) {
            LogUtil.logDebug(TAG + token);
            // Overwrites any previously stored token under this key.
            SpUtil.setString(this, "preference_param_push_token", token);
        } else {
            LogUtil.logError(TAG + "Firebase token is null");
        }
    }
}
