/*
 * Exercises the storage download path against a local SDK server. Content is encoded by
 * EncodeUploader, placed in the server's chat storage, then fetched by DownloadImp, which saves
 * and decodes it. Failures for missing objects are checked, and so is the image-info parsing done
 * by ImageInfoFetcher. Each asynchronous call reports to an Answer, whose await pumps the
 * Robolectric main looper until a callback lands. setUp registers the app and key that param()
 * sends, starts the server, and points CosSdkSettings at its base URL before any test call.
 */
package com.wellevia.cos.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.wellevia.cos.api.CosEncodeCallBack;
import com.wellevia.cos.api.CosTaskCallBack;
import com.wellevia.cos.api.request.DownloadRequestParam;
import com.wellevia.cos.api.request.EncodeResult;
import com.wellevia.cos.api.result.UploadResult;
import com.wellevia.cos.core.CosSdkSettings;
import com.wellevia.cos.util.CosUrlUtils;
import com.wellevia.stub.server.SdkServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class CosDownloadTest {

    /** Runs the main looper until one answer: the result, or "fail code:message". */
    static class Answer implements CosTaskCallBack<Object>, CosEncodeCallBack<Object> {
        /**
         * Volatile because a callback may set it from a worker thread while await reads it on the
         * test thread. Null means no answer yet, so a callback that delivers null would look like
         * no answer.
         */
        volatile Object value;

        public void onSuccess(Object result) {
            value = result;
        }

        /**
         * Overload needed for CosEncodeCallBack; the encode test reads this EncodeResult back
         * through await.
         */
        public void onSuccess(EncodeResult result) {
            value = result;
        }

        public void onFail(int code, String message) {
            value = "fail " + code + ":" + message;
        }

        public void onProgress(long progress, long total) {
        }

        Object await() throws InterruptedException {
            // Runs at most 2000 rounds of idling the main looper and sleeping 5 ms, about 10
            // seconds of sleep. On timeout it returns null, so the caller's cast or assertEquals
            // fails instead of hanging.
            for (int i = 0; i < 2000 && value == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(5);
            }
            return value;
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();
    private SdkServer server;

    @Before
    public void setUp() {
        // SdkServer is one process-wide instance, so tearDown has to stop it before the next test
        // starts it again.
        server = SdkServer.getInstance();
        // Registers the same app id and key pair that param() sends.
        server.putApp("app1", "key1");
        server.start(0);
        // init runs after start, so the settings get the base URL of the running server.
        CosSdkSettings.getInstance().init(new CosSdkSettings.InitConfig(server.getBaseUrl(), "m1", "c1"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private DownloadRequestParam param() {
        DownloadRequestParam param = new DownloadRequestParam().setUniqueIdentifier("d1");
        param.setApp("app1", "key1").setUser("u1", "t1").setBusiness(4, "chat");
        return param;
    }

    @Test
    public void encodedContentIsDownloadedSavedAndDecoded() throws Exception {
        byte[] plain = "hello storage".getBytes(StandardCharsets.UTF_8);
        Answer encoded = new Answer();
        new EncodeUploader<>(context, plain, encoded).startEncode(param(), true);
        byte[] stored = ((EncodeResult) encoded.await()).getFileBytes();
        // ISO-8859-1 maps every byte to one char, so any byte array decodes. The check shows that
        // the stored bytes don't carry the plaintext.
        assertFalse(new String(stored, StandardCharsets.ISO_8859_1).contains("hello"));
        // The config key is built from the same business type 4, name "chat" and user "u1" that
        // param() sets.
        server.getChatStorage().putObject("chat/a.txt", stored, CosUrlUtils.getConfigKey(4, "chat", "u1"));

        File saved = new File(context.getFilesDir(), "down/a.txt");
        Answer download = new Answer();
        // With the last argument true, the saved file ends up holding the original plain text, and
        // the callback's result is the save path.
        new DownloadImp<>(context, param(), download, null)
                .downloadByUrl(server.getBaseUrl() + "/storage/chat/a.txt", saved.getPath(), true);
        assertEquals(saved.getPath(), download.await());
        assertEquals("hello storage", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void missingObjectReachesOnFailWith404() throws Exception {
        Answer answer = new Answer();
        // The processing string is passed through as given. With a null save path, the missing
        // object still reports the server's 404 and its status text through onFail.
        new DownloadImp<>(context, param(), answer, "imageMogr2/thumbnail/64x")
                .download(server.getBaseUrl() + "/storage/chat/none.png", null);
        assertEquals("fail 404:Not Found", answer.await());
    }

    @Test
    public void aMissingImageWithNoDefaultPictureReachesOnFail() throws Exception {
        DownloadRequestParam param = param();
        // Switches to business type 1 under "img"; the missing object must still end in onFail
        // with the 404, not in a success.
        param.setBusiness(1, "img");
        Answer answer = new Answer();
        new DownloadImp<>(context, param, answer, null)
                .downloadByUrl(server.getBaseUrl() + "/storage/img/none.png", null, true);
        assertEquals("fail 404:Not Found", answer.await());
    }

    @Test
    public void imageInfoIsParsedFromTheServersJson() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", png);
        // Stored with a null config key, as the plain PNG bytes of a 3 by 2 image.
        server.getChatStorage().putObject("img/p.png", png.toByteArray(), null);
        Answer answer = new Answer();
        UploadResult result = new UploadResult();
        new ImageInfoFetcher<>(context, answer).getImageInfo(result, server.getBaseUrl() + "/storage/img/p.png", param());
        // ImageInfoFetcher fills the given UploadResult's jsonInfo and hands that same object to
        // onSuccess; width and height come back as strings.
        assertEquals(result, answer.await());
        assertEquals("{\"width\":\"3\",\"height\":\"2\"}", result.jsonInfo);
    }
}
