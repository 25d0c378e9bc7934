/*
 * Collects a login id and a migration code, checks both locally, and passes them to
 * FragmentMigrationCodeLoginEnsure. If both checks pass, the trimmed values go in a Bundle under
 * UID and INHERIT_CODE, and the confirm page sends the request itself. The click handler reads and
 * trims both fields again on every tap. The back key and the header's back arrow share one exit
 * path: it reports onCancel to the session's login listener and then closes the fragment.
 */
package com.wellevia.global.core.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.wellevia.global.base.annotaion.ViewMapping;
import com.wellevia.global.base.commom.ResourceHelper;
import com.wellevia.global.base.ui.view.SdkHeadTitleView;
import com.wellevia.global.base.utils.ToastUtil;
import com.wellevia.global.base.utils.ValidatorUtil;
import com.wellevia.global.core.manager.SdkSessionManager;
import com.wellevia.global.core.moudle.record.RecordRegistry;
import com.wellevia.global.core.ui.base.BaseLanguageFragment;

import java.util.Collections;
import java.util.List;

/**
 * 迁移码登录
 */
public class FragmentMigrationCodeLogin extends BaseLanguageFragment {

    // 登录id
    @ViewMapping(str_ID = "global_ed_uid", type = "id")
    private EditText mInputUid;

    // 绑定码
    @ViewMapping(str_ID = "global_ed_migration_code", type = "id")
    private EditText mInputMiragtionCode;

    @ViewMapping(str_ID = "global_btn_migration_login", type = "id")
    private Button mLogin;

    @ViewMapping(str_ID = "global_nav_bar_migration_code", type = "id")
    private SdkHeadTitleView mTitleView;

    /**
     * These are the Bundle keys that FragmentMigrationCodeLoginEnsure reads the uid and code back
     * under. Renaming a key on one side alone would leave the confirm page with null values.
     */
    public static final String UID = "uid";
    public static final String INHERIT_CODE = "inherit_code";

    @Override
    protected String getLayoutId() {
        return "global_fragment_migration_code_login";
    }

    @Override
    protected void onInitData() {

    }

    @Override
    protected void onInitView() {
        super.onInitView();

        initHeadTitle();
        initAction();

        // Runs after initAction has installed the click listener, and passes the login button
        // together with both input fields to the base class's bindButtonEnable.
        bindButtonEnable(mLogin,mInputUid,mInputMiragtionCode);
    }

    @Override
    protected List<HotTextBinding> provideHotTextBindings() {
        return Collections.emptyList();
    }

    @Override
    public void onBackPressed() {
        // The system back key is handled as a cancel, just like the header back arrow, so the
        // login listener receives onCancel instead of no callback.
        migCodeLoginCallbackCancelAndFinish();
    }

    /**
     * 设置动作
     */
    private void initAction() {
        mLogin.setOnClickListener((View v) -> {
            // The click is recorded before validation, so taps with invalid input are tracked as
            // well.
            RecordRegistry.getSdkTracker().recordClickLoginOnMigrateCodeLoginView();

            String uid = mInputUid.getText().toString().trim();
            String code = mInputMiragtionCode.getText().toString().trim();
            // The uid check runs first, and the code check is skipped when the uid has already
            // failed. Either failure leads to the same toast, which does not say which field was
            // wrong.
            if (!checkUid(uid) || !checkInheritCode(code)) {
                ToastUtil.showLong(ResourceHelper.getString(mActivity, "global_lib_uid_or_migrate_code_error_hint"));
            } else {
                Bundle data = new Bundle();
                data.putString(UID, uid);
                data.putString(INHERIT_CODE, code);
                // No request is sent from this page; the confirm page receives exactly these
                // trimmed values.
                switchFragment(FragmentMigrationCodeLoginEnsure.class, data);
            }
        });
    }

    /**
     * 检验 Uid 是否合法：数字，19位以内
     */
    private boolean checkUid(String uid) {
        // Empty text is rejected before the other checks. With the length cap, a 19-character uid
        // can pass but a 20-character one always fails, even if it passes isNumeric.
        return !TextUtils.isEmpty(uid) && ValidatorUtil.isNumeric(uid) && uid.length() <= 19;
    }

    /**
     * 检验迁移码，必须为字母数字，至少4位，8位以内
     */
    private boolean checkInheritCode(String migrationCode) {
        // After trimming, the length must be from 4 to 8. For example, "ab12" (4) and "ab12cd34"
        // (8) can pass, while "abc" (3) and "abcd12345" (9) always fail.
        return !TextUtils.isEmpty(migrationCode) && ValidatorUtil.isAlphanumeric(migrationCode) && migrationCode.length() >= 4 && migrationCode.length() <= 8;
    }

    private void initHeadTitle() {
        mTitleView.setTitleText(ResourceHelper.getString(mActivity, "global_lib_migration_code_login"));
        mTitleView.setLeftVisibility(View.VISIBLE);
        // Only the back arrow does anything; clickNavClose is empty, so tapping close in the
        // header is ignored on this page.
        mTitleView.setClickHeadListener(new SdkHeadTitleView.ClickHeadListener() {
            @Override
            public void clickNavClose() {
            }

            @Override
            public void clickNavBack() {
                migCodeLoginCallbackCancelAndFinish();
            }
        });
    }

    private void migCodeLoginCallbackCancelAndFinish() {
        // When no login listener is registered, the fragment still closes, but no cancel is
        // reported.
        if (SdkSessionManager.getInstance().getLoginBeanListener() != null) {
            SdkSessionManager.getInstance().getLoginBeanListener().onCancel();
        }
        finishSelf();
    }

}
