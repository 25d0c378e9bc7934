/*
 * Runs the live QR scan of FragmentQrScan on the device camera (android.hardware.Camera): once the
 * SurfaceView's surface exists and the CAMERA permission is granted, it opens the back camera,
 * shows the preview on the surface and asks for one preview frame at a time. Each frame is decoded
 * with ZXing on a worker thread (only the part under the viewfinder's frame, or framingRect when
 * one is given); a code goes to the ScanResultCallback, and scanning goes on until the callback
 * returns true. pause/resume follow the fragment and release and reopen the camera; onDestroy
 * releases everything.
 */
package com.wellevia.global.core.zxing;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.wellevia.global.base.utils.LogUtil;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressWarnings("deprecation")
public class CaptureManager implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private static final String TAG = "--CaptureManager--";

    private final Fragment fragment;
    private final SurfaceView surfaceView;
    private final ViewfinderView viewfinderView;
    /**
     * The part of the view to decode; null means the viewfinder's frame (or the whole frame when
     * there is no viewfinder).
     */
    private final Rect framingRect;
    private final MultiFormatReader reader = new MultiFormatReader();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService decodeExecutor = Executors.newSingleThreadExecutor();
    private ScanResultCallback resultCallback;
    private Camera camera;
    private boolean hasSurface;
    private boolean started;
    private boolean paused;
    private boolean finished;

    public CaptureManager(Fragment fragment, SurfaceView surfaceView, ViewfinderView viewfinderView, Rect framingRect) {
        this.fragment = fragment;
        this.surfaceView = surfaceView;
        this.viewfinderView = viewfinderView;
        this.framingRect = framingRect;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        reader.setHints(hints);
    }

    public void setResultCallback(ScanResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    public void start() {
        started = true;
        surfaceView.getHolder().addCallback(this);
        openCamera();
    }

    public void pause() {
        paused = true;
        closeCamera();
    }

    public void resume() {
        paused = false;
        openCamera();
    }

    public void onDestroy() {
        finished = true;
        surfaceView.getHolder().removeCallback(this);
        closeCamera();
        decodeExecutor.shutdownNow();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
        closeCamera();
    }

    private void openCamera() {
        if (!started || paused || finished || !hasSurface || camera != null || fragment.getContext() == null) {
            return;
        }
        if (ContextCompat.checkSelfPermission(fragment.getContext(), Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            LogUtil.logError(TAG + "no camera permission, scan from a picture only");
            return;
        }
        try {
            camera = Camera.open();
            if (camera == null) {
                LogUtil.logError(TAG + "no back camera");
                return;
            }
            camera.setPreviewDisplay(surfaceView.getHolder());
            camera.setDisplayOrientation(90);
            camera.startPreview();
            camera.setOneShotPreviewCallback(this);
        } catch (Exception e) {
            LogUtil.logError(TAG + "open camera failed", e);
            closeCamera();
        }
    }

    private void closeCamera() {
        if (camera == null) {
            return;
        }
        try {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
        } catch (RuntimeException e) {
            LogUtil.logError(TAG + "stop preview failed", e);
        }
        camera.release();
        camera = null;
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera cam) {
        if (data == null || cam == null || finished) {
            return;
        }
        final Camera.Size size = cam.getParameters().getPreviewSize();
        final int width = size.width;
        final int height = size.height;
        decodeExecutor.execute(() -> {
            String text = decodeFrame(data, width, height);
            mainHandler.post(() -> onFrameDecoded(text));
        });
    }

    private void onFrameDecoded(String text) {
        if (finished) {
            return;
        }
        boolean done = text != null && resultCallback != null && resultCallback.onResultCallback(text);
        if (!done && camera != null) {
            camera.setOneShotPreviewCallback(this);
        }
    }

    /**
     * Decodes the frame's luminance (the Y plane of the NV21 preview) under the scan frame.
     */
    private String decodeFrame(byte[] data, int width, int height) {
        Rect crop = cropRect(width, height);
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height,
                    crop.left, crop.top, crop.width(), crop.height(), false);
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (ReaderException | IllegalArgumentException e) {
            return null;
        } finally {
            reader.reset();
        }
    }

    /**
     * Maps the scan frame from view coordinates to the preview frame (rotated by 90 degrees on
     * the screen), falling back to the whole frame.
     */
    private Rect cropRect(int frameWidth, int frameHeight) {
        Rect view = framingRect != null ? framingRect
                : viewfinderView != null ? viewfinderView.getFramingRect() : null;
        int viewWidth = surfaceView.getWidth();
        int viewHeight = surfaceView.getHeight();
        if (view == null || view.isEmpty() || viewWidth == 0 || viewHeight == 0) {
            return new Rect(0, 0, frameWidth, frameHeight);
        }
        Rect crop = new Rect(view.top * frameWidth / viewHeight, view.left * frameHeight / viewWidth,
                view.bottom * frameWidth / viewHeight, view.right * frameHeight / viewWidth);
        return crop.intersect(0, 0, frameWidth, frameHeight) ? crop : new Rect(0, 0, frameWidth, frameHeight);
    }
}
