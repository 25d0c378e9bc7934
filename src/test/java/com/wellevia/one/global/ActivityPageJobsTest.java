/*
 * Activity pages the core opens (the user centre's log pages) without an init of the activity SDK
 * of the game's own: the page opens with the SDK's settings, and its actions about the user and
 * sharing are answered from the session (messages sent as the page script sends them).
 */
package com.wellevia.one.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.navercorp.nng.android.sdk.NNGLink;
import com.wellevia.activity.widget.ActivityWebActivity;
import com.wellevia.global.R;
import com.wellevia.global.core.manager.SdkSessionManager;
import com.wellevia.global.core.moudle.activitysdk.ActivitySdkManager;
import com.wellevia.global.core.ui.ActivityUserCenter;
import com.wellevia.stub.server.SdkServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.io.File;
import java.lang.reflect.Proxy;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.List;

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

    /** The page the SDK started, told it finished loading (Robolectric loads nothing). */
    private void openPage() throws InterruptedException {
        page = launched(ActivityWebActivity.class).getBrower().getWebView();
        shadowOf(page).getWebViewClient().onPageFinished(page, page.getUrl());
    }

    @Test
    public void theLogPageOpensFromTheUserCenterAndIsAnsweredFromTheSession() throws Exception {
        init();
        guestLogin();
        roleLogin("role-1", "7", null);
        sdk.openUserCenter();
        ActivityUserCenter center = launched(ActivityUserCenter.class);
        for (int i = 0; i < 10; i++) {
            center.findViewById(R.id.tv_sdk_version).performClick();
        }
        center.findViewById(R.id.img_dev_log).performClick();
        openPage();
        String uid = SdkSessionManager.getInstance().getUserInfo().getUid();
        JSONObject user = send("{\"funcname\":\"getUserMes\",\"data\":{}}").getJSONObject("result");
        JSONObject login = send("{\"funcname\":\"custom\",\"type\":\"getLoginData\",\"data\":{}}").getJSONObject("result");
        assertEquals(List.of(uid, uid, "role-1", "7"), List.of(user.getString("uid"), login.getString("uid"), login.getString("roleId"), login.getString("serviceId")));
        assertEquals(user.getString("token"), login.getString("token"));
        // a share goes to the SDK's share: an image to Naver (platform 10) is written as a feed
        File image = new File(app.getCacheDir(), "shot.png");
        Files.write(image.toPath(), new byte[]{1});
        assertEquals(0, send("{\"funcname\":\"share\",\"data\":{\"img\":\"" + image + "\",\"shareType\":10}}").getInt("code"));
        assertEquals(Uri.fromFile(image).toString(), NNGLink.getFeeds().get(NNGLink.getFeeds().size() - 1).imageUri);
        // logged out, a page the core opens gets no user
        sdk.logout();
        settle(heard.size() + 1);
        ActivitySdkManager.openUrl(activity, SdkServer.getInstance().getBaseUrl() + "/activity/uploadlog.html");
        openPage();
        assertEquals(-4, send("{\"funcname\":\"getUserMes\",\"data\":{}}").getInt("code"));
        assertEquals(0, send("{\"funcname\":\"custom\",\"type\":\"getLoginData\",\"data\":{}}").getJSONObject("result").length());
        assertFalse(send("{\"funcname\":\"getDeviceInfo\",\"data\":{}}").getJSONObject("result").has("uid"));
    }
}
