/*
 * Runs when a request is subscribed. If loading is on, it opens a dialog and stores it on the
 * shared RequestTransformers, so DismissLoadingAction can later close that same dialog.
 */
package com.wellevia.gateway.core.net;

import com.wellevia.gateway.core.utils.LoadingDialogUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

class ShowLoadingConsumer implements Consumer<Disposable> {

    private final ProgressTransformer transformer;

    ShowLoadingConsumer(ProgressTransformer transformer) {
        this.transformer = transformer;
    }

    @Override
    public void accept(Disposable disposable) throws Exception {
        if (transformer.showLoading) {
            // This overwrites any earlier dialog reference, so one RequestTransformers holds the
            // dialog for only one request at a time.
            transformer.transformers.loadingDialog = LoadingDialogUtils.showLoadingDialog(transformer.transformers.context);
        }
    }

}
