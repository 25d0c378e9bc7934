/*
 * Hook for doFinally that dismisses the dialog stored on the shared LoadingTransformer, but only
 * when the transformer was made with showDialog true.
 */
package com.wellevia.global.base.net.transform;

import com.wellevia.global.base.utils.LoadingDialogUtil;

import io.reactivex.functions.Action;

class HideDialogAction implements Action {
    final LoadingObservableTransformer transformer;

    HideDialogAction(LoadingObservableTransformer transformer) {
        this.transformer = transformer;
    }

    @Override
    public void run() {
        if (transformer.showDialog) {
            LoadingDialogUtil.dismissLoadingDialog(transformer.loadingTransformer.loadingDialog);
        }
    }
}
