/*
 * Lets the user log in with a share code, either typed in or filled in from a QR scan. The login
 * button sends the field's text to ApiServiceManager2.loginByShareCode, and the result goes to the
 * session's LoginBean listener. On success the bean is passed on and the fragment closes. On
 * failure the code and message are reported and the screen stays open, and both back paths report
 * onCancel.
 */
package com.wellevia.global.core.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.wellevia.global.base.annotaion.ViewMapping;
import com.wellevia.global.base.commom.ResourceHelper;
import com.wellevia.global.base.ui.view.SdkHeadTitleView;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.base.utils.ToastUtil;
import com.wellevia.global.core.IGlobalSdkAPICallback;
import com.wellevia.global.core.bean.LoginBean;
import com.wellevia.global.core.manager.SdkSessionManager;
import com.wellevia.global.core.net.ApiServiceManager2;
import com.wellevia.global.core.net.observer.base.BaseUIObserver;
import com.wellevia.global.core.platform.core.GamePlatform;
import com.wellevia.global.core.ui.base.BaseLanguageFragment;
import com.wellevia.global.core.ui.base.BaseLoginFragment;

import java.util.Collections;
import java.util.List;

public class FragmentLoginShareCode extends BaseLoginFragment {

    @ViewMapping(str_ID = "global_share_code_login", type = "id")
    private Button mBtnLogin;
    @ViewMapping(str_ID = "global_login_share_title", type = "id")
    private SdkHeadTitleView mHeadTitleView;
    @ViewMapping(str_ID = "global_login_share_code", type = "id")
    private EditText mEditShareCode;
    @ViewMapping(str_ID = "global_login_share_code_scan", type = "id")
    private TextView mImgScan;

    @Override
    protected String getLayoutId() {
        return "global_fragment_login_share_code";
    }

    @Override
    protected void onInitData() {

    }

    @Override
    protected void onInitView() {
        super.onInitView();
        initTitleView();
        initOnClickAction();
        bindButtonEnable(mBtnLogin, mEditShareCode);
    }

    /**
     * System back reports cancel only if a listener is registered, then closes. The null check
     * lets the screen close without a listener.
     */
    @Override
    public void onBackPressed() {
        if (SdkSessionManager.getInstance().getLoginBeanListener() != null) {
            SdkSessionManager.getInstance().getLoginBeanListener().onCancel();
        }
        finishSelf();
    }

    private void initOnClickAction() {
        // The scan handler is written in onSafeClick of a SafeOnClickListener built with the
        // activity, not in a plain click listener.
        mImgScan.setOnClickListener(new SafeOnClickListener(mActivity) {
            @Override
            public void onSafeClick(View v) {
                // A cancelled scan is ignored and a failed scan is only logged, so in both cases
                // the field keeps whatever text it already had.
                GamePlatform.scanQRCode(mActivity, new IGlobalSdkAPICallback.IQrScanResultCallback() {
                    @Override
                    public void cancel() {

                    }

                    @Override
                    public void onFail(int code, String msg) {
                        LogUtil.logError("SafeOnClickListener--" + code + msg);
                    }

                    @Override
                    public void onSuccess(String result) {
                        // An empty scan result does not overwrite a code the user has already
                        // typed.
                        if (!TextUtils.isEmpty(result)) {
                            mEditShareCode.setText(result);
                        }
                    }
                });
            }
        });



        mBtnLogin.setOnClickListener(
                v -> {
                    // The text is sent exactly as typed. This method does no trimming and no local
                    // format check.
                    String shareCode = mEditShareCode.getText().toString();
                    ApiServiceManager2.loginByShareCode(mActivity, shareCode, new BaseUIObserver<LoginBean>(mActivity) {
                        @Override
                        protected void onSuccess(LoginBean data) {
                            // The fragment closes after a successful login whether or not a
                            // listener is registered.
                            if (SdkSessionManager.getInstance().getLoginBeanListener() != null) {
                                SdkSessionManager.getInstance().getLoginBeanListener().onSuccess(data);
                            }
                            finishSelf();
                        }

                        @Override
                        protected void onError(int code, String errorMsg) {
                            // A code of -1 also shows the "global_lib_warm_prompt_hint" toast.
                            // Every error, including -1, still reaches onLoginFail, and the screen
                            // stays open so the user can try again.
                            if (code==-1){
                                ToastUtil.showShort(ResourceHelper.getString(FragmentLoginShareCode.this.mActivity,"global_lib_warm_prompt_hint"));
                            }
                            if (SdkSessionManager.getInstance().getLoginBeanListener() != null) {
                                SdkSessionManager.getInstance().getLoginBeanListener().onLoginFail(code, errorMsg);
                            }
                        }

                        @Override
                        protected String setTag() {
                            // The observer is tagged with this fragment's toString, so each
                            // fragment instance gets its own tag.
                            return FragmentLoginShareCode.this.toString();
                        }
                    });
                }
        );
    }

    private void initTitleView() {
        mHeadTitleView.setLeftVisibility(View.VISIBLE);
        mHeadTitleView.setTitleText(ResourceHelper.getString(mActivity, "global_lib_login_share_login_title"));
        mHeadTitleView.setClickHeadListener(new SdkHeadTitleView.ClickHeadListener() {
            @Override
            public void clickNavBack() {
                // Nav back leaves the screen first and then reports onCancel, the same signal that
                // system back sends.
                goBack();
                if (SdkSessionManager.getInstance().getLoginBeanListener() != null) {
                    SdkSessionManager.getInstance().getLoginBeanListener().onCancel();
                }
            }

            @Override
            public void clickNavClose() {

            }
        });
    }





    /**
     * Registers no hot-text bindings, so language changes do not rebind this screen's texts.
     */
    @Override
    protected List<BaseLanguageFragment.HotTextBinding> provideHotTextBindings() {
        return Collections.emptyList();
    }
}
