/*
 * Applies the thread and dialog policy built by LoadingTransformer. Upstream work and disposal run
 * on the io scheduler, while the subscribe hook and all callbacks run on the Android main thread.
 * ShowDialogConsumer and HideDialogAction reach showDialog and the shared LoadingTransformer
 * fields through this object.
 */
package com.wellevia.global.base.net.transform;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;

class LoadingObservableTransformer implements ObservableTransformer {
    final LoadingTransformer loadingTransformer;
    final boolean showDialog;

    LoadingObservableTransformer(LoadingTransformer loadingTransformer, boolean showDialog) {
        this.loadingTransformer = loadingTransformer;
        this.showDialog = showDialog;
    }

    @Override
    public ObservableSource apply(@NonNull Observable upstream) {
        // Order matters here. The lower subscribeOn(mainThread) decides where doOnSubscribe runs,
        // so the dialog is created on the main thread, while the upper subscribeOn(io) still moves
        // the source onto io. doFinally runs after completion, after an error or on disposal, so
        // the dialog is closed in every case.
        return upstream
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io()) // 子线程进行取消订阅
                .doOnSubscribe(new ShowDialogConsumer(this))  //这里必须，否则，LoadingDialog 创建在异步线程中
                .subscribeOn(AndroidSchedulers.mainThread()) //执行的线程
                .observeOn(AndroidSchedulers.mainThread())   //回调的线程
                .doFinally(new HideDialogAction(this));
    }
}
