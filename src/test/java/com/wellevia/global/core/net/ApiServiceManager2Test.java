/*
 * Checks ApiServiceManager2's request fields and the two observer kinds from the test thread.
 * setUp turns RxJava's io and main schedulers into trampolines, so each call and its callbacks
 * finish before the call returns, and tearDown restores them. The first test makes a local
 * HttpServer the current "user" domain. It captures the posted form and the X-Client-Data header,
 * then recomputes the sign from the sorted values. The second test feeds results built from JSON
 * straight into onNext, with no network, and reads the callbacks, the toast and the dialog.
 */
package com.wellevia.global.core.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpServer;
import com.wellevia.global.base.AppContextHolder;
import com.wellevia.global.base.net.bean.StandardBaseResult;
import com.wellevia.global.base.update.config.ConfigReader;
import com.wellevia.global.base.utils.CryptoUtils;
import com.wellevia.global.core.bean.PushStateResultBean;
import com.wellevia.global.core.net.observer.base.BaseGameObserver;
import com.wellevia.global.core.net.observer.base.BaseUIObserver;
import com.wellevia.global.core.utils.DomainUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/** The server API's request signing and common fields, and how the observers treat the answer. */
@RunWith(RobolectricTestRunner.class)
public class ApiServiceManager2Test {
    /**
     * Gathers one string per observer callback, and the assertions compare its toString; JUnit
     * makes a new instance for each test, so each test starts with an empty list.
     */
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() {
        Context app = RuntimeEnvironment.getApplication();
        AppContextHolder.init(app);
        // With trampolines the io subscription and the main-thread delivery both run on the
        // calling thread, so getPushState has already called back when it returns and no waiting
        // is needed.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        // Resetting the plugins gives later tests in the same JVM real schedulers again.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void requestCarriesTimestampAppIdAndSignOverSortedValues() throws Exception {
        // A TreeMap keeps the field names sorted, so values() yields the values in key order; for
        // appId=A and timestamp=T the expected sign is md5Hex of "AT" followed by game_key.
        Map<String, String> form = new TreeMap<>();
        // A one-slot array lets the handler lambda store the header, since a lambda can only
        // capture effectively final locals.
        String[] clientData = new String[1];
        // Port 0 lets the system choose a free port, which is read back for the domain.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            clientData[0] = exchange.getRequestHeaders().getFirst("X-Client-Data");
            for (String pair : read(exchange.getRequestBody()).split("&")) {
                String[] kv = pair.split("=", 2);
                // Each pair is split at its first '=' only; a pair with no '=' gets an empty
                // value, and both the name and the value are URL-decoded.
                form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv.length > 1 ? kv[1] : "", "UTF-8"));
            }
            // A reply in the standard result shape with code 0 and openPush 1, which the observer
            // reports as "success 1".
            byte[] body = "{\"code\":0,\"message\":\"\",\"messageType\":\"\",\"result\":{\"openPush\":1}}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        Context app = RuntimeEnvironment.getApplication();
        // Makes the local server the current user domain for the call.
        useDomain("http://127.0.0.1:" + server.getAddress().getPort());
        try {
            ApiServiceManager2.getPushState(app, new BaseGameObserver<PushStateResultBean>(app) {
                @Override
                protected String setTag() {
                    return "test";
                }

                @Override
                protected void onSuccess(PushStateResultBean data) {
                    results.add("success " + data.getOpenPush());
                }

                @Override
                protected void onError(int code, String msg) {
                    results.add("error " + code + " " + msg);
                }
            });
        } finally {
            // The server stops and the SDK domain is restored even if the call throws, so later
            // tests do not send requests to a closed port.
            server.stop(0);
            useDomain(null);
        }
        assertEquals("[success 1]", results.toString());
        String appId = ConfigReader.getDecryptedString(app, "appId");
        assertEquals(appId, form.get("appId"));
        // The timestamp is in seconds and must fall within a minute of the test's clock.
        assertTrue(Math.abs(Long.parseLong(form.get("timestamp")) - System.currentTimeMillis() / 1000) < 60);
        // The sign is taken out before the values are joined, because it is not part of its own
        // input.
        String sign = form.remove("sign");
        StringBuilder values = new StringBuilder();
        for (String value : form.values()) {
            values.append(value);
        }
        assertEquals(CryptoUtils.md5Hex(values + ConfigReader.getDecryptedString(app, "game_key")), sign);
        // The header is URL-decoded before it is searched for the appId.
        assertTrue(URLDecoder.decode(clientData[0], "UTF-8").contains(appId));
    }

    @Test
    public void gameObserverPassesCodesAndUiObserverShowsToastOrAlert() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The AppCompat AlertDialog the UI observer may show needs an AppCompat theme on its
        // context.
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        BaseGameObserver<String> game = new BaseGameObserver<String>(activity) {
            @Override
            protected String setTag() {
                return "game";
            }

            @Override
            protected void onSuccess(String data) {
                results.add("ok " + data);
            }

            @Override
            protected void onError(int code, String msg) {
                results.add(code + " " + msg);
            }
        };
        // The game observer ignores messageType. Code 0 goes to onSuccess with the result, -1 is
        // reported as "network error" in place of the server's "lost", and 20001 passes its own
        // message through.
        game.onNext(result(0, "", "", "done"));
        game.onNext(result(-1, "lost", "TOAST", null));
        game.onNext(result(20001, "token expired", "TOAST", null));
        assertEquals("[ok done, -1 network error, 20001 token expired]", results.toString());

        results.clear();
        BaseUIObserver<String> ui = new BaseUIObserver<String>(activity) {
            @Override
            protected String setTag() {
                return "ui";
            }

            @Override
            protected void onSuccess(String data) {
                results.add("ok " + data);
            }

            @Override
            protected void onError(int code, String msg) {
                results.add(code + " " + msg);
            }
        };
        ui.onNext(result(7, "try later", "TOAST", null));
        // The toast is only shown once the main looper runs, so it is idled before the text is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("try later", ShadowToast.getTextOfLatestToast());
        // BANNER comes back as code -1 with the type name as the message, not as "8 bad".
        ui.onNext(result(8, "bad", "BANNER", null));
        // ALERT does not call onError at once; the list still holds two entries until the dialog's
        // button is pressed.
        ui.onNext(result(9, "blocked", "ALERT", null));
        assertEquals("[7 try later, -1 BANNER]", results.toString());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // Pressing the positive button and running the looper delivers the alert's own code and
        // message.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[7 try later, -1 BANNER, 9 blocked]", results.toString());
    }

    /** Puts the domain first in the "user" rotation; null goes back to the SDK domain. */
    static void useDomain(String domain) {
        // Replaces the user domain list; the loop then steps the rotation until the wanted domain
        // is current, and it never ends if that domain is not in the rotation.
        DomainUtils.setDomains(domain == null ? null : Collections.singletonList(domain));
        String wanted = domain == null ? DomainUtils.getSdkDomain() : domain;
        while (!DomainUtils.getCurrentDomain().equals(wanted)) {
            DomainUtils.nextDomain();
        }
    }

    private static StandardBaseResult<String> result(int code, String message, String type, String value) {
        Map<String, Object> json = new HashMap<>();
        json.put("code", code);
        json.put("message", message);
        json.put("messageType", type);
        json.put("result", value);
        // A JSON round trip lets Gson fill the result by field name just as it would for a server
        // reply; the TypeToken keeps the String type argument. Gson leaves null map values out, so
        // a null value leaves result null.
        return new Gson().fromJson(new Gson().toJson(json), new TypeToken<StandardBaseResult<String>>() {
        }.getType());
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Reads until read returns -1 at the end of the stream, then decodes the collected bytes
        // as UTF-8.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
