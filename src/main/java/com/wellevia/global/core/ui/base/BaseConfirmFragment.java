/*
 * Builds a two-button confirm dialog from a fixed layout. After the base class initialises, it
 * finds the title, content, ensure and cancel views by resource name. It then hands control to the
 * subclass through setUpView, which fills the text through setConfirm and attaches click listeners
 * with the two listener setters. Both button labels are also registered for hot-updated text.
 */
package com.wellevia.global.core.ui.base;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.wellevia.global.base.commom.ResourceHelper;
import com.wellevia.global.base.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseConfirmFragment extends BaseLanguageFragment {
    protected TextView mEnsureView;
    protected TextView mCancelView;
    protected TextView dialogContent;
    protected TextView dialogTitle;

    /**
     * Title and content are always overwritten. A button label changes only when its hint is
     * non-empty, so a null or empty hint keeps whatever label the layout or hot text already gave
     * it.
     */
    private void setUI(String title, String content, String ensureHint, String cancelHint) {
        dialogTitle.setText(title);
        dialogContent.setText(content);
        if (!TextUtils.isEmpty(ensureHint)) {
            mEnsureView.setText(ensureHint);
        }
        if (!TextUtils.isEmpty(cancelHint)) {
            mCancelView.setText(cancelHint);
        }
    }

    @Override
    protected String getLayoutId() {
        return "global_fragment_confirm_hint_view";
    }

    @Override
    protected void onInitView() {
        // Without a root view the four view fields stay null and setUpView is never called, so the
        // subclass never gets a chance to fill text or attach listeners.
        if (mRootView != null) {
            mEnsureView = mRootView.findViewById(ResourceHelper.getViewId(getContext(), "global_confirm_hint_ensure"));
            mCancelView = mRootView.findViewById(ResourceHelper.getViewId(getContext(), "global_confirm_hint_cancel"));
            dialogContent = mRootView.findViewById(ResourceHelper.getViewId(getContext(), "global_confirm_title_content"));
            dialogTitle = mRootView.findViewById(ResourceHelper.getViewId(getContext(), "global_confirm_title"));
            // The hot texts go on once the views are found; setUpView then gives the subclass's own
            // title, content and ensure label.
            super.onInitView();
            setUpView();
        } else {
            LogUtil.logError("error BaseConfirmFragment mRootView == null");
        }
    }

    @Override
    protected List<HotTextBinding> provideHotTextBindings() {
        List<HotTextBinding> bindings = new ArrayList<>();
        // Keys the cancel label to global_lib_cancel; each subclass's ensure label comes from its
        // setConfirm call.
        bindings.add(HotTextBinding.text(mCancelView, "global_lib_cancel"));
        return bindings;
    }

    protected abstract void setUpView();

    protected void setConfirm(String title, String content, String ensureHint) {
        // Passes null for the cancel label, so through this method the cancel button always keeps
        // its current text.
        setUI(title, content, ensureHint, null);
    }

    protected void setCancelListener(View.OnClickListener listener) {
        mCancelView.setOnClickListener(listener);
    }

    protected void setConfirmListener(View.OnClickListener listener) {
        mEnsureView.setOnClickListener(listener);
    }
}
