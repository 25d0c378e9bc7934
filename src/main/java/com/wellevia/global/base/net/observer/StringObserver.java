/*
 * Observer for streams that emit a raw String. The subscription is filed in DisposableManager by
 * tag so it can be cancelled with others, and each string goes to onSuccess. An error is logged,
 * reduced to a message by ApiException and passed to onFailure; completion does nothing.
 */
package com.wellevia.global.base.net.observer;

import com.wellevia.global.base.net.DisposableManager;
import com.wellevia.global.base.net.exception.ApiException;
import com.wellevia.global.base.utils.LogUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 返回字串Observer
 */
public abstract class StringObserver implements Observer<String> {

    protected abstract String getTag();

    @Override
    public void onSubscribe(Disposable d) {
        // 订阅时,建立和Tag的关联
        DisposableManager.getInstance().add(getTag(), d);
    }

    @Override
    public void onNext(String s) {
        onSuccess(s);
    }

    protected abstract void onSuccess(String data);

    @Override
    public void onError(Throwable e) {
        // The whole Throwable is logged before ApiException reduces it to a message, so the stack
        // trace is kept.
        LogUtil.logError("TAG",e);
        String errMsg = ApiException.handleException(e).getMessage();
        onFailure(errMsg);
    }

    /**
     * 网络异常状态下返回错误提示
     * @param errMsg 错误提示
     */
    protected abstract void onFailure(String errMsg);

    @Override
    public void onComplete() {
    }
}
