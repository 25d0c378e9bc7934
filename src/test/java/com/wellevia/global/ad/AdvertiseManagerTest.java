package com.wellevia.global.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.app.Application;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.appsflyer.AppsFlyerLib;
import com.tiktok.TikTokBusinessSdk;
import com.tiktok.appevents.base.TTBaseEvent;
import com.wellevia.global.base.update.config.GlobalConfigManager;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** AppsFlyer starts once per process: the EU test runs first (methods in name order). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AdvertiseManagerTest.ShadowAdjust.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AdvertiseManagerTest {

    /** Sees the tokens that reach Adjust (the served Adjust 5 can't start here without its signature plug-in). */
    @Implements(Adjust.class)
    public static class ShadowAdjust {
        static final List<String> tokens = new ArrayList<>();

        @Implementation
        protected static void trackEvent(AdjustEvent event) {
            tokens.add(event.getEventToken());
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final AdvertiseManager ads = AdvertiseManager.getInstance();
    private final AppsFlyerLib appsFlyer = AppsFlyerLib.getInstance();

    /** The game's settings: an EU player, Adjust's app token and TikTok's ids (globalsdk_config-ad.xml). */
    @Before
    public void loadSettings() {
        GlobalConfigManager.getInstance().initialize(app, "ad");
    }

    @After
    public void dropSettings() throws Exception {
        Field appId = GlobalConfigManager.class.getDeclaredField("appId");
        appId.setAccessible(true);
        appId.set(GlobalConfigManager.getInstance(), null);
    }

    private List<String> appsFlyerEvents(int from) {
        List<String> names = new ArrayList<>();
        for (AppsFlyerLib.LoggedEvent event : appsFlyer.getEvents().subList(from, appsFlyer.getEvents().size())) {
            names.add(event.name);
        }
        return names;
    }

    private List<String> tikTokEvents(int from) {
        List<String> names = new ArrayList<>();
        for (TTBaseEvent event : TikTokBusinessSdk.getEvents().subList(from, TikTokBusinessSdk.getEvents().size())) {
            names.add(event.getEventName());
        }
        return names;
    }

    private void initAll() {
        ads.initAppsFlyerWithGdpr(app, "af-key", true, true, null, null, null);
        ads.initFirebase(app);
        ads.initAdjust(app);
        ads.initTikTok(app);
    }

    @Test
    public void a_euPlayerStartsAppsFlyerOnlyOnceConsentIsGiven() {
        int[] ran = new int[2];
        ads.initAppsFlyer(app, "af-key", null, () -> ran[0]++, () -> ran[1]++);
        ads.trackAppsFlyerEvent("open", null);
        assertEquals(0, appsFlyer.getStartCount());
        assertNull(appsFlyer.getConsent());
        assertEquals(0, appsFlyer.getEvents().size());

        ads.initAppsFlyerWithGdpr(app, "af-key", true, false, null, () -> ran[0]++, () -> ran[1]++);
        assertEquals(1, appsFlyer.getStartCount());
        assertEquals(Arrays.asList(true, false, false), Arrays.asList(appsFlyer.getConsent().isUserSubjectToGDPR(),
                appsFlyer.getConsent().getHasConsentForDataUsage(), appsFlyer.getConsent().getHasConsentForAdsPersonalization()));
        assertEquals("[1, 1]", Arrays.toString(ran));
    }

    @Test
    public void b_eventFansOutWithEachPrefixAndReachesAdjustOnlyWithAToken() {
        initAll();
        int af = appsFlyer.getEvents().size();
        int tt = TikTokBusinessSdk.getEvents().size();
        ShadowAdjust.tokens.clear();
        ads.addCustomParams(Collections.singletonMap("Create_role", "tok_create"));

        ads.trackEvent("Create_role", null);
        ads.trackEvent("Level_up", null);
        ads.trackAppsFlyerEvent("open", null);
        assertEquals(Arrays.asList("af_Create_role", "af_Level_up", "af_open"), appsFlyerEvents(af));
        assertEquals(Arrays.asList("tt_Create_role", "tt_Level_up"), tikTokEvents(tt));
        assertEquals(Arrays.asList("tok_create"), ShadowAdjust.tokens);
        assertThrows(IllegalArgumentException.class, () -> ads.trackEvent("af_Create_role", null));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void c_switchedOffOrMissingPlatformIsSkipped() throws Exception {
        initAll();
        int af = appsFlyer.getEvents().size();
        int tt = TikTokBusinessSdk.getEvents().size();

        ads.setTikTokEnabled(app, false);
        ads.trackEvent("Logout", null);
        ads.setTikTokEnabled(app, true);
        Field probe = AdvertiseManager.class.getDeclaredField("libraryAvailable");
        probe.setAccessible(true);
        Map<Integer, Boolean> available = (Map<Integer, Boolean>) probe.get(null);
        available.put(AdvertiseManager.ADType.TYPE_APPSFLYER, false);
        ads.trackEvent("Login", null);
        assertEquals("", ads.getAppsFlyerId(app));
        available.remove(AdvertiseManager.ADType.TYPE_APPSFLYER);

        assertEquals(Arrays.asList("af_Logout"), appsFlyerEvents(af));
        assertEquals(Arrays.asList("tt_Login"), tikTokEvents(tt));
    }
}
