/*
 * Files each subscription in DisposableManager under the subclass's tag so that callers can cancel
 * it by tag later. Each item goes to onData, and any error is turned into a message by
 * ApiException and passed to onFailure.
 */
package com.wellevia.global.base.net.observer;

import com.wellevia.global.base.net.DisposableManager;
import com.wellevia.global.base.net.exception.ApiException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 需要设置取消标记的Observer,类似{@link StringObserver}
 */
public abstract class TaggedObserver<T> implements Observer<T> {

    /**
     * Called once per subscription; the Disposable is stored under this key.
     */
    protected abstract String getTag();

    @Override
    public void onSubscribe(Disposable d) {
        // 订阅时,建立和Tag的关联
        DisposableManager.getInstance().add(getTag(), d);
    }

    @Override
    public void onNext(T t) {
        onData(t);
    }

    @Override
    public void onError(Throwable e) {
        String errMsg = ApiException.handleException(e).getMessage();
        onFailure(errMsg);
    }

    @Override
    public void onComplete() {
    }

    protected abstract void onData(T cookJSONVO);

    protected abstract void onFailure(String errMsg);

}
