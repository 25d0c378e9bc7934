/*
 * Holds the Context and the most recent loading dialog for a group of calls. It hands out
 * transformers that switch threads and can show and hide that dialog around each subscription.
 */
package com.wellevia.global.base.net.transform;

import android.content.Context;

import com.wellevia.global.base.ui.view.LoadingDialog;

import io.reactivex.ObservableTransformer;

public class LoadingTransformer {

    Context context;
    /**
     * Written by ShowDialogConsumer and read by HideDialogAction; it holds only the latest dialog
     * shown.
     */
    LoadingDialog loadingDialog;

    public LoadingTransformer(Context context) {
        this.context = context;
    }

    /**
     * @param showDialog 是否显示dialog
     */
    public <T> ObservableTransformer<T, T> createTransformer(boolean showDialog) {
        return new LoadingObservableTransformer(this, showDialog);
    }
}
