/*
 * Confirmation dialog shown before deleting a token, with its title, message and ensure text read
 * from string resources. Cancel acts as a back press and leaves the previous screen unchanged.
 * Confirm returns to the previous screen with a flag it reads to carry out the deletion.
 */
package com.wellevia.global.core.ui;

import android.os.Bundle;
import android.view.View;

import com.wellevia.global.base.commom.ResourceHelper;
import com.wellevia.global.core.ui.base.BaseConfirmFragment;

public class FragmentTokenDeleteHint extends BaseConfirmFragment {
    private static final String TAG = "---FragmentTokenDeleteHint---";

    @Override
    protected void setUpView() {
        String title = ResourceHelper.getString(getActivity(), "global_lib_delete_token_title");
        String msg = ResourceHelper.getString(getActivity(), "global_lib_delete_token_content");
        String ensure = ResourceHelper.getString(getActivity(), "global_lib_guest_delete_ensure");
        setConfirm(title, msg, ensure);
        setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTokenDeleteHint.this.onBackPressed();
            }
        });
        setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTokenDeleteHint.this.goTokenDelete();
            }
        });
    }

    @Override
    protected void onInitData() {

    }

    private void goTokenDelete() {
        Bundle bundle = getPreviousBundle();
        // The previous screen's bundle is reused, so only confirming adds confirm_delete;
        // cancelling never sets it.
        bundle.putBoolean("confirm_delete", true);
        goBack(bundle);
    }

}
