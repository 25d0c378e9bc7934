/*
 * The host's Application for the example run: the game's ExampleApplication with the host's part
 * in front of it. It starts the SDK server stand-in (SdkServer) on the example's sdk_domain and
 * creates the content providers the manifest declares, as the system does before an
 * Application's onCreate (Robolectric doesn't), before the game's onCreate reaches the SDK. For a
 * PS Portal run (example.region=psp) the device reports the PS Portal's model; for a mainland run
 * (example.region=mainland) the app's assets hold the mainland build's oneConfig; with example.euArea=1
 * the example's config asset sets euArea 1 (an EU build: the SDK asks the GDPR consent). The device has
 * mounted external storage, a domain verification service, memory info and a screen brightness setting, as a
 * phone has; the installed app's signature reads as signatures and as signingInfo. The game's Play
 * Games achievements, as its Play Console holds them, are defined in the Play Games stand-in. A
 * Flexion test-mode run (stub.flexion.testmode=true) has the Flexion test app's billing service installed.
 * The device has a web browser (StandInBrowserActivity) for VIEW http/https links.
 */
package com.wellevia.example;

import android.Manifest;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.content.pm.verify.domain.DomainVerificationUserState;
import android.content.pm.verify.domain.IDomainVerificationManager;
import android.content.res.ApkAssets;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.provider.Settings;

import com.google.android.gms.games.PlayGames;
import com.playstation.psportal.system.BuildInfo;
import com.solsalor.sdk.Flexion;
import com.solsalor.sdk.test.service.billing.FlexionSdkTestBillingApi;
import com.solsalor.sdk.test.service.billing.FlexionSdkTestBillingService;
import com.wellevia.stubs.browser.StandInBrowserActivity;

import com.wellevia.stub.server.SdkServer;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowServiceManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ExampleHostApplication extends ExampleApplication {

    /** The app's assets with the host's additions (a mainland run's oneConfig, the EU config), else null. */
    private AssetManager hostAssets;

    @Override
    public void onCreate() {
        SdkServer.getInstance().start(this);
        // the Play Console's part: one plain achievement, one of 10 steps
        PlayGames.defineAchievement("example_first_win", "First win", 0, false);
        PlayGames.defineAchievement("example_collector", "Collector", 10, false);
        if ("psp".equals(System.getProperty("example.region"))) {
            // a PS Portal device: its model is the one the PS Portal SDK recognises
            ShadowBuild.setModel(BuildInfo.PORTAL_MODEL);
        }
        System.out.println("[host] device model " + Build.MODEL);
        // the app as installed is signed: a placeholder certificate (the SDK logs its digests at init), read both ways
        Signature[] certificate = {new Signature("3082example".getBytes(StandardCharsets.US_ASCII))};
        SigningInfo signing = Shadow.newInstanceOf(SigningInfo.class);
        Shadows.shadowOf(signing).setSignatures(certificate);
        Shadows.shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).signingInfo = signing;
        Shadows.shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).signatures = certificate;
        // a phone's memory (4 GB, 1.5 GB free) and screen brightness (128 of 255)
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 4L << 30;
        memory.availMem = 3L << 29;
        Shadows.shadowOf(getSystemService(ActivityManager.class)).setMemoryInfo(memory);
        Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
        if ("mainland".equals(System.getProperty("example.region"))) {
            hostAssets = withAsset(super.getAssets(), "oneConfig",
                    () -> {
                        try (InputStream in = ExampleHostApplication.class.getResourceAsStream("/mainland/oneConfig")) {
                            return in.readAllBytes();
                        }
                    });
            System.out.println("[host] mainland build: the oneConfig asset is installed");
        }
        if (System.getProperty("example.euArea") != null) {
            String config = "global/globalsdk_config-" + ExampleActivity.APP_ID + ".xml";
            hostAssets = withAsset(getAssets(), config, () -> {
                try (InputStream in = getAssets().open(config)) {
                    return new String(in.readAllBytes(), StandardCharsets.UTF_8)
                            .replaceFirst("<integer name=\"euArea\">\\d+</integer>", "<integer name=\"euArea\">"
                                    + Integer.getInteger("example.euArea") + "</integer>").getBytes(StandardCharsets.UTF_8);
                }
            });
            System.out.println("[host] the config asset has euArea " + Integer.getInteger("example.euArea"));
        }
        // a phone's storage and its domain verification service (the app declares no verified link hosts);
        // the app is installed with the normal permissions its manifest asks for
        Shadows.shadowOf(this).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowServiceManager.addBinderService(Context.DOMAIN_VERIFICATION_SERVICE, IDomainVerificationManager.class,
                (IDomainVerificationManager) Proxy.newProxyInstance(getClassLoader(), new Class<?>[]{IDomainVerificationManager.class},
                        (proxy, method, args) -> "getDomainVerificationUserState".equals(method.getName())
                                ? new DomainVerificationUserState(UUID.nameUUIDFromBytes(getPackageName().getBytes(StandardCharsets.UTF_8)),
                                getPackageName(), Process.myUserHandle(), true, Collections.emptyMap()) : null));
        createProviders();
        installBrowser();
        if (Boolean.getBoolean(Flexion.TEST_MODE)) {
            installFlexionTestBilling();
        }
        super.onCreate();
    }

    /** The device has a web browser (another app, signed): its activity opens VIEW http/https links. */
    private void installBrowser() {
        PackageInfo browser = new PackageInfo();
        browser.packageName = StandInBrowserActivity.PACKAGE;
        browser.applicationInfo = new ApplicationInfo();
        browser.applicationInfo.packageName = browser.packageName;
        browser.signatures = new Signature[]{new Signature("3082browser".getBytes(StandardCharsets.US_ASCII))};
        ComponentName activity = new ComponentName(browser.packageName, StandInBrowserActivity.class.getName());
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addDataScheme("http");
        filter.addDataScheme("https");
        Shadows.shadowOf(getPackageManager()).installPackage(browser);
        Shadows.shadowOf(getPackageManager()).addActivityIfNotPresent(activity);
        Shadows.shadowOf(getPackageManager()).addIntentFilterForActivity(activity, filter);
    }

    /** The device has Flexion's test app: its billing service answers a bind to the test billing interface. */
    private void installFlexionTestBilling() {
        ComponentName service = new ComponentName(getPackageName(), FlexionSdkTestBillingService.class.getName());
        Intent bind = new Intent(FlexionSdkTestBillingApi.class.getName()).setComponent(service);
        Shadows.shadowOf(getPackageManager()).addServiceIfNotPresent(service);
        Shadows.shadowOf(getPackageManager()).addIntentFilterForService(service, new IntentFilter(bind.getAction()));
        Shadows.shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(bind, service,
                Robolectric.setupService(FlexionSdkTestBillingService.class).onBind(bind));
        System.out.println("[host] Flexion test billing service installed");
    }

    @Override
    public AssetManager getAssets() {
        return hostAssets != null ? hostAssets : super.getAssets();
    }

    /**
     * The app's assets plus one asset (e.g. the mainland build's oneConfig, the example's
     * mainland/oneConfig resource), packed as an asset-only apk put last, so it wins over an app asset of that name.
     */
    private AssetManager withAsset(AssetManager appAssets, String name, Callable<byte[]> content) {
        try {
            File apk = File.createTempFile("example-host", ".apk");
            apk.deleteOnExit();
            try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(apk))) {
                out.putNextEntry(new ZipEntry("assets/" + name));
                out.write(content.call());
            }
            ApkAssets[] app = appAssets.getApkAssets();
            ApkAssets[] all = Arrays.copyOf(app, app.length + 1);
            all[app.length] = ApkAssets.loadFromPath(apk.getPath());
            AssetManager assets = new AssetManager();
            assets.setApkAssets(all, false);
            return assets;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private void createProviders() {
        ProviderInfo[] providers;
        try {
            providers = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS).providers;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        for (ProviderInfo provider : providers == null ? new ProviderInfo[0] : providers) {
            try {
                Robolectric.buildContentProvider((Class<? extends ContentProvider>) Class.forName(provider.name)).create(provider);
            } catch (ClassNotFoundException e) {
                System.out.println("[host] no provider class " + provider.name);
            }
        }
    }
}
