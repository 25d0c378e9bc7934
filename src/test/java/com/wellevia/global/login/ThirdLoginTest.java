/*
 * Drives third-party login through ThirdLoginManager on a Robolectric activity. setUp loads the
 * config manager singleton by reflection with an encrypted game key and an app id, and each test
 * can then install an account config whose values are encrypted with the default key. A login
 * starts a page for result. The test takes that recorded intent, plays back a result under its
 * request code, and reads the single entry the callback wrote into the outcome map. Several
 * platforms take their signed-in account from a system property that is set and cleared around the
 * login.
 */
package com.wellevia.global.login;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.wellevia.global.base.AppContextHolder;
import com.wellevia.global.base.update.config.ConfigReader;
import com.wellevia.global.base.update.config.ConfigUnload;
import com.wellevia.global.base.update.config.GlobalConfigManager;
import com.wellevia.global.base.utils.CryptoUtils;
import com.wellevia.global.login.base.WebViewLoginActivity;
import com.wellevia.global.login.factory.LoginPlatformFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ThirdLoginTest {
    /**
     * The keys are "success", "cancel" and "fail". Tests check which key was written and read its
     * value.
     */
    private final Map<String, Object> outcome = new HashMap<>();
    private final LoginCallback callback = new LoginCallback() {
        public void onLoginSuccess(ThirdLoginResult r) { outcome.put("success", r); }
        public void onLoginCancel() { outcome.put("cancel", true); }
        public void onLoginFail(Throwable e) { outcome.put("fail", e); }
    };
    /**
     * This is a plain AppCompatActivity. Robolectric records what it starts for result, so tests
     * can pull out the login page's intent and request code.
     */
    private Activity host;

    @Before
    public void setUp() throws Exception {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        // the settings ConfigReader reads: game_key (the default key of the account config) and VK's app id
        Field key = ConfigReader.class.getDeclaredField("DECRYPT_KEY");
        key.setAccessible(true);
        Map<String, String> values = new HashMap<>();
        values.put("game_key", CryptoUtils.encryptAesEcb("0123456789abcdef-test", (String) key.get(null)));
        values.put("com_vk_sdk_AppId", "7");
        // ConfigRepository is loaded by name, and its constructor and putStrings are opened by
        // reflection instead of being called directly.
        Constructor<?> repoCtor = Class.forName("com.wellevia.global.base.update.config.ConfigRepository").getDeclaredConstructor();
        repoCtor.setAccessible(true);
        Object repo = repoCtor.newInstance();
        java.lang.reflect.Method put = repo.getClass().getMethod("putStrings", Map.class);
        put.setAccessible(true);
        put.invoke(repo, values);
        set(GlobalConfigManager.getInstance(), "repository", repo);
        set(GlobalConfigManager.getInstance(), "appId", "test");
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        ConfigUnload.unload(); // the config manager is process-wide: leave it unloaded
    }

    /**
     * getDeclaredField only searches the target's own class, so the field must be declared there
     * and not in a superclass.
     */
    private static void set(Object target, String name, Object value) throws Exception {
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(target, value);
    }

    /** Account config as the server sends it: each value encrypted with the default key. */
    private static void accountConfig(String platform, String... keysAndValues) {
        JsonObject keys = new JsonObject();
        for (int i = 0; platform != null && i < keysAndValues.length; i += 2) {
            keys.addProperty(keysAndValues[i], CryptoUtils.encryptWithDefaultKey(keysAndValues[i + 1]));
        }
        JsonObject json = new JsonObject();
        if (platform != null) {
            json.add(platform, keys);
        }
        ThirdLoginManager.getInstance().setAccountConfig(new Gson().fromJson(json, ThirdAccountConfigBean.class));
    }

    @Test
    public void factoryPicksOnePlatformPerKindAndRefusesUnknownKinds() {
        // The two arrays run in parallel. Index i pairs a kind with its expected class name minus
        // the "Platform" suffix, and the kind is used as the assertion message.
        String[] kinds = {"fb", "vk", "naver", "line", "wechat", "twitter", "yandex", "mailru", "infiplay",
                "huawei", "honor", "apple", "cr", "steam"};
        String[] classes = {"FacebookLogin", "VkLogin", "NaverLogin", "LineLogin", "WeChatLogin", "TwitterLogin",
                "YandexLogin", "MailRuLogin", "InfiPlayLogin", "HwLogin", "HonorLogin", "AppleLogin", "CrLoginWeb",
                "SteamLogin"};
        for (int i = 0; i < kinds.length; i++) {
            assertEquals(kinds[i], classes[i] + "Platform", LoginPlatformFactory.create(kinds[i]).getClass().getSimpleName());
        }
        // no Play services on this device: Google sign-in goes through the browser (AppAuth)
        assertEquals("AuthGoogleLoginPlatform", LoginPlatformFactory.create("google").getClass().getSimpleName());

        // An unknown kind is not thrown to the caller. It reaches the callback's fail method as an
        // UnsupportedOperationException.
        ThirdLoginManager.getInstance().login(host, "nope", callback);
        assertTrue(outcome.get("fail") instanceof UnsupportedOperationException);
    }

    @Test
    public void webLoginReadsTheRedirectUrlIntoTheResult() {
        accountConfig("steam", "loginUrl", "https://steam.test/login");
        // The callback URL is the address at which the web page stops and hands its query back.
        ThirdLoginManager.getInstance().setWebLoginCallbackUrl("https://sdk.test/callback");
        ThirdLoginManager.getInstance().login(host, "steam", callback);
        // This pops the intent the login started for result. Its request code is reused later so
        // the manager accepts the result.
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();

        // The login page is launched from the exact intent the manager built, so it carries the
        // login and callback URLs.
        WebViewLoginActivity page = Robolectric.buildActivity(WebViewLoginActivity.class, started.intent).setup().get();
        WebView webView = page.findViewById(page.getResources().getIdentifier("global_mail_ru_login_view", "id", page.getPackageName()));
        // The request is built by hand and points at the callback URL with thirdId, accessToken
        // and thirdName in its query.
        WebResourceRequest request = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("https://sdk.test/callback?thirdId=42&accessToken=tok&thirdName=Gabe"); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
        // The client takes over the callback URL (it returns true) and finishes the page with a
        // result.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, request));
        assertTrue(page.isFinishing());

        // Here the test acts as the host and forwards the page's result code and data to the
        // manager.
        ThirdLoginManager.getInstance().onActivityResult(started.requestCode,
                shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        ThirdLoginResult result = (ThirdLoginResult) outcome.get("success");
        assertEquals("42", result.getThirdId());
        assertEquals("tok", result.getThirdToken());
        assertEquals("Gabe", result.getThirdName());
    }

    @Test
    public void infiPlayKeepsTheWholePaddedAuthCode() {
        accountConfig("infiplay", "loginUrl", "https://infiplay.test/login");
        ThirdLoginManager.getInstance().login(host, "infiplay", callback);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        // the page hands back the callback url it stopped at: a Base64 code with its padding
        Intent back = new Intent().putExtra("redirectUrl", "https://infiplay.com/oauth/callNative?id=7&fauth=YWJjZA==&login=Kim");
        // id, fauth and login in the redirect query become the third ID, the token and the name.
        ThirdLoginManager.getInstance().onActivityResult(started.requestCode, Activity.RESULT_OK, back);
        ThirdLoginResult result = (ThirdLoginResult) outcome.get("success");
        assertEquals("7", result.getThirdId());
        // The token must keep both trailing '=' characters, so each parameter is split only at its
        // first '='.
        assertEquals("YWJjZA==", result.getThirdToken());
        assertEquals("Kim", result.getThirdName());
    }

    @Test
    public void crRedirectWithoutParametersFailsTheLogin() {
        accountConfig("crunchyroll", "clientId", "cr-client", "redirectUri", "https://sdk.test/cr",
                "loginUrl", "https://cr.test/authorize");
        ThirdLoginManager.getInstance().login(host, "cr", callback);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        // the page stopped at the redirect address itself, with no query after it
        ThirdLoginManager.getInstance().onActivityResult(started.requestCode, Activity.RESULT_OK,
                new Intent().putExtra("redirectUrl", "https://sdk.test/cr"));
        // Only the fact that the failure is some Exception is checked, not its type.
        assertTrue(outcome.get("fail") instanceof Exception);
    }

    @Test
    public void lineSignsInTheNamedAccountAndIgnoresOtherResults() {
        accountConfig("line", "channelId", "1650000000");
        // The property holds comma-separated fields. The assertions read the first as the third ID
        // and the third as the e-mail.
        System.setProperty("example.login.line", "U77,Alice,alice@example.com");
        try {
            ThirdLoginManager.getInstance().login(host, "line", callback);
            ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
            // the host forwards every result; another request's result is not this login's
            ThirdLoginManager.getInstance().onActivityResult(started.requestCode + 1, Activity.RESULT_OK, null);
            assertTrue(outcome.isEmpty());
            // The started intent itself is sent back as the result data.
            ThirdLoginManager.getInstance().onActivityResult(started.requestCode, Activity.RESULT_OK, started.intent);
            ThirdLoginResult result = (ThirdLoginResult) outcome.get("success");
            assertEquals("U77", result.getThirdId());
            assertEquals("alice@example.com", result.getThirdEmail());
            assertFalse(result.getLineIdToken().isEmpty());
        } finally {
            // The property is cleared in finally, so the second login below and later tests run
            // without it.
            System.clearProperty("example.login.line");
        }
        // With the property gone, the same flow ends in cancel instead of success.
        ThirdLoginManager.getInstance().login(host, "line", callback);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        ThirdLoginManager.getInstance().onActivityResult(started.requestCode, Activity.RESULT_OK, started.intent);
        assertEquals(true, outcome.get("cancel"));
    }

    @Test
    public void vkFindsTheSignedInUserByNumericId() {
        // VK's app id comes from setUp's repository values, so this test sets no account config.
        System.setProperty("example.login.vk", "123456789,Ivan Petrov,ivan@example.com");
        try {
            ThirdLoginManager.getInstance().login(host, "vk", callback);
            ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
            ThirdLoginManager.getInstance().onActivityResult(started.requestCode, Activity.RESULT_OK, started.intent);
        } finally {
            System.clearProperty("example.login.vk");
        }
        // The result is read after the finally block; the callback already fired inside the try.
        ThirdLoginResult result = (ThirdLoginResult) outcome.get("success");
        assertEquals("123456789", result.getThirdId());
        // The expected name puts the second word of the property's name field before the first,
        // with no space between.
        assertEquals("PetrovIvan", result.getThirdName());
    }

    @Test
    public void unconfiguredPlatformsFailThroughTheCallback() {
        // With an empty account config, each of these kinds should fail straight away.
        accountConfig(null, null, null);
        for (String kind : new String[]{"apple", "huawei", "honor", "wechat"}) {
            // The map is cleared on each pass so every kind's failure is checked on its own.
            outcome.clear();
            ThirdLoginManager.getInstance().login(host, kind, callback);
            assertTrue(kind, outcome.get("fail") instanceof Exception);
            // getNextStartedActivityForResult returns null when nothing was started, which proves
            // no login page opened.
            assertNull(kind, shadowOf(host).getNextStartedActivityForResult());
        }
    }
}
