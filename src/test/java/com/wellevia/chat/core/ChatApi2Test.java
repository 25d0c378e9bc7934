/*
 * Tests the chat API against the local SDK server, with the app id and key read from the decrypted
 * config so that signed requests are accepted. setUp registers the app, starts the server,
 * initialises the chat account, points ChatApi2 at the server and logs in as role r1, in that
 * order. One test recomputes the request signature by hand through the private signParams. The
 * others check that group calls succeed only after an IM token has been fetched, and that server
 * error codes reach onFail as "code:message".
 */
package com.wellevia.chat.core;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.util.Base64;

import com.wellevia.chat.WMChatCallBack;
import com.wellevia.chat.WMChatValueCallBack;
import com.wellevia.chat.bean.ChatGroupMember;
import com.wellevia.chat.util.Md5Util;
import com.wellevia.global.base.update.config.ConfigReader;
import com.wellevia.stub.server.SdkServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ChatApi2Test {

    /** Waits for one answer: "ok" or "code:message". */
    static class Answer<T> implements WMChatCallBack, WMChatValueCallBack<T> {
        /**
         * Counts down once on the first answer. await waits up to 10 s and then returns text,
         * which is still null if no answer came.
         */
        final CountDownLatch done = new CountDownLatch(1);
        String text;

        public void onSuccess() {
            // Success without a value goes through the same path as success with one.
            onSuccess(null);
        }

        public void onSuccess(T value) {
            text = "ok";
            done.countDown();
        }

        public void onFail(int code, String message) {
            text = code + ":" + message;
            done.countDown();
        }

        String await() throws InterruptedException {
            done.await(10, TimeUnit.SECONDS);
            return text;
        }
    }

    private SdkServer server;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        server = SdkServer.getInstance();
        // Registers the app before the server starts, so every signed request from the account is
        // accepted.
        server.putApp(ConfigReader.getDecryptedString(context, "appId"), ConfigReader.getDecryptedString(context, "game_key"));
        server.start(0);
        ChatAccount.getInstance().init(context, ChatAccount.Region.Global, "c1");
        // Sends all ChatApi2 calls to the local server instead of a regional host.
        ChatApi2.resetHost(server.getBaseUrl());
        ChatAccount.getInstance().login("u1", new ChatAccount.Role("r1", "Owner", "a.png", "s1", "{}"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void signIsSha256OverKeySliceAndSortedQuery() throws Exception {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("userId", "u1");
        params.put("oneAppId", "a");
        // signParams is private and static, so it is called by reflection with a null receiver.
        Method sign = ChatApi2.class.getDeclaredMethod("signParams", Map.class);
        sign.setAccessible(true);
        String s = ChatAccount.getInstance().getSignSecret();
        // Takes characters 1–2, 7–11, 15–17 and 25–30 of the sign secret, 2 + 5 + 3 + 6 = 16
        // characters, so the secret must be at least 31 long. The keys are sorted, which puts
        // oneAppId before userId although it was inserted second. The slice plus the query is then
        // hashed with SHA-256 and Base64-encoded without line wraps.
        String slice = s.substring(1, 3) + s.substring(7, 12) + s.substring(15, 18) + s.substring(25, 31);
        assertEquals(Base64.encodeToString(Md5Util.sha256Byte(slice + "oneAppId=a&userId=u1"), Base64.NO_WRAP),
                sign.invoke(null, params));
    }

    @Test
    public void groupIsCreatedMembersAddedKickedAndListed() throws Exception {
        Answer<Object> token = new Answer<>();
        // The raw cast lets Answer<Object> stand in for the callback type that getImTokenV2
        // expects. The group calls that follow depend on this token.
        ChatApi2.getImTokenV2((WMChatValueCallBack) token);
        assertEquals("ok", token.await());
        Answer<Object> create = new Answer<>();
        ChatApi2.createGroup("g1", "Guild", "r1", "{}",
                Collections.singletonList(new ChatGroupMember("r1", "Owner", 1, "")), create);
        assertEquals("ok", create.await());
        Answer<Object> add = new Answer<>();
        ChatApi2.addGroupMember("g1", "Guild", true, Arrays.asList(new ChatGroupMember("r2", "B", 0, ""),
                new ChatGroupMember("r3", "C", 0, "")), add);
        assertEquals("ok", add.await());
        Answer<Object> kick = new Answer<>();
        ChatApi2.removeGroupMember("g1", new String[] {"r3"}, true, kick);
        assertEquals("ok", kick.await());
        // r3 was kicked, so only r1 and r2 remain, in the order they joined.
        assertEquals("[r1, r2]", server.getChatStorage().getGroup("g1").members.keySet().toString());
    }

    @Test
    public void serverErrorCodeReachesOnFail() throws Exception {
        Answer<Object> noToken = new Answer<>();
        // With no token fetched, the server refuses with ERR_TOKEN and "token invalid".
        ChatApi2.addGroupMember("g9", "X", false, null, noToken);
        assertEquals(SdkServer.ERR_TOKEN + ":token invalid", noToken.await());
        Answer<Object> token = new Answer<>();
        ChatApi2.getImTokenV2((WMChatValueCallBack) token);
        token.await();
        Answer<Object> add = new Answer<>();
        ChatApi2.addGroupMember("g9", "X", false, null, add);
        // Once a token is held, the same call reaches the group lookup and fails with the server's
        // 40004 code for the unknown group.
        assertEquals("40004:no group g9", add.await());
    }
}
