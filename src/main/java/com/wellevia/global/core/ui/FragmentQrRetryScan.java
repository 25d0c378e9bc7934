/*
 * Shows a QR scan failure screen with an error hint and a rescan button. Tapping rescan starts a
 * new scan through GamePlatform and then leaves this screen at once; a non-empty scan result is
 * checked with the server by requestQrExist. If the server reports the code exists, the code is
 * added to the previous bundle as "qr_result" and the flow moves to FragmentQrLoginConfirm;
 * otherwise it comes back to this screen. When the hosting activity is already finishing or
 * destroyed, a new ActivityLogin intent carries the target fragment instead of an in-place
 * fragment switch.
 */
package com.wellevia.global.core.ui;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.wellevia.global.base.annotaion.ViewMapping;
import com.wellevia.global.base.commom.ResourceHelper;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.base.utils.ToastUtil;
import com.wellevia.global.core.IGlobalSdkAPICallback;
import com.wellevia.global.core.bean.GuestCodeExist;
import com.wellevia.global.core.bean.UserInfo;
import com.wellevia.global.core.manager.SdkSessionManager;
import com.wellevia.global.core.net.ApiServiceManager2;
import com.wellevia.global.core.net.observer.base.BaseUIObserver;
import com.wellevia.global.core.platform.core.GamePlatform;
import com.wellevia.global.core.ui.base.BaseLanguageFragment;

import java.util.ArrayList;
import java.util.List;

public class FragmentQrRetryScan extends BaseLanguageFragment {

    public static final String TAG = "--FragmentQrRetryScan--";

    /**
     * Argument key for the hint text read in setViews; requestQrExist also writes the not-found
     * tip under this key when it must start a new activity.
     */
    public static final String KEY_QR_ERROR = "qr_scan_error";

    @ViewMapping(str_ID = "global_qr_error_title", type = "id")
    TextView mTitle;

    @ViewMapping(str_ID = "global_qr_error_hint_text", type = "id")
    TextView mHintContent;

    @ViewMapping(str_ID = "global_qr_rescan_btn", type = "id")
    TextView mRescan;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity.getWindow().setFormat(PixelFormat.TRANSLUCENT);
    }

    @Override
    protected String getLayoutId() {
        return "global_fragment_qr_retry";
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        setViews();
    }

    @Override
    protected void onInitData() {
    }

    /**
     * Only the title and rescan button get localized text bindings here; the hint text is set
     * separately in setViews from the arguments or a fallback.
     */
    @Override
    protected List<HotTextBinding> provideHotTextBindings() {
        List<HotTextBinding> hotTexts = new ArrayList<>();
        hotTexts.add(HotTextBinding.text(mRescan, "global_lib_qr_code_rescan"));
        hotTexts.add(HotTextBinding.text(mTitle, "global_lib_qr_code_scan_failed"));
        return hotTexts;
    }

    private void setViews() {
        // defaultHint is only loaded when errorHint is null or empty, so the resource lookup is
        // skipped whenever a real error text was passed.
        String defaultHint = null, contentText, errorHint = null;
        if (getArguments() != null) {
            errorHint = getArguments().getString(KEY_QR_ERROR);
        }
        // Null arguments, a missing key and an empty string all end up here. For example,
        // arguments holding KEY_QR_ERROR = "" show the no-exist tip, while "timeout" is shown as
        // is.
        if (TextUtils.isEmpty(errorHint)) {
            defaultHint = ResourceHelper.getString(mActivity, "global_lib_qr_code_no_exist_tip");
        }
        contentText = TextUtils.isEmpty(errorHint) ? defaultHint : errorHint;
        mHintContent.setText(contentText);

        mRescan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickReScan();
            }
        });
    }

    private void onClickReScan() {
        // A scan is only started when a session user exists. goBack() below runs in either case,
        // right after the scan is launched, so the callbacks run after this screen has been left.
        UserInfo userInfo = SdkSessionManager.getInstance().getUserInfo();
        if (userInfo != null) {
            GamePlatform.scanQRCode(mActivity, new IGlobalSdkAPICallback.IQrScanResultCallback() {
                @Override
                public void cancel() {
                    //Nothing to do.
                }

                @Override
                public void onSuccess(String result) {
                    // Only a non-empty result is sent to the server; an empty one is just logged.
                    if (!TextUtils.isEmpty(result)) {
                        requestQrExist(result);
                    } else {
                        // 空结果，这里应该不存在，有结果的扫描状态码，result 绝不为空，没有结果的扫描状态码，onSuccess回调也基本不存在
                        LogUtil.logError(TAG + "scan qr empty, invalid status");
                    }
                }

                @Override
                public void onFail(int code, String msg) {
                    // Scan failures are only logged; nothing is shown to the user.
                    LogUtil.logError(TAG + code + msg);
                }
            });
        }
        goBack();
    }

    /**
     * 查询二维码是否存在
     */
    private void requestQrExist(final String qrCode) {
        ApiServiceManager2.checkLoginQrCode(mActivity, qrCode, new BaseUIObserver<GuestCodeExist>(mActivity) {
            @Override
            protected void onSuccess(GuestCodeExist data) {
                LogUtil.logDebug(TAG + "requestQrExist success : " + data.toString());
                // The bundle from the previous screen is extended and passed on, so any data it
                // already carries travels with the QR result.
                Bundle bundle = getPreviousBundle();
                // Only the value 1 counts as found; 0 or any other value takes the not-found
                // branch.
                if (data.getExist() == 1) {
                    // 二维码结果存在
                    bundle.putString("qr_result", qrCode);
                    // With a finishing or destroyed activity the fragment is not switched there; a
                    // new ActivityLogin is started with the target fragment and bundle instead.
                    if (mActivity.isFinishing() || mActivity.isDestroyed()) {
                        LogUtil.logDebug(TAG + "scanCodeLogin success : 1");
                        // 没登录页，此时处于activity栈中的第一个，从后台进入时，可能会产生该情况。
                        Intent intent = ActivityLogin.getIntent(mActivity, FragmentQrLoginConfirm.class, bundle);
                        mActivity.startActivity(intent);
                    } else {
                        switchFragment(FragmentQrLoginConfirm.class, bundle);
                    }
                } else {
                    bundle.putString(KEY_QR_ERROR,ResourceHelper.getString(mActivity, "global_lib_qr_code_no_exist_tip"));
                    if (mActivity.isFinishing() || mActivity.isDestroyed()) {
                        LogUtil.logDebug(TAG + "scanCodeLogin success : 0");
                        Intent intent = ActivityLogin.getIntent(mActivity, FragmentQrRetryScan.class, bundle);
                        mActivity.startActivity(intent);
                    } else {
                        switchFragment(FragmentQrRetryScan.class, bundle);
                    }
                }

            }

            @Override
            protected void onError(int code, String errorMsg) {
                LogUtil.logError(TAG + "requestQrExist onError : " + errorMsg);
                // Only code -1 shows a toast; other error codes are only logged.
                if (code == -1) {
                    ToastUtil.showShort(ResourceHelper.getString(mActivity, "global_lib_warm_prompt_hint"));
                }
            }

            @Override
            protected String setTag() {
                // The request tag is tied to the hosting activity instance.
                return mActivity.toString();
            }
        });
    }
}
