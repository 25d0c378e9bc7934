/*
 * Minimal BaseFragment for BaseActivityTest: it names its layout by string, maps one progress bar,
 * does no init work, and records the fragment result.
 */
package com.wellevia.global.base.ui;

import android.os.Bundle;

import com.wellevia.global.base.annotaion.ViewMapping;
import com.wellevia.global.base.ui.view.ProgressBar;

/** A page for BaseActivityTest (top-level: BaseActivity instantiates pages by canonical name). */
public class TestPage extends BaseFragment {
    @ViewMapping(str_ID = "base_progress_bar", type = "id")
    ProgressBar bar;
    Bundle result;

    @Override
    protected String getLayoutId() {
        return "global_base_load_dialog";
    }

    @Override
    protected void onInitData() {
    }

    @Override
    protected void onInitView() {
    }

    @Override
    protected void onFragmentResult(Bundle bundle) {
        // Stores the bundle reference unchanged; stays null until a result arrives.
        result = bundle;
    }
}
