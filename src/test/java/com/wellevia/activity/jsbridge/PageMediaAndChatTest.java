/*
 * Runs an activity page, opened through the SDK against the local SDK server, while a second local
 * HTTP host serves a three-entry zip for any path ending in ".zip" and a JSON body for every other
 * path, keeping the last request body it received. Each test drives the page's bridge directly,
 * mostly through its jsManager. Replies go to one callback that collects them in arrival order,
 * and await drains the main looper until the expected count is reached. openPage runs before each
 * test and stopServers after it, so every test gets a freshly loaded page and a new file host
 * port.
 */
package com.wellevia.activity.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.EditText;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;
import com.wellevia.activity.ActivitySDK;
import com.wellevia.activity.models.BaseInfo;
import com.wellevia.activity.models.KefuPageInfo;
import com.wellevia.activity.models.UploadInfo;
import com.wellevia.activity.panel.view.panel.ResourceDownloadManager;
import com.wellevia.activity.panel.view.panel.emotion.Emotion;
import com.wellevia.activity.panel.view.panel.emotion.EmotionCache;
import com.wellevia.activity.widget.ActivityWebActivity;
import com.wellevia.global.base.commom.ResourceHelper;
import com.wellevia.jsbridge.JsCallback;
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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** A page's media, keyboard and customer-service actions, with a file host for its URLs. */
@RunWith(RobolectricTestRunner.class)
public class PageMediaAndChatTest {
    /**
     * Synchronized because replies can arrive from network threads while the test thread reads the
     * size and the entries.
     */
    private final List<String> replies = Collections.synchronizedList(new ArrayList<>());
    /**
     * The one callback handed to every bridge call, so that the nth reply of a test is always
     * replies.get(n - 1).
     */
    private final JsCallback reply = replies::add;
    private ActivityWebActivity page;
    private WebView web;
    private HttpServer files;
    private String filesUrl;
    /**
     * Written by the file host's handler thread and read by the test thread. The body is decoded
     * as ISO-8859-1, which maps each byte to exactly one char, so binary multipart parts survive
     * and a string length equals a byte count.
     */
    private volatile String uploaded = "";

    @Before
    public void openPage() throws Exception {
        SdkServer server = SdkServer.getInstance();
        server.start(0);
        // The app id "900001" is the same one the upload action later sends as its signature and
        // appId.
        ActivitySDK.getInstance().init(RuntimeEnvironment.getApplication(), "900001", "page-key", server.getBaseUrl(), "", false);
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        ActivitySDK.getInstance().showWebViewWithUrl(game, server.getBaseUrl() + "/page.html");
        // Robolectric records the activity that showWebViewWithUrl starts but does not launch it,
        // so the recorded intent is built into the page here.
        page = Robolectric.buildActivity(ActivityWebActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        web = page.getBrower().getWebView();
        // The shadow WebView loads nothing, so the page-finished callback is fired by hand to make
        // the page count as loaded.
        shadowOf(web).getWebViewClient().onPageFinished(web, server.getBaseUrl() + "/page.html");
        // Port 0 lets the system pick a free port, and filesUrl is built from the bound address
        // once the host has started.
        files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        files.createContext("/", exchange -> {
            // Paths ending in ".zip" get the emotion archive. Every other path, including the
            // upload and the photo download, gets {"code":0,"message":"stored"}.
            byte[] body = exchange.getRequestURI().getPath().endsWith(".zip") ? zip() : "{\"code\":0,\"message\":\"stored\"}".getBytes();
            // The request body is read before the response headers go out, so it is already stored
            // by the time the client sees the reply.
            uploaded = new String(exchange.getRequestBody().readAllBytes(), "ISO-8859-1");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        files.start();
        filesUrl = "http://127.0.0.1:" + files.getAddress().getPort();
    }

    @After
    public void stopServers() {
        files.stop(0);
        SdkServer.getInstance().stop();
    }

    /**
     * Entries are written b.png, then a.png, then readme.txt under "pack/", and each entry's
     * content is its own name. The listing test relies on this order to show that the pictures
     * come back sorted and without the text file.
     */
    private static byte[] zip() throws java.io.IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (String name : new String[]{"b.png", "a.png", "readme.txt"}) {
                zip.putNextEntry(new ZipEntry("pack/" + name));
                zip.write(name.getBytes());
            }
        }
        return bytes.toByteArray();
    }

    /**
     * Runs up to 300 rounds, roughly 3 s, of idling the main looper and sleeping 10 ms, so that
     * both main-thread posts and background network replies make progress. It asserts exactly n
     * replies, so an extra reply fails just as a missing one does. It returns the nth reply.
     */
    private String await(int n) throws Exception {
        for (int i = 0; i < 300 && replies.size() < n; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(n, replies.size());
        return replies.get(n - 1);
    }

    @Test
    public void uploadImgCompressesToTheLimitAndSendsTheSignedForm() throws Exception {
        // An 800×600 ARGB bitmap saved as a full-quality PNG, used as the source image for the
        // upload.
        File img = new File(page.getCacheDir(), "big.png");
        Bitmap bitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        try (OutputStream out = new FileOutputStream(img)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The action asks for a 200×200 clip and a maxSize of 30, with "photo" as the form field
        // name for the image.
        String action = "{\"funcname\":\"uploadImg\",\"url\":\"" + filesUrl + "/upload\",\"signature\":\"900001\",\"data\":"
                + "{\"img\":\"" + img + "\",\"imgKey\":\"photo\",\"clipWidth\":\"200\",\"clipHeight\":\"200\",\"maxSize\":\"30\",\"appId\":\"900001\"}}";
        page.getBridge().jsManager.openWithContext(page, new UploadInfo(new BaseInfo(action)), reply);
        assertEquals("stored", new JSONObject(await(1)).getString("message"));
        assertTrue(uploaded.contains("name=\"sign\"") && uploaded.contains("name=\"photo\""));
        // Takes everything from the photo field name to the end of the body, so the image bytes
        // plus any trailing boundary must together stay under 30 × 1024 = 30720 bytes.
        String part = uploaded.substring(uploaded.indexOf("name=\"photo\""));
        assertTrue(part.length() < 30 * 1024);
    }

    @Test
    public void savePhotoWritesTheFileAndReplies() throws Exception {
        // Grants storage and media permissions up front so that the save is not held up by a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        // The host answers this URL with its JSON body, and whatever bytes come back are what gets
        // written to disk.
        page.getBridge().jsManager.finishInfo(new BaseInfo("{\"data\":{\"url\":\"" + filesUrl + "/a.png\"}}"), reply);
        assertEquals(0, new JSONObject(await(1)).getInt("code"));
        // Exactly one file is expected in the cache's savePhoto folder.
        String[] saved = new File(page.getCacheDir(), "savePhoto").list();
        assertEquals(1, saved.length);
    }

    @Test
    public void emotionPackIsDownloadedUnzippedAndListed() throws Exception {
        // The listener receives the emotion's name once its pack has been downloaded and unpacked.
        new ResourceDownloadManager(replies::add).downloadAll(page, List.of(new Emotion("smile", filesUrl + "/smile.zip")));
        assertEquals("smile", await(1));
        // The unpacked list is stored under "smile_1". Only the two .png entries appear in it,
        // a.png before b.png, even though the archive holds b.png first.
        List<String> pictures = EmotionCache.emotionLists.get("smile_1");
        assertEquals(2, pictures.size());
        assertTrue(pictures.get(0).endsWith("pack/a.png") && pictures.get(1).endsWith("pack/b.png"));
    }

    @Test
    public void aFileDownloadedOffTheMainThreadIsAnsweredToThePage() throws Exception {
        // Builds the queue the page would hand back: one callWmNative message with callbackId
        // "cb", whose data is itself a JSON string naming vipCustomerServiceDownloadFile.
        String queue = new JSONArray().put(new JSONObject().put("handlerName", "callWmNative").put("callbackId", "cb").put("data",
                "{\"funcname\":\"vipCustomerServiceDownloadFile\",\"data\":{\"url\":\"" + filesUrl + "/kefu.txt\"}}")).toString();
        // The first URL tells the bridge that messages are waiting. The second delivers the
        // URL-encoded queue as the page's answer to _fetchQueue.
        page.getBridge().shouldOverrideUrl(web, "yy://__QUEUE_MESSAGE__/");
        page.getBridge().shouldOverrideUrl(web, "yy://return/_fetchQueue/" + URLEncoder.encode(queue, "UTF-8"));
        // The download finishes on another thread and its answer is posted to the main thread, so
        // the loop idles until the last evaluated JavaScript mentions kefu_download, or until
        // about 3 s have passed.
        for (int i = 0; i < 300 && !String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains("kefu_download"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains("kefu_download"));
    }

    @Test
    public void keyboardAndChatBarSendsReachThePage() throws Exception {
        page.getBridge().jsManager.destroy(reply);
        // Idling lets the fragment transaction started by the call above commit, so the
        // "emotion-keyboard" fragment can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment keyboard = (DialogFragment) page.getFragmentManager().findFragmentByTag("emotion-keyboard");
        ((EditText) keyboard.getView().findViewById(ResourceHelper.getViewId(page, "wp_act_chat_input"))).setText("hi");
        keyboard.getView().findViewById(ResourceHelper.getViewId(page, "wp_act_chat_send")).performClick();
        // Pressing send in the keyboard replies with the typed text under result.text.
        assertEquals("hi", new JSONObject(await(1)).getJSONObject("result").getString("text"));

        // With empty data this replies code 0 and puts the chat bar's input and send views in the
        // page itself, where they are looked up next.
        page.getBridge().jsManager.handleInput(new KefuPageInfo(new BaseInfo("{\"data\":{}}")), reply);
        assertEquals(0, new JSONObject(await(2)).getInt("code"));
        EditText input = page.findViewById(ResourceHelper.getViewId(page, "wp_act_chat_input"));
        input.setText("hello");
        page.findViewById(ResourceHelper.getViewId(page, "wp_act_chat_send")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String js = shadowOf(web).getLastEvaluatedJavascript();
        // A send from the chat bar reaches the page as JavaScript that calls
        // onCustomerServiceSendMsg with the text, and the input is cleared afterwards.
        assertTrue(js, js.contains("onCustomerServiceSendMsg") && js.contains("hello"));
        assertEquals("", input.getText().toString());
    }
}
