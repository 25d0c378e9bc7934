/*
 * Holds the context and the dialog for one request, so the show and dismiss steps built by
 * withLoading act on the same dialog instance.
 */
package com.wellevia.gateway.core.net;

import android.content.Context;

import com.wellevia.gateway.core.view.LoadDialog;

import io.reactivex.ObservableTransformer;

public class RequestTransformers {

    Context context;
    /**
     * Set by ShowLoadingConsumer on subscribe and read by DismissLoadingAction; it stays null when
     * loading is off.
     */
    LoadDialog loadingDialog;

    public RequestTransformers(Context context) {
        this.context = context;
    }

    public <T> ObservableTransformer<T, T> withLoading(boolean showLoading) {
        return new ProgressTransformer(this, showLoading);
    }

}
