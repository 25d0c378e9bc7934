/*
 * Region-free lifecycle forwarding and the event-scheme deep link: a wp<facebook_app_id>://event
 * link that opens the game before init is parsed and parked; a link of another app is ignored;
 * once init runs the parked event is reported and cleared.
 */
package com.wellevia.global.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.wellevia.global.base.AppContextHolder;
import com.wellevia.global.base.update.config.ConfigReader;
import com.wellevia.global.core.manager.SdkSessionManager;
import com.wellevia.global.core.moudle.deeplink.DeepLink;
import com.wellevia.global.core.moudle.deeplink.DeepLinkEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LifecycleDeepLinkTest {

    @Test
    public void eventLinkBeforeInitIsParkedThenReportedOnce() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.init(app);
        // Builds the event scheme from the resource facebook_app_id, so the test matches whatever
        // id the resources hold.
        String scheme = "wp" + ConfigReader.getString(app, "facebook_app_id", false) + "://event";
        SdkSessionManager session = SdkSessionManager.getInstance();
        // Resets the shared session so the link arrives as if before init, with nothing parked.
        session.setInit(false);
        session.setDeepLink(null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GlobalSDKPlatform platform = new GlobalSDKPlatform();

        // A view intent on create is parsed into a DeepLinkEvent: eventName becomes the event name
        // and code lands in its params map.
        platform.onCreate(activity, new Intent(Intent.ACTION_VIEW,
                Uri.parse(scheme + "?eventName=gift&code=7")));
        DeepLinkEvent parked = session.getDeepLink();
        assertEquals("gift", parked.getEventName());
        assertEquals("7", parked.getParams().get("code"));

        // Replaces the leading wp with wp0, giving the scheme of a different app id; this new
        // intent must leave the parked event untouched.
        platform.onNewIntent(activity, new Intent(Intent.ACTION_VIEW,
                Uri.parse("wp0" + scheme.substring(2) + "?eventName=other")));
        assertSame(parked, session.getDeepLink());

        // Handling the pending event clears it from the session, so it cannot be reported twice.
        DeepLink.handlePendingEvent();
        assertNull(session.getDeepLink());
    }
}
