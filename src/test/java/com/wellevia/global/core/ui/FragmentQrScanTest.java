/* The QR scan screen decodes a picked picture and hands its text to the game's callback once. */
package com.wellevia.global.core.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.wellevia.global.base.AppContextHolder;
import com.wellevia.global.core.IGlobalSdkAPICallback;
import com.wellevia.global.core.manager.SdkSessionManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FragmentQrScanTest {

    @Test
    public void pictureDecodesToTheGamesCallback() throws Exception {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        final List<String> results = new ArrayList<>();
        // Each callback branch adds an entry, so a failure or a cancel would show in the final
        // comparison.
        SdkSessionManager.getInstance().setQrScanResultCallback(new IGlobalSdkAPICallback.IQrScanResultCallback() {
            @Override public void onSuccess(String qrResult) { results.add(qrResult); }
            @Override public void onFail(int code, String msg) { results.add("fail"); }
            @Override public void cancel() { results.add("cancel"); }
        });
        ActivityPhone activity = Robolectric.buildActivity(ActivityPhone.class, ActivityPhone.getIntent(
                RuntimeEnvironment.getApplication(), FragmentQrScan.class, null)).setup().get();
        // The intent names FragmentQrScan, so the current fragment is the scan screen.
        FragmentQrScan scan = (FragmentQrScan) activity.getCurrentFragment();

        // The 300×300 QR matrix is drawn pixel by pixel, black where a module is set and white
        // elsewhere.
        BitMatrix matrix = new QRCodeWriter().encode("pc-login:42", BarcodeFormat.QR_CODE, 300, 300);
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        File file = File.createTempFile("qrcode", ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value has no effect and the saved image keeps every
            // pixel.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // What the photo picker hands back.
        Method parsePhoto = FragmentQrScan.class.getDeclaredMethod("parsePhoto", Uri.class);
        parsePhoto.setAccessible(true);
        // Calls the private parsePhoto with a file URI, the way a picked photo would arrive.
        parsePhoto.invoke(scan, Uri.fromFile(file));
        // Decoding finishes asynchronously; the test sleeps and runs the main looper up to 100
        // times, about 5 seconds, until a result arrives.
        for (int i = 0; i < 100 && results.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly one result, equal to the encoded text.
        assertEquals(List.of("pc-login:42"), results);
        // The session's callback is cleared after delivery, so it fires only once.
        assertNull(SdkSessionManager.getInstance().getQrScanResultCallback());
    }

    @After
    public void tearDown() {
        // The session is one object for the whole test run: leave it as found.
        SdkSessionManager.getInstance().setQrScanResultCallback((IGlobalSdkAPICallback.IQrScanResultCallback) null);
    }
}
