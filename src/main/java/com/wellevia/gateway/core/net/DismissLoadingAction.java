/*
 * Last step of the progress chain: hides the dialog that ShowLoadingConsumer stored, but only when
 * the request asked for loading.
 */
package com.wellevia.gateway.core.net;

import com.wellevia.gateway.core.utils.LoadingDialogUtils;

import io.reactivex.functions.Action;

class DismissLoadingAction implements Action {

    final ProgressTransformer transformer;

    DismissLoadingAction(ProgressTransformer transformer) {
        this.transformer = transformer;
    }

    @Override
    public void run() throws Exception {
        if (transformer.showLoading) {
            // The dialog is read through the shared RequestTransformers because it is created
            // after this action is built.
            LoadingDialogUtils.dismissLoadingDialog(transformer.transformers.loadingDialog);
        }
    }

}
