/*
 * Shows a confirmation dialog for replacing the current guest with a newly created guest account.
 * All state comes from the current user in SdkSessionManager, which is read at the moment of each
 * action, not stored in the fragment. Setup records a "shown" event. Cancel records a cancel and
 * then goes back. Confirm requests a new guest through RecaptchaManager, and on success hands the
 * returned LoginBean to LoginPostProcessFlow and closes itself. Every analytics call goes through
 * recordEvent, which maps a small type code to one RecordRegistry method.
 */
package com.wellevia.global.core.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.wellevia.global.base.annotaion.ViewMapping;
import com.wellevia.global.base.commom.ResourceHelper;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.base.utils.ToastUtil;
import com.wellevia.global.core.bean.LoginBean;
import com.wellevia.global.core.internal.login.LoginPostProcessFlow;
import com.wellevia.global.core.manager.SdkSessionManager;
import com.wellevia.global.core.moudle.recaptcha.RecaptchaManager;
import com.wellevia.global.core.moudle.record.RecordRegistry;
import com.wellevia.global.core.net.observer.base.BaseUIObserver;
import com.wellevia.global.core.ui.base.BaseLanguageFragment;
import com.wellevia.global.core.utils.ConvertUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建新用户提示弹框
 */
public class FragmentCreateHint extends BaseLanguageFragment {
    private static final String TAG = "---FragmentCreateHint---";
    @ViewMapping(str_ID = "global_create_hint_cancel", type = "id")
    private TextView mCancelView;
    @ViewMapping(str_ID = "global_create_hint_ensure", type = "id")
    private TextView mEnsureView;
    @ViewMapping(str_ID = "global_create_hint_title", type = "id")
    private TextView mEnsureTitle;
    @ViewMapping(str_ID = "global_create_hint_content", type = "id")
    private TextView mHintContentView;

    @Override
    protected String getLayoutId() {
        return "global_fragment_create_hint_view";
    }

    /**
     * Nothing is passed in; the user data is fetched from SdkSessionManager when needed.
     */
    @Override
    protected void onInitData() {

    }

    @Override
    protected void onInitView() {
        super.onInitView();
        setViews();
    }

    private void setViews() {
        mCancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel is recorded as type 2 before the base back handling runs.
                recordEvent(2, null);
                onBackPressed();
            }
        });

        mEnsureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 游客未绑定帐号登录，切换成新游客
                goNewGuest();
            }
        });
        // Logged as type 0 each time onInitView runs, so a recreated view records another show.
        recordEvent(0, null);
    }

    private void goNewGuest() {
        // Without a current user or with an empty token, confirm does nothing at all: no request,
        // no record and no message.
        if (SdkSessionManager.getInstance().getUserInfo() != null && !TextUtils.isEmpty(SdkSessionManager.getInstance().getUserInfo().getToken())) {
            RecaptchaManager.verifyNewGuest(mActivity, SdkSessionManager.getInstance().getUserInfo().getToken(),
                    SdkSessionManager.getInstance().getUserInfo().getUid(), true, new BaseUIObserver<LoginBean>(mActivity) {

                        @Override
                        protected String setTag() {
                            return FragmentCreateHint.this.toString();
                        }

                        @Override
                        protected void onSuccess(LoginBean data) {
                            // Success records the result first, then lets LoginPostProcessFlow
                            // handle the new login, and only then closes this dialog.
                            recordEvent(1, "success");
                            LogUtil.logDebug("---UIObserver---   newGuest success : " + data.toString());
                            LoginPostProcessFlow.switchToGuestLogin(mActivity, data);
                            finishSelf();
                        }

                        @Override
                        protected void onError(int code, String errorMsg) {
                            // Every failure is recorded, but only code -1 shows a toast; other
                            // errors leave the dialog open with no feedback.
                            recordEvent(1, "failed");
                            // -1: network error
                            if (code == -1) {
                                ToastUtil.showShort(ResourceHelper.getString(mActivity, "global_lib_net_error_hint"));
                            }
                        }
                    });
        }
    }

    /**
     * Type 0 logs a show, 1 logs a result with the given string ("success" or "failed"), and 2
     * logs a cancel; other values only write an error log. If there is no current user, nothing is
     * recorded.
     */
    private void recordEvent(int type, String result) {
        if (SdkSessionManager.getInstance().getUserInfo() == null) {
            return;
        }
        // The user type string must be an integer; for example "3" is parsed to 3 and converted to
        // a name, while a non-numeric value makes Integer.parseInt throw NumberFormatException.
        String pageType = ConvertUtil.toLoginTypeName(Integer.parseInt(SdkSessionManager.getInstance().getUserInfo().getType()));
        switch (type) {
            case 0:
                RecordRegistry.getSdkTracker().recordShowNewGuestView(pageType, SdkSessionManager.getInstance().getUserInfo().getUid());
                break;
            case 1:
                RecordRegistry.getSdkTracker().recordClickCreateButton(pageType, SdkSessionManager.getInstance().getUserInfo().getUid(), result);
                break;
            case 2:
                RecordRegistry.getSdkTracker().recordClickCancelButton(pageType, SdkSessionManager.getInstance().getUserInfo().getUid());
                break;
            default:
                LogUtil.logError(TAG + "recordEvent type is error");
                break;
        }
    }

    @Override
    protected List<HotTextBinding> provideHotTextBindings() {
        List<HotTextBinding> bindings = new ArrayList<>();
        bindings.add(HotTextBinding.text(mEnsureTitle, "global_lib_create_account_title"));
        bindings.add(HotTextBinding.text(mCancelView, "global_lib_create_cancel"));
        bindings.add(HotTextBinding.text(mEnsureView, "global_lib_create_ensure"));
        bindings.add(HotTextBinding.text(mHintContentView, "global_lib_create_hint_content"));
        return bindings;
    }
}
