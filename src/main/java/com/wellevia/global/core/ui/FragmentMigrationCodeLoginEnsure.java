/*
 * Confirms and sends a migration-code login. onInitData reads the uid and code that
 * FragmentMigrationCodeLogin placed in the arguments, and the confirm button passes them to
 * ApiServiceManager2.loginByInheritCode. The observer forwards the result to the session's login
 * listener, either onSuccess with the LoginBean or onLoginFail with the code and message. Only
 * success closes this page. The cancel button goes back without notifying the listener.
 */
package com.wellevia.global.core.ui;

import android.os.BaseBundle;
import android.view.View;
import android.widget.TextView;

import com.wellevia.global.base.annotaion.ViewMapping;
import com.wellevia.global.base.commom.ResourceHelper;
import com.wellevia.global.base.utils.ToastUtil;
import com.wellevia.global.core.bean.LoginBean;
import com.wellevia.global.core.manager.SdkSessionManager;
import com.wellevia.global.core.moudle.record.RecordRegistry;
import com.wellevia.global.core.net.ApiServiceManager2;
import com.wellevia.global.core.net.observer.base.BaseUIObserver;
import com.wellevia.global.core.ui.base.BaseLanguageFragment;

import java.util.Collections;
import java.util.List;

/**
 * 迁移码登录的确认页面
 */
public class FragmentMigrationCodeLoginEnsure extends BaseLanguageFragment {

    private static final String TAG = "---FragmentMigrationCodeLoginEnsure---";
    private String mUid;
    private String mCode;

    @ViewMapping(str_ID = "global_migration_login_cancel", type = "id")
    private TextView mCancelBtn;
    @ViewMapping(str_ID = "global_btn_migration_login_ensure", type = "id")
    private TextView mLoginBtn;



    @Override
    protected String getLayoutId() {
        return "global_fragment_migration_login_ensure";
    }

    @Override
    protected void onInitData() {
        // If no arguments were set, mUid and mCode stay null and are passed to the request as
        // null.
        BaseBundle bundle = getArguments();
        if (bundle != null) {
            mUid = bundle.getString(FragmentMigrationCodeLogin.UID);
            mCode = bundle.getString(FragmentMigrationCodeLogin.INHERIT_CODE);
        }
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        initEvent();

    }

    @Override
    protected List<HotTextBinding> provideHotTextBindings() {
        return Collections.emptyList();
    }

    private void initEvent() {
        mCancelBtn.setOnClickListener((View v)->{
            RecordRegistry.getSdkTracker().recordClickCancelOnMigrateCodeLoginTipsView();
            // Unlike the entry page's exit path, this calls goBack instead of finishSelf and sends
            // no cancel to the login listener.
            goBack();
        });
        mLoginBtn.setOnClickListener((View v)->{
            RecordRegistry.getSdkTracker().recordClickLoginOnMigrateCodeLoginTipsView();
            // The values come from the fields filled in onInitData, not from any on-screen input,
            // so they are exactly what the previous page validated and trimmed.
            ApiServiceManager2.loginByInheritCode(mActivity,
                    mUid,
                    mCode,
                    new BaseUIObserver<LoginBean>(mActivity) {

                        @Override
                        protected void onSuccess(LoginBean data) {
                            if (SdkSessionManager.getInstance().getLoginBeanListener() != null) {
                                SdkSessionManager.getInstance().getLoginBeanListener().onSuccess(data);
                            }
                            // The call is qualified with the outer class because it runs inside
                            // the anonymous observer, where a plain this refers to the observer.
                            FragmentMigrationCodeLoginEnsure.this.finishSelf();
                        }

                        @Override
                        protected void onError(int code, String errorMsg) {
                            // A code of -1 also shows a generic prompt toast. Every error, -1
                            // included, is still passed to the listener, and the page stays open.
                            if (code == -1) {
                                ToastUtil.showShort(ResourceHelper.getString(FragmentMigrationCodeLoginEnsure.this.mActivity,"global_lib_warm_prompt_hint"));
                            }
                            if (SdkSessionManager.getInstance().getLoginBeanListener() != null) {
                                SdkSessionManager.getInstance().getLoginBeanListener().onLoginFail(code, errorMsg);
                            }
                        }

                        @Override
                        protected String setTag() {
                            // Uses this fragment's toString as the observer tag, so each fragment
                            // instance produces its own tag value.
                            return FragmentMigrationCodeLoginEnsure.this.toString();
                        }
                    });

        });
    }
}
