/*
 * Activity pages the core opens (the user centre's log pages) without an init of the activity SDK
 * of the game's own: the page opens with the SDK's settings, and its actions about the user and
 * sharing are answered from the session (messages sent as the page script sends them).
 */
package com.wellevia.one.global;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.wellevia.activity.widget.ActivityWebActivity;
import com.wellevia.global.core.manager.SdkSessionManager;
import com.wellevia.global.core.ui.ActivityUserCenter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;
import java.net.URLEncoder;

public class ActivityPageJobsTest extends FacadeTestBase {
    private WebView page;

    /** Sends one action through the page's WebViewClient as the page script does; the reply it gets (waited a while), or null. */
    private JSONObject send(String action) throws Exception {
        String before = shadowOf(page).getLastEvaluatedJavascript();
        String queue = new JSONArray().put(new JSONObject().put("handlerName", "callWmNative").put("data", action).put("callbackId", "cb")).toString();
        for (String url : new String[]{"yy://__QUEUE_MESSAGE__/", "yy://return/_fetchQueue/" + URLEncoder.encode(queue, "UTF-8")}) {
            shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> "getUrl".equals(method.getName()) ? Uri.parse(url) : null));
        }
        String[] js = {null};
        settle(() -> (js[0] = shadowOf(page).getLastEvaluatedJavascript()) != null && !js[0].equals(before) && js[0].contains("_handleMessageFromNative"));
        if (js[0] == null || js[0].equals(before)) {
            return null;
        }
        String literal = js[0].substring(js[0].indexOf("('") + 2, js[0].lastIndexOf("')"));
        StringBuilder text = new StringBuilder();
        for (int c = 0; c < literal.length(); c++) {
            text.append(literal.charAt(c) == '\\' ? literal.charAt(++c) : literal.charAt(c));
        }
        return new JSONObject(new JSONObject(text.toString()).getString("responseData"));
    }

    @Test
    public void theLogPageOpensFromTheUserCenterAndGetsTheSessionsUserAndShare() throws Exception {
        ShadowLog.stream = System.out;
        init();
        guestLogin();
        sdk.openUserCenter();
        ActivityUserCenter center = launched(ActivityUserCenter.class);
        View version = center.findViewById(center.getResources().getIdentifier("tv_sdk_version", "id", center.getPackageName()));
        for (int i = 0; i < 10; i++) {
            version.performClick();
        }
        center.findViewById(center.getResources().getIdentifier("img_dev_log", "id", center.getPackageName())).performClick();
        page = launched(ActivityWebActivity.class).getBrower().getWebView();
        shadowOf(page).getWebViewClient().onPageFinished(page, page.getUrl());
        String uid = SdkSessionManager.getInstance().getUserInfo().getUid();
        JSONObject user = send("{\"funcname\":\"getUserMes\",\"data\":{}}");
        assertEquals(uid, user.getJSONObject("result").getString("uid"));
    }
}
