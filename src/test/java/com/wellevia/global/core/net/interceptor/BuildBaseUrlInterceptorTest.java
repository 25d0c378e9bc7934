/*
 * Sends tagged requests through an OkHttp client that holds BuildBaseUrlInterceptor and then a
 * recording interceptor in place of the network. The recorder keeps each rewritten request and can
 * throw a ConnectException on demand. A "user" request is rewritten to the current domain's host
 * and port with its path and query kept, and a refused connection advances the rotation. With no
 * activity domains set, an "activity" request keeps its host, and both tags lose the tag_group
 * header.
 */
package com.wellevia.global.core.net.interceptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.wellevia.global.base.AppContextHolder;
import com.wellevia.global.core.utils.DomainUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** The host a request goes to follows its tag_group; a connection error moves "user" to the next domain. */
@RunWith(RobolectricTestRunner.class)
public class BuildBaseUrlInterceptorTest {
    private final List<Request> sent = new ArrayList<>();
    /**
     * When true, the recording interceptor throws instead of answering, as a refused connection
     * would.
     */
    private boolean refuse;

    private OkHttpClient client() {
        // Interceptors run in the order they are added, so the recorder sees the request after the
        // rewrite, and its exception passes back out through BuildBaseUrlInterceptor.
        return new OkHttpClient.Builder().addInterceptor(new BuildBaseUrlInterceptor()).addInterceptor(chain -> {
            sent.add(chain.request());
            if (refuse) {
                throw new ConnectException("refused");
            }
            // An empty 200 answer, built without any network.
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(MediaType.parse("text/plain"), "")).build();
        }).build();
    }

    private Request tagged(String tag) {
        // The .invalid host is kept only when the interceptor leaves the URL unchanged.
        return new Request.Builder().url("http://placeholder.invalid/c/api/x?a=1").header("tag_group", tag).build();
    }

    @Test
    public void userRequestsFollowTheDomainListAndRotateOnConnectionErrors() throws Exception {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        DomainUtils.setDomains(Collections.singletonList("http://127.0.0.1:2"));
        OkHttpClient client = client();

        HttpUrl first = HttpUrl.parse(DomainUtils.getCurrentDomain());
        client.newCall(tagged("user")).execute();
        // Only the host and port change; the path, the query and the removed tag header are
        // checked next.
        assertEquals(first.host() + ":" + first.port(), sent.get(0).url().host() + ":" + sent.get(0).url().port());
        assertEquals("/c/api/x?a=1", sent.get(0).url().encodedPath() + "?" + sent.get(0).url().query());
        assertNull(sent.get(0).header("tag_group"));

        refuse = true;
        try {
            client.newCall(tagged("user")).execute();
            fail("the connection error reaches the caller");
        } catch (ConnectException expected) {
            // rotated
        }
        refuse = false;
        client.newCall(tagged("user")).execute();
        HttpUrl next = sent.get(2).url();
        // One refused call moved the rotation on, so the next request goes to a different port,
        // the one that is now current.
        assertNotEquals(first.port(), next.port());
        assertEquals(HttpUrl.parse(DomainUtils.getCurrentDomain()).port(), next.port());

        DomainUtils.setActivityDomains(null);
        client.newCall(tagged("activity")).execute();
        assertEquals("placeholder.invalid", sent.get(3).url().host());
        assertNull(sent.get(3).header("tag_group"));
        // Puts the rotation back on the SDK domain for later tests in the same JVM.
        DomainUtils.setDomains(null);
        while (!DomainUtils.getCurrentDomain().equals(DomainUtils.getSdkDomain())) {
            DomainUtils.nextDomain();
        }
    }
}
