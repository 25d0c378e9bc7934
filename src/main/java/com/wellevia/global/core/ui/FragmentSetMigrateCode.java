/*
 * Lets a signed-in user see their UID and set a migration (inherit) code of up to 8 characters,
 * then submit it to the server. onInitData takes the session user once, and initEvent and
 * saveInheritCode both read that value; with no user the UID stays blank and saving sends nothing.
 * A successful save stores the code returned by the server back into SdkSessionManager. Every way
 * back (header back arrow, cancel button, system back) calls goBack with an empty Bundle.
 */
package com.wellevia.global.core.ui;

import android.os.Bundle;
import android.text.InputFilter;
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
import com.wellevia.global.core.bean.InheritCode;
import com.wellevia.global.core.bean.UserInfo;
import com.wellevia.global.core.manager.SdkSessionManager;
import com.wellevia.global.core.moudle.record.RecordRegistry;
import com.wellevia.global.core.net.ApiServiceManager2;
import com.wellevia.global.core.net.observer.base.BaseUIObserver;
import com.wellevia.global.core.ui.base.BaseLanguageFragment;

import java.util.ArrayList;
import java.util.List;

public class FragmentSetMigrateCode extends BaseLanguageFragment {

    public static final String TAG = "-FragmentSetMigrateCode-";

    @ViewMapping(str_ID = "global_account_migrate_header", type = "id")
    private SdkHeadTitleView mHeadTitleView;

    @ViewMapping(str_ID = "global_account_migrate_uid_code", type = "id")
    private TextView mUidText;

    @ViewMapping(str_ID = "global_account_migrate_input", type = "id")
    private EditText mMigrateInput;

    @ViewMapping(str_ID = "global_account_migrate_cancel", type = "id")
    private Button mCancelBtn;

    @ViewMapping(str_ID = "global_account_migrate_sure", type = "id")
    private Button mSaveBtn;

    /**
     * Snapshot of the session user taken in onInitData; null means no signed-in session.
     */
    private UserInfo mUserInfo;

    @Override
    protected String getLayoutId() {
        return "global_fragment_set_migrate_code";
    }

    @Override
    protected void onInitData() {
        mUserInfo = SdkSessionManager.getInstance().getUserInfo();
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        initHeader();
        // initEvent runs before bindButtonEnable, so the save button is made non-clickable and the
        // input is prefilled before that binding is set up.
        initEvent();
        bindButtonEnable(mSaveBtn, mMigrateInput);
    }

    @Override
    protected List<HotTextBinding> provideHotTextBindings() {
        List<HotTextBinding> hotTexts = new ArrayList<>();
        // These labels have no mapped fields, so they are looked up through the activity by
        // resource name.
        hotTexts.add(HotTextBinding.text(mActivity.findViewById(ResourceHelper.getViewId(mActivity, "global_account_migrate_hint")), "global_lib_set_migrate_code_hint_text"));
        hotTexts.add(HotTextBinding.text(mActivity.findViewById(ResourceHelper.getViewId(mActivity, "global_account_migrate_uid_text")), "global_lib_uid_default_text"));
        hotTexts.add(HotTextBinding.text(mActivity.findViewById(ResourceHelper.getViewId(mActivity, "global_account_migrate_text")), "global_lib_migrate_code_text"));
        hotTexts.add(HotTextBinding.text(mCancelBtn, "global_lib_cancel"));
        hotTexts.add(HotTextBinding.text(mSaveBtn, "global_lib_save"));
        hotTexts.add(HotTextBinding.hint(mMigrateInput, "global_lib_input_migration_code_hint"));
        return hotTexts;
    }

    private void initHeader() {
        mHeadTitleView.setLeftVisibility(View.VISIBLE);
        mHeadTitleView.setTitleText(ResourceHelper.getString(mActivity, "global_lib_migrate_code_text"));
        mHeadTitleView.setClickHeadListener(new SdkHeadTitleView.ClickHeadListener() {

            @Override
            public void clickNavBack() {
                // An empty Bundle is passed on every back path here rather than the previous
                // screen's data.
                goBack(new Bundle());
            }

            @Override
            public void clickNavClose() {

            }
        });
    }

    private void initEvent() {
        mCancelBtn.setOnClickListener(view -> {
            goBack(new Bundle());
        });
        mSaveBtn.setOnClickListener(view -> {
            saveInheritCode();
        });
        mSaveBtn.setClickable(false);
        if (mUserInfo != null) {
            mUidText.setText(mUserInfo.getUid());
        }
        mMigrateInput.requestFocus();
        // An existing inherit code is prefilled so the user edits it instead of starting from
        // blank.
        if (mUserInfo != null && !TextUtils.isEmpty(mUserInfo.getInheritCode())) {
            mMigrateInput.setText(mUserInfo.getInheritCode());
        }
        // The 8-character cap is installed after the prefill above, so it applies to later typing
        // and pasting.
        mMigrateInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
    }

    private void saveInheritCode() {
        // Pending tracker records are flushed before the request is sent.
        RecordRegistry.getSdkTracker().flush();
        String inheritCode = "";
        // The input is trimmed, so a code typed as " ab12 " is sent as "ab12"; with no text an
        // empty string is sent.
        if (mMigrateInput.getText() != null) {
            inheritCode = mMigrateInput.getText().toString().trim();
        }

        // Without a session user no request is made and the user gets no feedback.
        if (mUserInfo != null) {
            ApiServiceManager2.getInheritCode(
                    mActivity,
                    mUserInfo.getUid(),
                    mUserInfo.getToken(),
                    inheritCode,
                    new BaseUIObserver<InheritCode>(mActivity) {
                        @Override
                        protected void onSuccess(InheritCode object) {
                            LogUtil.logDebug("---UIObserver---   inheritCodeCreate onSuccess");
                            ToastUtil.showShort(ResourceHelper.getString(mActivity, "global_lib_set_migrate_success_hint"));
                            // A null response still shows the success toast but leaves the
                            // session's inherit code unchanged.
                            if (object != null) {
                                SdkSessionManager.getInstance().setInheritCode(object.getInheritCode());
                            }
                        }

                        @Override
                        protected void onError(int code, String errorMsg) {
                            LogUtil.logError("---UIObserver---   code : " + code + " errorMsg : " + errorMsg);
                            // Only code -1 shows the failure toast; other codes are only logged.
                            if (code == -1) {
                                ToastUtil.showShort(ResourceHelper.getString(mActivity, "global_lib_set_migrate_fail_hint"));
                            }
                        }

                        @Override
                        protected String setTag() {
                            return FragmentSetMigrateCode.this.toString();

                        }
                    });
        }
    }

    @Override
    public void onBackPressed() {
        goBack(new Bundle());
    }
}
