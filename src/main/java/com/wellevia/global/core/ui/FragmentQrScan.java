/*
 * Runs a live camera QR scan through CaptureManager over a SurfaceView and ViewfinderView, and can
 * also decode a QR code from a picked gallery image. Both paths end in onResultCallback, which
 * moves to the UI thread and hands the text to the one-shot callback held by SdkSessionManager.
 * That callback is cleared after a success or a cancel, so it fires at most once per registration
 * and later results are dropped. CaptureManager is started in onActivityCreated and follows the
 * fragment's pause, resume and destroy calls.
 */
package com.wellevia.global.core.ui;

import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.view.SurfaceView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;

import com.google.zxing.Result;
import com.wellevia.global.base.annotaion.ViewMapping;
import com.wellevia.global.base.commom.ResourceHelper;
import com.wellevia.global.base.utils.ThreadPoolUtil;
import com.wellevia.global.base.utils.ToastUtil;
import com.wellevia.global.core.IGlobalSdkAPICallback;
import com.wellevia.global.core.manager.SdkSessionManager;
import com.wellevia.global.core.ui.base.BaseLanguageFragment;
import com.wellevia.global.core.zxing.CaptureManager;
import com.wellevia.global.core.zxing.ScanResultCallback;
import com.wellevia.global.core.zxing.ViewfinderView;
import com.wellevia.global.core.zxing.decode.BitmapLoader;
import com.wellevia.global.core.zxing.decode.DecodeCallback;
import com.wellevia.global.core.zxing.decode.DecodeTask;

import java.util.ArrayList;
import java.util.List;

public class FragmentQrScan extends BaseLanguageFragment implements ScanResultCallback {

    @ViewMapping(str_ID = "global_scan_viewfinderView", type = "id")
    ViewfinderView viewfinderView;

    @ViewMapping(str_ID = "global_scan_surfaceView", type = "id")
    SurfaceView surfaceView;

    @ViewMapping(str_ID = "global_scan_back", type = "id")
    ImageView mBack;

    @ViewMapping(str_ID = "global_scan_photo", type = "id")
    TextView mPhoto;

    @ViewMapping(str_ID = "tv_title", type = "id")
    TextView mTitle;

    /**
     * Created in onActivityCreated, which the fragment lifecycle runs before onResume; onPause,
     * onResume and onDestroy all dereference it.
     */
    private CaptureManager mCaptureScan;

    @Override
    protected String getLayoutId() {
        return "global_fragment_qr";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity.getWindow().setFormat(PixelFormat.TRANSLUCENT);
    }

    @Override
    protected void onInitData() {

    }

    @Override
    protected void onInitView() {
        super.onInitView();
        // The picker returns a null uri when the user backs out without choosing an image, and
        // that case is ignored.
        final ActivityResultLauncher<PickVisualMediaRequest> pickMedia =
                registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), uri -> {
                    if (uri != null) {
                        parsePhoto(uri);
                    }
                });
        surfaceView.getHolder().setFormat(PixelFormat.TRANSPARENT);
        // The session callback is cancelled before leaving, so the caller is told the scan ended
        // without a result.
        mBack.setOnClickListener(view -> {
                    callbackCancel();
                    goBack();
                }
        );

        mPhoto.setOnClickListener(view -> {
                    // The picker is limited to images, since only a bitmap can be decoded by
                    // parsePhoto.
                    pickMedia.launch(new PickVisualMediaRequest.Builder()
                            .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE).build());
                }
        );
    }

    @Override
    protected List<HotTextBinding> provideHotTextBindings() {
        List<HotTextBinding> hotTexts = new ArrayList<>();
        hotTexts.add(HotTextBinding.text(mTitle, "global_lib_scan_photo_title"));
        hotTexts.add(HotTextBinding.text(mPhoto, "global_lib_scan_photo"));
        return hotTexts;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mCaptureScan = new CaptureManager(this, surfaceView, viewfinderView, null);
        mCaptureScan.setResultCallback(this);
        mCaptureScan.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        mCaptureScan.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mCaptureScan.resume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mCaptureScan.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The cancel is routed through runOnUiThread before the default back handling runs.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callbackCancel();
            }
        });
        super.onBackPressed();
    }

    @Override
    public boolean onResultCallback(String result) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callbackSuccess(result);
            }
        });
        return true;
    }

    private void callbackSuccess(String result) {
        // With no callback registered, because it was already delivered or cancelled, the result
        // is dropped and this fragment stays open.
        if (SdkSessionManager.getInstance().getQrScanResultCallback() != null) {
            SdkSessionManager.getInstance().getQrScanResultCallback().onSuccess(result);
            // The callback is cleared before finishSelf, so a second decode that arrives later
            // cannot deliver a duplicate result.
            SdkSessionManager.getInstance().setQrScanResultCallback((IGlobalSdkAPICallback.IQrScanResultCallback) null);
            finishSelf();
        }
    }

    private void callbackCancel() {
        // Unlike callbackSuccess this does not close the screen; its callers leave through goBack
        // or super.onBackPressed.
        if (SdkSessionManager.getInstance().getQrScanResultCallback() != null) {
            SdkSessionManager.getInstance().getQrScanResultCallback().cancel();
            SdkSessionManager.getInstance().setQrScanResultCallback((IGlobalSdkAPICallback.IQrScanResultCallback) null);
        }
    }

    private void parsePhoto(Uri uri) {
        // The bitmap is loaded on the calling thread, bounded by 500 by 500, before the decode
        // task is handed to the thread pool.
        ThreadPoolUtil.execute(new DecodeTask(BitmapLoader.loadBitmap(mActivity, uri, 500, 500), new DecodeCallback() {
            @Override
            public void onImageDecodeSuccess(Result result) {
                // The decoded text goes through onResultCallback so delivery happens on the UI
                // thread, the same as for a camera scan.
                onResultCallback(result.getText());
            }

            @Override
            public void onImageDecodeFailed() {
                ToastUtil.showShort(ResourceHelper.getString(mActivity, "global_lib_scan_photo_error"));
            }
        }));
    }
}
