/*
 * Asks for an email twice for the account in the LoginBean passed in the arguments, binds that
 * email on the server, and then finishes the login. Confirm first checks that the two entries
 * match, then validates the format, then sends the encrypted email with the bean's uid and token.
 * mFromGame, read together with the bean in onInitData, chooses between completing the login and
 * closing the activity, or handing the result to handleLoginSuccess. Cancel skips the bind and
 * routes back into the login flow with the same flag.
 */
package com.wellevia.global.core.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.wellevia.global.base.annotaion.ViewMapping;
import com.wellevia.global.base.commom.ResourceHelper;
import com.wellevia.global.base.utils.CryptoUtils;
import com.wellevia.global.base.ui.view.SdkHeadTitleView;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.base.utils.ToastUtil;
import com.wellevia.global.base.utils.ValidatorUtil;
import com.wellevia.global.core.bean.LoginBean;
import com.wellevia.global.core.internal.login.LoginPostProcessFlow;
import com.wellevia.global.core.net.ApiServiceManager2;
import com.wellevia.global.core.net.observer.base.BaseUIObserver;
import com.wellevia.global.core.ui.base.BaseLanguageFragment;

import java.util.ArrayList;
import java.util.List;

public class FragmentUpdateInfo extends BaseLanguageFragment {
    private static final String TAG = "---FragmentUpdateInfo---";
    /**
     * Argument key for the parcelable LoginBean whose uid and token authorise the bind request.
     */
    public static final String UPDATE_INFO_LOGIN_DATA = "update_login_data";
    @ViewMapping(str_ID = "global_nav_bar_update_info", type = "id")
    SdkHeadTitleView mTitleView;
    @ViewMapping(str_ID = "global_edit_email", type = "id")
    EditText mEmail;
    @ViewMapping(str_ID = "global_edit_email_confirm", type = "id")
    EditText mEmailConfirm;
    @ViewMapping(str_ID = "global_cancel", type = "id")
    Button mCancel;
    @ViewMapping(str_ID = "global_confirm", type = "id")
    Button mConfirm;

    @ViewMapping(str_ID = "tv_hint", type = "id")
    TextView mHint;

    /**
     * Set only in onInitData from the arguments; the confirm handler reads it when sending the
     * bind request.
     */
    private LoginBean mLoginBean;

    /**
     * Defaults to false when the argument is absent, which selects the complete-and-close path
     * after a successful bind.
     */
    private boolean mFromGame;

    @Override
    protected String getLayoutId() {
        return "global_fragment_update_info";
    }

    @Override
    protected void onInitData() {
        if (getArguments() != null) {
            mLoginBean = getArguments().getParcelable(UPDATE_INFO_LOGIN_DATA);
            mFromGame = getArguments().getBoolean("login_from_game", false);
        }
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        mTitleView.setTitleText(ResourceHelper.getString(mActivity, "global_lib_update_email_title"));
        bindButtonEnable(mConfirm, mEmail, mEmailConfirm);
        initOnClickAction();
    }


    @Override
    protected List<HotTextBinding> provideHotTextBindings() {
        List<HotTextBinding> bindings = new ArrayList<>();
        bindings.add(HotTextBinding.text(mHint, "global_lib_update_email_hint"));
        bindings.add(HotTextBinding.hint(mEmail, "global_lib_update_email"));
        bindings.add(HotTextBinding.hint(mEmailConfirm, "global_lib_update_email_corfirm"));
        bindings.add(HotTextBinding.text(mConfirm, "global_lib_alert_ok"));
        bindings.add(HotTextBinding.text(mCancel, "global_lib_cancel"));
        return bindings;
    }

    private void initOnClickAction() {
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = mEmail.getText().toString();
                String confirmEmail = mEmailConfirm.getText().toString();
                if (!email.equals(confirmEmail)) {
                    ToastUtil.showShort(ResourceHelper.getString(mActivity, "global_lib_email_not_match_hint"));
                    return;
                }
                if (!ValidatorUtil.isValidEmail(email)) {
                    ToastUtil.showShort(ResourceHelper.getString(mActivity, "global_lib_email_error_hint"));
                    return;
                }
                String uid = mLoginBean.getUid();
                String token = mLoginBean.getToken();
                // The email is encrypted with the default key before sending; the uid and token
                // are sent as they are.
                ApiServiceManager2.bindEmail(mActivity,
                        uid,
                        token,
                        CryptoUtils.encryptWithDefaultKey(email),
                        new BaseUIObserver<Object>(mActivity) {
                            @Override
                            protected void onSuccess(Object object) {
                                // Outside a game launch, the login is completed here and the whole
                                // activity closes. From a game, the bean and flag are passed to
                                // handleLoginSuccess instead.
                                if (!mFromGame) {
                                    LoginPostProcessFlow.completeLogin(mActivity, mLoginBean);
                                    finishActivity();
                                } else {
                                    LoginPostProcessFlow.handleLoginSuccess(mActivity, mLoginBean, mFromGame);
                                }
                            }

                            @Override
                            protected String setTag() {
                                return mActivity.toString();
                            }

                            @Override
                            protected void onError(int code, String errorMsg) {
                                LogUtil.logWarn("---FragmentAgreementRegister---code : " + code + " errorMsg : " + errorMsg);
                                ToastUtil.showShort(ResourceHelper.getString(mActivity, "global_lib_net_error_hint"));
                            }
                        });
            }
        });

        // Cancel never calls the bind API. LoginPostProcessFlow continues routing the login from
        // this fragment with the same mFromGame flag.
        mCancel.setOnClickListener(new SafeOnClickListener(mActivity) {
            @Override
            public void onSafeClick(View view) {
                LoginPostProcessFlow.routeLoginFromActivity(mActivity, FragmentUpdateInfo.this, mFromGame);
            }
        });
    }

    @Override
    public void onBackPressed() {
    }
}
