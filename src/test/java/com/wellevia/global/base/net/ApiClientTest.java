/*
 * Drives a service built by ApiClient against an in-process HTTP server and records what reaches
 * the observers. The server counts requests and answers every path with the same JSON result:
 * status 200 for /ok and 500 for anything else. setUp binds the server to a free loopback port,
 * points the client's base URL at it and builds the Service interface through createService. A
 * third test covers disposing a TaggedObserver through DisposableManager.
 */
package com.wellevia.global.base.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.net.ConnectivityManager;

import com.sun.net.httpserver.HttpServer;
import com.wellevia.global.base.AppContextHolder;
import com.wellevia.global.base.net.bean.StandardBaseResult;
import com.wellevia.global.base.net.observer.DataObserver;
import com.wellevia.global.base.net.observer.TaggedObserver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import okhttp3.OkHttpClient;
import retrofit2.http.GET;
import retrofit2.http.Path;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    interface Service {
        @GET("{path}")
        Observable<StandardBaseResult<Map<String, String>>> get(@Path("path") String path);
    }

    static class Recorder extends DataObserver<Map<String, String>> {
        final List<String> events = new ArrayList<>();

        Recorder(Context context) {
            super(context);
        }

        @Override
        protected String setTag() {
            return "test";
        }

        @Override
        public void onNext(StandardBaseResult<Map<String, String>> r) {
            // Logs the whole result, including code, message and message type, so the test sees
            // each field parsed from the JSON.
            events.add(r.getCode() + "|" + r.getMessage() + "|" + r.getMessageType() + "|" + r.getResult());
        }

        @Override
        protected void onSuccess(Map<String, String> data) {
        }

        @Override
        protected void onError(int code, String msg) {
            // Failures arrive as a code and a message; the tests expect -1 for both HTTP and
            // network errors.
            events.add(code + "|" + msg);
        }
    }

    private static String baseUrl;
    private HttpServer server;
    private int requests;
    private Service service;
    private Recorder recorder;

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppContextHolder.init(context);
        // Port 0 asks the system for any free port; the real port is read back after start.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests++;
            // Only /ok gets status 200. Since the body is identical, a 500 shows that the status
            // alone decides failure.
            boolean ok = exchange.getRequestURI().getPath().equals("/ok");
            byte[] body = "{\"code\":20001,\"message\":\"m\",\"messageType\":\"TOAST\",\"result\":{\"k\":\"v\"}}"
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(ok ? 200 : 500, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        service = new ApiClient() {
            @Override
            protected String getBaseUrl() {
                return baseUrl;
            }

            @Override
            protected OkHttpClient.Builder createClientBuilder() {
                return new OkHttpClient.Builder();
            }
        }.createService(Service.class);
        recorder = new Recorder(context);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void answersReachTheObserverAsResultsAndFailuresAsErrors() {
        service.get("ok").subscribe(recorder);
        service.get("broken").subscribe(recorder);
        // The assertion runs right after subscribe, so both calls complete on the test thread. The
        // 500 reaches onError as -1 with the status in the message, not onNext.
        assertEquals(List.of("20001|m|TOAST|{k=v}", "-1|http error 500"), recorder.events);
    }

    @Test
    public void offlineCallsAreRefusedBeforeTheServer() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network makes the observer refuse the call; requests staying at 0
        // shows it never reached the server.
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        service.get("ok").subscribe(recorder);
        assertEquals(List.of("-1|network is not available"), recorder.events);
        assertEquals(0, requests);
    }

    @Test
    public void taggedObserverIsCancelledByItsTagAndReportsFailures() {
        List<String> seen = new ArrayList<>();
        TaggedObserver<String> observer = new TaggedObserver<String>() {
            @Override
            protected String getTag() {
                return "page";
            }

            @Override
            protected void onData(String data) {
                seen.add(data);
            }

            @Override
            protected void onFailure(String errMsg) {
                seen.add("failed: " + errMsg);
            }
        };
        PublishSubject<String> subject = PublishSubject.create();
        subject.subscribe(observer);
        subject.onNext("a");
        // Disposes every subscription registered under "page", so "b" is dropped and the subject
        // has no observers left.
        DisposableManager.getInstance().cancelByTag("page");
        subject.onNext("b");
        assertFalse(subject.hasObservers());
        // Subscribing the same observer again to a failing source still reports the exception
        // message through onFailure.
        Observable.<String>error(new IllegalStateException("boom")).subscribe(observer);
        assertEquals(List.of("a", "failed: boom"), seen);
    }
}
