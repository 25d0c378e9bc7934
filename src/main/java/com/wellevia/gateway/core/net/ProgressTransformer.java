/*
 * Adds the threading and loading-dialog steps to a request Observable; the raw types let one
 * instance fit any element type.
 */
package com.wellevia.gateway.core.net;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

class ProgressTransformer implements ObservableTransformer {

    final RequestTransformers transformers;
    final boolean showLoading;

    ProgressTransformer(RequestTransformers transformers, boolean showLoading) {
        this.transformers = transformers;
        this.showLoading = showLoading;
    }

    @Override
    public ObservableSource apply(Observable upstream) {
        // The network call runs on the io scheduler. The outer subscribeOn makes the
        // dialog-showing subscribe step run on the main thread, results are delivered on the main
        // thread, and doFinally hides the dialog after completion, error or disposal.
        return upstream.subscribeOn(Schedulers.io())
                .doOnSubscribe(new ShowLoadingConsumer(this))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(new DismissLoadingAction(this));
    }

}
