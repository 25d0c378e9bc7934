/*
 * Shows a confirmation dialog before a third-party account is unbound, with different wording when
 * the arguments mark the binding as the unique one. Confirming returns to the previous fragment
 * with its bundle flagged confirm_unbind. Cancel and back return without the flag and may record
 * an unbindFail event.
 */
package com.wellevia.global.core.ui;

import android.os.Bundle;
import android.view.View;

import com.wellevia.global.base.commom.ResourceHelper;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.core.ErrorCode;
import com.wellevia.global.core.bean.UserInfo;
import com.wellevia.global.core.manager.SdkSessionManager;
import com.wellevia.global.core.moudle.record.RecordRegistry;
import com.wellevia.global.core.ui.base.BaseConfirmFragment;
import com.wellevia.global.core.utils.ConvertUtil;

public class FragmentUnbindHint extends BaseConfirmFragment {
    /**
     * Type from the arguments. It stays 0 when none are given, and 0 never triggers the tracker
     * report in onBackPressed.
     */
    private int unBindType;

    private final static String TAG = "---FragmentUnbindHint---";

    public static final String UNIQUE_THIRD_UNBIND = "unique_third_unbind";

    public static final String THIRD_UNBIND_TYPE = "third_unbind_type";

    @Override
    protected void onInitData() {

    }

    @Override
    protected void setUpView() {
        // Stays false when the arguments are missing, which selects the regular hint text.
        boolean isUnique = false;
        if (getArguments() != null) {
            isUnique = getArguments().getBoolean(UNIQUE_THIRD_UNBIND);
            unBindType = getArguments().getInt(THIRD_UNBIND_TYPE);
        }
        LogUtil.logDebug(TAG + "setUpView isUnique unbind=" + isUnique);
        String content = ResourceHelper.getString(getActivity(),
                isUnique ? "global_lib_unbind_unique_hint_content" : "global_lib_unbind_hint_content");
        String ensureGoUnbind = ResourceHelper.getString(getActivity(), "global_lib_unbind_ensure");
        setConfirm(ResourceHelper.getString(getActivity(), "global_lib_unbind_title"), content, ensureGoUnbind);
        setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel reuses the back path, so both report and return in the same way.
                onBackPressed();
            }
        });
        setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goUnbind();
            }
        });
    }

    private void goUnbind() {
        // Reuses the bundle the previous fragment passed in, so the caller gets its own data back
        // plus confirm_unbind=true.
        Bundle data = getPreviousBundle();
        data.putBoolean("confirm_unbind", true);
        goBack(data);
    }

    @Override
    public void onBackPressed() {
        UserInfo userInfo = SdkSessionManager.getInstance().getUserInfo();
        if (userInfo != null) {
            // The event is reported only for types 24 and 25 and only while a user is signed in.
            // Other cases go back without recording anything.
            if (unBindType == 24 || unBindType == 25) {
                RecordRegistry.getSdkTracker().recordEventWithErrorAndType("unbindFail", userInfo.getUid(), ErrorCode.SdkError.LOGIN_THIRD_AUTH_CANCEL.message, ConvertUtil.toLoginTypeName(unBindType));
            }
        }
        goBack();
    }
}
