/*
 * Hook for doOnSubscribe. When showDialog is set, it shows a loading dialog for the shared Context
 * and stores it on LoadingTransformer so that HideDialogAction can dismiss it later.
 */
package com.wellevia.global.base.net.transform;

import com.wellevia.global.base.utils.LoadingDialogUtil;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

class ShowDialogConsumer implements Consumer<Disposable> {
    final LoadingObservableTransformer transformer;

    ShowDialogConsumer(LoadingObservableTransformer transformer) {
        this.transformer = transformer;
    }

    @Override
    public void accept(@NonNull Disposable disposable) throws Exception {
        if (transformer.showDialog) {
            // Replaces any earlier dialog reference, so when subscriptions overlap on one
            // LoadingTransformer, only the newest dialog is kept.
            transformer.loadingTransformer.loadingDialog = LoadingDialogUtil.showLoadingDialog(transformer.loadingTransformer.context);
        }
    }
}
