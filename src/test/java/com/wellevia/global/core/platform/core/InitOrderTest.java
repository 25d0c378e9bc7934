/*
 * Init job through BusinessPlatform.init against the SDK server stand-in: a failing gate (the
 * game's theme, with the theme check on) ends init with no callback and no request; with the
 * server up the fetched config fills the session before the callback; with the server down the
 * cached config fills it and init still calls back.
 */
package com.wellevia.global.core.platform.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.wellevia.global.base.AppContextHolder;
import com.wellevia.global.core.IGlobalSdkAPICallback;
import com.wellevia.global.core.manager.SdkSessionManager;
import com.wellevia.global.core.utils.ConfigChecker;
import com.wellevia.global.core.utils.DomainUtils;
import com.wellevia.stub.server.SdkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class InitOrderTest {
    private final int[] finished = {0};
    private final IGlobalSdkAPICallback.IInitCallback callback = () -> finished[0]++;

    /** Runs the main looper while the io threads work, until the condition holds (at most ~9 s). */
    private static void settle(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
    }

    @Test
    public void gateThenFetchedConfigThenCachedConfig() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.init(app);
        SdkServer server = SdkServer.getInstance();
        server.start(app);
        // an earlier test in this JVM may have left the domain list or its index elsewhere
        DomainUtils.setDomains(null);
        while (!DomainUtils.getCurrentDomain().equals(DomainUtils.getSdkDomain())) {
            DomainUtils.nextDomain();
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkSessionManager session = SdkSessionManager.getInstance();
        session.setConfigBean(null); // the session is process-wide: start as a fresh process
        session.setInit(false);

        ConfigChecker.themeCheckEnabled = true;
        try {
            BusinessPlatform.init(activity, callback, null, null);
        } finally {
            ConfigChecker.themeCheckEnabled = false;
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, finished[0]);
        assertNull(session.getConfigBean());

        BusinessPlatform.init(activity, callback, null, null);
        settle(() -> finished[0] > 0);
        assertEquals(1, finished[0]);
        assertNotNull(session.getConfigBean());
        assertTrue(session.isInit());
        File cache = new File(app.getCacheDir(), "SDKInitCache_4.200.0");
        settle(() -> cache.length() > 0); // the config cache write

        finished[0] = 0;
        session.setConfigBean(null);
        session.setInit(false);
        server.stop();
        try {
            BusinessPlatform.init(activity, callback, null, null);
            settle(() -> finished[0] > 0);
        } finally {
            server.start(app);
        }
        assertEquals(1, finished[0]);
        assertNotNull(session.getConfigBean());
    }
}
