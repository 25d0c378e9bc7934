/*
 * Overrides the text and hints of selected TextViews with hot-updated strings when hot update is
 * enabled. Subclasses list the views and resource keys as HotTextBinding entries. applyHotTexts
 * looks up each key against the host activity and replaces the view's text or hint only when a
 * non-empty string comes back.
 */
package com.wellevia.global.core.ui.base;

import android.text.TextUtils;
import android.widget.TextView;

import com.wellevia.global.base.commom.ResourceHelper;
import com.wellevia.global.base.ui.BaseFragment;
import com.wellevia.global.core.update.ResourceUpdateManager;

import java.util.List;

/**
 * Base fragment that applies hot-updated texts for provided views.
 */
public abstract class BaseLanguageFragment extends BaseFragment {
    private static final String TAG = "--BaseLanguageFragment--";

    @Override
    protected void onInitView() {
        // The base onInitView is not called here; when hot update is off, the layout's own strings
        // stay untouched.
        if (ResourceUpdateManager.isHotUpdateEnabled()) {
            applyHotTexts();
        }
    }

    protected void applyHotTexts() {
        List<HotTextBinding> bindings = provideHotTextBindings();
        // A null or empty list means nothing to apply, so the method returns without touching any
        // view.
        if (bindings == null || bindings.isEmpty()) {
            return;
        }
        for (HotTextBinding binding : bindings) {
            // Bindings whose view is null are skipped rather than aborting the rest of the list.
            if (binding.view == null) {
                continue;
            }
            if (!TextUtils.isEmpty(binding.textKey)) {
                String updated = ResourceHelper.getString(mActivity, binding.textKey);
                // An empty lookup result keeps the existing text, so a key missing from the update
                // leaves the layout string in place.
                if (!TextUtils.isEmpty(updated)) {
                    binding.view.setText(updated);
                }
            }
            if (!TextUtils.isEmpty(binding.hintKey) && binding.view instanceof TextView) {
                String updated = ResourceHelper.getString(mActivity, binding.hintKey);
                if (!TextUtils.isEmpty(updated)) {
                    binding.view.setHint(updated);
                }
            }
        }
    }

    protected abstract List<HotTextBinding> provideHotTextBindings();

    /**
     * Immutable pairing of a view with an optional text key and hint key. The factories set the
     * unused key to null, which applyHotTexts treats as nothing to apply for that slot.
     */
    public static class HotTextBinding {
        public final TextView view;
        public final String textKey;
        public final String hintKey;

        public HotTextBinding(TextView view, String textKey, String hintKey) {
            this.view = view;
            this.textKey = textKey;
            this.hintKey = hintKey;
        }

        public static HotTextBinding text(TextView view, String key) {
            return new HotTextBinding(view, key, null);
        }

        public static HotTextBinding hint(TextView view, String key) {
            return new HotTextBinding(view, null, key);
        }

        public static HotTextBinding both(TextView view, String textKey, String hintKey) {
            return new HotTextBinding(view, textKey, hintKey);
        }
    }
}
