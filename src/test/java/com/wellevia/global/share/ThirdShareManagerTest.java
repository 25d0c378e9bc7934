/*
 * Tests ThirdShareManager together with SharePlatformFactory. Share IDs map to platform classes,
 * and intent shares go out as chooser intents to whichever app package the package manager has
 * installed. The Facebook dialog receives the link and hashtag. Outcomes come back through
 * onActivityResult to a listener that records "success", "cancel" or the error's class name in
 * order. The manager is a shared singleton, while the activity and the record list are new for
 * each test instance.
 */
package com.wellevia.global.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.facebook.FacebookOperationCanceledException;
import com.facebook.internal.FacebookInitProvider;
import com.facebook.internal.NativeProtocol;

import com.wellevia.global.share.discord.DiscordSharePlatform;
import com.wellevia.global.share.facebook.FacebookSharePlatform;
import com.wellevia.global.share.factory.SharePlatformFactory;
import com.wellevia.global.share.factory.ShareObj;
import com.wellevia.global.share.ins.InstagramSharePlatform;
import com.wellevia.global.share.line.LineSharePlatform;
import com.wellevia.global.share.naver.NaverSharePlatform;
import com.wellevia.global.share.telegram.TelegramSharePlatform;
import com.wellevia.global.share.tiktok.TikTokSharePlatform;
import com.wellevia.global.share.twitter.TwitterSharePlatform;
import com.wellevia.global.share.vk.VkSharePlatform;
import com.wellevia.global.share.wx.WeChatSharePlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ThirdShareManagerTest {

    /**
     * JUnit builds a new test instance for each test, so this activity and the record list start
     * fresh each time.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final ThirdShareManager manager = ThirdShareManager.getInstance();
    private final List<String> heard = new ArrayList<>();
    private final ShareListener listener = new ShareListener() {
        @Override
        public void onShareSuccess() {
            heard.add("success");
        }

        @Override
        public void onShareCancel() {
            heard.add("cancel");
        }

        @Override
        public void onShareError(Throwable throwable) {
            // Errors are recorded by simple class name, for example "AppUninstallException".
            heard.add(throwable.getClass().getSimpleName());
        }
    };

    /**
     * The share type is 2 when an image is given and 0 otherwise. The link or the image may be
     * null.
     */
    private void share(int platform, String link, Uri image) {
        manager.share(activity, new ShareObj.Builder().setSharePlatform(platform).setShareType(image == null ? 0 : 2)
                .setWebLink(link).setImgUri(image).build(), listener);
    }

    /**
     * This pops the next started-for-result intent, requires it to be a chooser, and returns the
     * intent wrapped inside it.
     */
    private Intent sentIntent() {
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void factoryGivesEachIdItsPlatformAndAnUnknownIdFails() {
        // The two arrays run in parallel. ID 2 is absent from them and is used below as the
        // unknown ID.
        int[] ids = {1, 9, 16, 12, 3, 4, 10, 19, 18, 17};
        Class<?>[] platforms = {FacebookSharePlatform.class, VkSharePlatform.class, InstagramSharePlatform.class,
                WeChatSharePlatform.class, TwitterSharePlatform.class, LineSharePlatform.class, NaverSharePlatform.class,
                DiscordSharePlatform.class, TelegramSharePlatform.class, TikTokSharePlatform.class};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(platforms[i], SharePlatformFactory.createPlatform(ids[i]).getClass());
        }
        share(2, "https://example.com", null);
        assertEquals(Arrays.asList("UnsupportedOperationException"), heard);
    }

    @Test
    public void intentShareSendsTextAndImageToTheInstalledAppAndHearsItsAnswer() throws Exception {
        // only TikTok's second package is installed: the share goes to it
        ComponentName tiktok = new ComponentName(TikTokSharePlatform.TIKTOK_TRILL_PACKAGE, "Share");
        // The component and an ACTION_SEND filter for any MIME type let the package manager
        // resolve send intents to this package.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(tiktok);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("*/*");
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(tiktok, filter);

        // ID 17 creates the TikTok platform, going by the factory array above.
        share(17, "https://example.com/event", null);
        Intent sent = sentIntent();
        assertEquals(Arrays.asList(Intent.ACTION_SEND, TikTokSharePlatform.TIKTOK_TRILL_PACKAGE, "text/plain",
                "https://example.com/event"), Arrays.asList(sent.getAction(), sent.getPackage(), sent.getType(),
                sent.getStringExtra(Intent.EXTRA_TEXT)));
        // A RESULT_OK answer under request code 1001 is recorded as "success".
        manager.onActivityResult(1001, Activity.RESULT_OK, null);

        // The file does not have to exist; only its file Uri is passed on.
        File shot = new File(activity.getCacheDir(), "shot.png");
        share(17, null, Uri.fromFile(shot));
        sent = sentIntent();
        assertEquals("image/*", sent.getType());
        // The file Uri is sent as a content Uri from the file provider, under its cache path.
        assertEquals(Uri.parse("content://com.wellevia.global.globalSDK.fileProvider/cache/shot.png"),
                sent.getParcelableExtra(Intent.EXTRA_STREAM));
        // RESULT_CANCELED under the same code is recorded as "cancel".
        manager.onActivityResult(1001, Activity.RESULT_CANCELED, null);

        // IDs 18 (Telegram) and 1 (Facebook) have no package installed in this test, so each
        // reports AppUninstallException.
        share(18, "https://example.com/event", null);
        share(1, "https://example.com/event", null);
        // The record list keeps the order in which answers arrived across all four shares.
        assertEquals(Arrays.asList("success", "cancel", "AppUninstallException", "AppUninstallException"), heard);
    }

    @Test
    public void facebookDialogGetsTheLinkAndHashtagAndItsAnswerComesBack() {
        // what the system does for the app: Facebook's init provider, the granted permission, the app installed
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.INTERNET);
        // Setting up FacebookInitProvider runs its startup, as the system would do when the app
        // launches.
        Robolectric.setupContentProvider(FacebookInitProvider.class);
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = FacebookSharePlatform.FACEBOOK_PACKAGE;
        shadowOf(activity.getPackageManager()).installPackage(facebook);

        // No share type is set, so the builder's default is used. The link and hashtag still have
        // to reach the dialog.
        manager.share(activity, new ShareObj.Builder().setSharePlatform(1).setWebLink("https://example.com/event")
                .setHashTag("#game").build(), listener);
        ShadowActivity.IntentForResult dialog = shadowOf(activity).getNextStartedActivityForResult();
        // NativeProtocol pulls the method arguments back out of the dialog intent, and the checks
        // are made on the "params" bundle's text.
        String params = NativeProtocol.getMethodArgumentsFromIntent(dialog.intent).getBundle("params").toString();
        assertTrue(params.contains("link=https://example.com/event") && params.contains("hashtag=#game"));
        // The result intent is built as a cancellation from the Facebook app, and the manager
        // turns it into the listener's cancel.
        manager.onActivityResult(dialog.requestCode, Activity.RESULT_CANCELED,
                NativeProtocol.createProtocolResultIntent(dialog.intent, null, new FacebookOperationCanceledException()));
        assertEquals(Arrays.asList("cancel"), heard);
    }
}
