/*
 * Drives the JS bridge of an ActivitySDK web page the way the page script does, under Robolectric.
 * Before each test, the stub SdkServer is started and given an app id and key, ActivitySDK is set
 * up against its base URL, page.html is opened through showWebViewWithUrl, and the started
 * ActivityWebActivity is built by hand. Tests post actions with send, which queues a message,
 * returns it through the fetch URL and polls the evaluated script for the reply.
 * recordHandlerCalls swaps the dispatcher's handler for a recorder, so routing can be checked
 * without running the real handlers.
 */
package com.wellevia.activity.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.wellevia.activity.ActivitySDK;
import com.wellevia.activity.js.JsActionDispatcher;
import com.wellevia.activity.js.JsActionHandler;
import com.wellevia.activity.widget.ActivityWebActivity;
import com.google.gson.JsonObject;
import com.wellevia.stub.server.ActivityEndpoints;
import com.wellevia.stub.server.SdkServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** A page opened through ActivitySDK, its bridge messages sent the way the page script sends them. */
@RunWith(RobolectricTestRunner.class)
public class ActivityPageBridgeTest {
    /**
     * Registered with the stub server as the app id. In the ajax actions the same value fills the
     * signature field, which the server accepts, while an unregistered name is refused.
     */
    private static final String APP_ID = "900001";
    private static final String APP_KEY = "page-test-key";
    /**
     * The server's base URL, read after start, so it carries the port the server took.
     */
    private String base;
    private ActivityWebActivity page;
    private WebView webView;

    @Before
    public void openPage() {
        SdkServer server = SdkServer.getInstance();
        // Port 0 lets the server take any free port, which is why base is read from it afterwards.
        server.start(0);
        server.putApp(APP_ID, APP_KEY);
        base = server.getBaseUrl();
        ActivitySDK.getInstance().init(RuntimeEnvironment.getApplication(), APP_ID, APP_KEY, base, "en", false);
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        ActivitySDK.getInstance().showWebViewWithUrl(game, base + "/page.html");
        // Robolectric records the started activity instead of launching it, so the page is built
        // from that intent.
        Intent started = shadowOf(game).getNextStartedActivity();
        page = Robolectric.buildActivity(ActivityWebActivity.class, started).setup().get();
        webView = page.getBrower().getWebView();
        // Fired by hand, because the shadow WebView loads nothing and would never call it.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, base + "/page.html");
    }

    @After
    public void stopServer() {
        // The server is a singleton, so it is stopped after each test; the next test's start(0)
        // then begins anew.
        SdkServer.getInstance().stop();
    }

    /**
     * Waits for a reply, for actions whose answer the test reads.
     */
    private JSONObject send(String action) throws Exception {
        return send(action, true);
    }

    /** Sends one action as the page does (queue, fetch, return); returns the reply it gets (awaited a while), or null. */
    private JSONObject send(String action, boolean awaitReply) throws Exception {
        // Remembered so that a reply can be told apart from script the WebView evaluated before
        // this send.
        String before = shadowOf(webView).getLastEvaluatedJavascript();
        BaseWebViewBridge bridge = page.getBridge();
        // The first URL only signals that messages are queued. The second carries the queue
        // itself, a URL-encoded JSON array, as the return of _fetchQueue.
        bridge.shouldOverrideUrl(webView, "yy://__QUEUE_MESSAGE__/");
        // The action travels as a string in data under the callWmNative handler; cb_1 is the id
        // the reply is sent back to.
        JSONObject message = new JSONObject().put("handlerName", "callWmNative").put("data", action).put("callbackId", "cb_1");
        String queue = new JSONArray().put(message).toString();
        bridge.shouldOverrideUrl(webView, "yy://return/_fetchQueue/" + URLEncoder.encode(queue, "UTF-8"));
        // When a reply is awaited, this polls up to 100 times with a 20 ms sleep, about two
        // seconds. Otherwise it makes one pass, which still runs the main looper once so the
        // action is dispatched.
        for (int i = 0; i < (awaitReply ? 100 : 1); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            String js = shadowOf(webView).getLastEvaluatedJavascript();
            // A reply is script that differs from the remembered one and calls
            // _handleMessageFromNative.
            if (js != null && !js.equals(before) && js.contains("_handleMessageFromNative")) {
                // Takes the JS string literal between the first ('\ and the last '), the message
                // passed to the page.
                String literal = js.substring(js.indexOf("('") + 2, js.lastIndexOf("')"));
                StringBuilder text = new StringBuilder();
                // Drops each backslash and keeps the next character as is: \" becomes ", and \\
                // becomes \.
                for (int c = 0; c < literal.length(); c++) {
                    text.append(literal.charAt(c) == '\\' ? literal.charAt(++c) : literal.charAt(c));
                }
                // The message's responseData is itself JSON text, so it is parsed a second time.
                return new JSONObject(new JSONObject(text.toString()).getString("responseData"));
            }
            Thread.sleep(20);
        }
        // No reply in time gives null, which the security-domain test relies on.
        return null;
    }

    /** Replaces the page's action handler by one that records the handler methods called. */
    private List<String> recordHandlerCalls() throws Exception {
        List<String> calls = new ArrayList<>();
        // Records each handler method's name. It answers TRUE to methods returning boolean, so the
        // dispatcher sees them as handled, and null to the rest.
        JsActionHandler recorder = (JsActionHandler) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{JsActionHandler.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
                });
        // The dispatcher keeps its handler in a private field, reached here by reflection on the
        // bridge's jsManager.
        Field handler = JsActionDispatcher.class.getDeclaredField("handler");
        handler.setAccessible(true);
        handler.set(page.getBridge().jsManager, recorder);
        return calls;
    }

    @Test
    public void eachActionReachesItsHandlerAndAnUnknownOneIsRefused() throws Exception {
        List<String> calls = recordHandlerCalls();
        // Each pair is a funcname and the first handler method it must reach.
        String[][] routes = {
            {"ajax", "sendAjax"}, {"close", "close"}, {"safariOpen", "openUrl"}, {"share", "share"},
            {"actSDKShare", "handleBrowser"}, {"getUserMes", "callAction"}, {"log", "printConsole"},
            {"showConsole", "showConsole"}, {"database", "selectCache"}, {"ajaxJsonCache", "handleCamera"},
            {"changeDatabaseActIdStatus", "handleAppInfo"}, {"clearCookie", "clearCookie"},
            {"getDeviceInfo", "getDeviceInfo"}, {"notifyNextShow", "startService"},
            {"requestPermission", "handleQueryZoom"}, {"queryPermission", "handleZoom"},
            {"renderPageComplete", "replyString"}, {"renderPageTimeout", "replyValue"},
            {"sharePageComplete", "handleShare"}, {"openDeeplink", "handleJoin"},
            {"querySupportReportDebugSDKLogFiles", "handleLocationAll"}, {"reportDebugSDKLogFiles", "handleQuery"},
            {"uploadLogFile", "handleContact"}, {"removeCloseNumView", "handleMediaAll"},
            {"webViewInfo", "handleKeyValue"}, {"cancelClosingNotice", "onInit"}, {"canPlayVideo", "handleReady"},
            {"canPlayVod", "handleFavoriteAll"}, {"openNativeWebview", "handleExit"}, {"savePhoto", "handleDismiss"},
        };
        for (String[] route : routes) {
            calls.clear();
            // No reply is awaited: only the routing matters, and the assertion message names the
            // action.
            send("{\"funcname\":\"" + route[0] + "\",\"data\":{}}", false);
            // Null stands for no handler call, so an action that reached nothing shows as such.
            assertEquals(route[0], route[1], calls.isEmpty() ? null : calls.get(0));
        }
        calls.clear();
        // An unknown funcname is answered with code -1 and reaches no handler.
        assertEquals(-1, send("{\"funcname\":\"noSuchAction\"}").getInt("code"));
        assertEquals(0, calls.size());
        // custom actions go by their type: a report to the analytics, getLoginData to the login data
        send("{\"funcname\":\"custom\",\"type\":\"report\",\"event\":\"e\",\"data\":{}}", false);
        send("{\"funcname\":\"custom\",\"type\":\"getLoginData\",\"data\":{}}", false);
        assertEquals(List.of("reportEvent", "handleShareAll"), calls);
    }

    @Test
    public void aPageOutsideTheSecurityDomainGetsNoNativeAction() throws Exception {
        List<String> calls = recordHandlerCalls();
        // Moves the WebView to a host other than the server's. The bridge then answers nothing,
        // and send gives null after its polling runs out.
        webView.loadUrl("http://other.example/page.html");
        assertNull(send("{\"funcname\":\"getDeviceInfo\",\"data\":{}}"));
        assertEquals(0, calls.size());
    }

    @Test
    public void ajaxIsSignedWithThePagesKeyAndAnsweredWithTheServersReply() throws Exception {
        // %s fills the signature field; data is JSON text escaped inside the action.
        String call = "{\"funcname\":\"ajax\",\"url\":\"" + base + "/c/api/activity/uploadLog\",\"method\":\"post\","
                + "\"data\":\"{\\\"appId\\\":\\\"" + APP_ID + "\\\",\\\"description\\\":\\\"d\\\"}\",\"signature\":\"%s\"}";
        // With APP_ID as the signature the call succeeds, and the server reports 0 files, as none
        // were attached.
        JSONObject signed = send(String.format(call, APP_ID));
        assertEquals(0, signed.getInt("code"));
        assertEquals(0, signed.getJSONObject("result").getInt("fileCount"));
        // An unknown key name gets the server's signature error code passed through.
        assertEquals(SdkServer.ERR_SIGN, send(String.format(call, "unknownKeyName")).getInt("code"));
        // A non-http URL is refused by the bridge with -2.
        assertEquals(-2, send("{\"funcname\":\"ajax\",\"url\":\"ftp://x\",\"method\":\"get\"}").getInt("code"));
    }

    @Test
    public void ajaxWithoutAMethodIsPostedWithItsFieldsAndSign() throws Exception {
        // a page that names no method gets a POST: its fields and the sign go in the form
        JSONObject reply = send("{\"funcname\":\"ajax\",\"url\":\"" + base + "/c/api/activity/uploadLog\","
                + "\"data\":\"{\\\"appId\\\":\\\"" + APP_ID + "\\\",\\\"description\\\":\\\"d\\\"}\",\"signature\":\"" + APP_ID + "\"}");
        assertEquals(0, reply.getInt("code"));
        // The stub endpoints keep each upload; the last one holds the description sent.
        assertEquals("d", ActivityEndpoints.uploads().get(ActivityEndpoints.uploads().size() - 1).get("description").getAsString());
    }

    @Test
    public void uploadLogFileSendsTheAttachmentsToTheServer() throws Exception {
        File shot = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.txt");
        Files.write(shot.toPath(), "hello".getBytes());
        JSONObject reply = send("{\"funcname\":\"uploadLogFile\",\"data\":{\"description\":\"d\",\"attachmentPaths\":[\"" + shot + "\"]}}");
        assertEquals(0, reply.getInt("code"));
        List<JsonObject> uploads = ActivityEndpoints.uploads();
        JsonObject upload = uploads.get(uploads.size() - 1);
        assertEquals("d", upload.get("description").getAsString());
        // The server records each file name with its size: "hello" is 5 bytes.
        assertEquals(5, upload.getAsJsonObject("files").get("shot.txt").getAsInt());
    }

    @Test
    public void attachmentsOfTheSameNameInTwoFoldersAreBothSent() throws Exception {
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        File first = new File(cache, "first/note.txt");
        File second = new File(cache, "second/note.txt");
        first.getParentFile().mkdirs();
        second.getParentFile().mkdirs();
        Files.write(first.toPath(), "one".getBytes());
        Files.write(second.toPath(), "three".getBytes());
        JSONObject reply = send("{\"funcname\":\"uploadLogFile\",\"data\":{\"description\":\"two\",\"attachmentPaths\":[\""
                + first + "\",\"" + second + "\"]}}");
        assertEquals(0, reply.getInt("code"));
        List<JsonObject> uploads = ActivityEndpoints.uploads();
        // The keys under which two files of one name are stored are not assumed, so only the
        // sorted sizes are compared: "one" is 3 bytes and "three" is 5.
        JsonObject files = uploads.get(uploads.size() - 1).getAsJsonObject("files");
        List<Integer> sizes = new ArrayList<>();
        files.entrySet().forEach(file -> sizes.add(file.getValue().getAsInt()));
        java.util.Collections.sort(sizes);
        assertEquals(List.of(3, 5), sizes);
    }

    @Test
    public void databaseKeepsValuesForSelect() throws Exception {
        send("{\"funcname\":\"database\",\"type\":\"insert\",\"key\":\"k\",\"value\":\"v1\"}", false);
        // A select after the insert returns v1. After the delete it returns an empty string, not a
        // missing value.
        assertEquals("v1", send("{\"funcname\":\"database\",\"type\":\"select\",\"key\":\"k\"}").getJSONObject("result").getString("value"));
        send("{\"funcname\":\"database\",\"type\":\"delete\",\"key\":\"k\"}", false);
        assertEquals("", send("{\"funcname\":\"database\",\"type\":\"select\",\"key\":\"k\"}").getJSONObject("result").getString("value"));
    }

    @Test
    public void queryPermissionAnswersTheGrantState() throws Exception {
        String query = "{\"funcname\":\"queryPermission\",\"data\":{\"type\":\"%s\"}}";
        // The camera reads as denied before the shadow grant and as granted after it, while an
        // unknown type such as bluetooth gets PERMISSION_UNKNOWN.
        assertEquals(ActivitySDK.PERMISSION_DENIED, send(String.format(query, "camera")).getInt("code"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertEquals(ActivitySDK.PERMISSION_GRANTED, send(String.format(query, "camera")).getInt("code"));
        assertEquals(ActivitySDK.PERMISSION_UNKNOWN, send(String.format(query, "bluetooth")).getInt("code"));
    }

    @Test
    public void ajaxWhoseValuesCannotBeEncryptedIsRefused() throws Exception {
        String call = "{\"funcname\":\"ajax\",\"url\":\"" + base + "/c/api/activity/uploadLog\",\"method\":\"post\","
                + "\"data\":\"{\\\"appId\\\":\\\"" + APP_ID + "\\\",\\\"description\\\":\\\"d\\\"}\",\"signature\":\"" + APP_ID + "\","
                + "\"encrypt\":\"bm90IGEga2V5\"}";
        // An encrypt value the bridge can't use makes it refuse the call with -2.
        assertEquals(-2, send(call).getInt("code"));
    }

    @Test
    public void thePageBelowStillGetsMessagesAfterThePageOnTopCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityWebActivity.class)
                .putExtra(ActivityWebActivity.EXTRA_URL, base + "/page.html");
        ActivityController<ActivityWebActivity> below = Robolectric.buildActivity(ActivityWebActivity.class, intent).setup();
        WebView belowView = below.get().getBrower().getWebView();
        shadowOf(belowView).getWebViewClient().onPageFinished(belowView, base + "/page.html");
        // The lifecycle steps follow the order Android uses when a page on top closes: below
        // pauses, top starts and pauses, below resumes, then top stops and is destroyed.
        below.pause();
        ActivityController<ActivityWebActivity> top = Robolectric.buildActivity(ActivityWebActivity.class, intent).setup();
        top.pause();
        below.resume();
        top.stop().destroy();
        // Sent after the top page is gone, the event must reach the page below.
        ActivitySDK.getInstance().nativeToJs("{\"type\":\"belowPageEvent\",\"data\":{}}");
        // Runs the posted work so the below page's WebView evaluates the message.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(String.valueOf(shadowOf(belowView).getLastEvaluatedJavascript()).contains("belowPageEvent"));
    }

    @Test
    public void aFileToEditIsHandedToTheEditorThroughTheFileProvider() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "edit.png");
        Files.write(picture.toPath(), "png".getBytes());
        send("{\"funcname\":\"editNativeFile\",\"data\":{\"filePath\":\"" + picture + "\",\"fileType\":1}}", false);
        // The editor is started with ACTION_EDIT and a content URI from the file provider instead
        // of the file path.
        Intent edit = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, edit.getAction());
        assertEquals("content", edit.getData().getScheme());
    }
}
