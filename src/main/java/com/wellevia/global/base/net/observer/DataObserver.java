/*
 * Base observer for streams of StandardBaseResult. On subscribe it files the Disposable in
 * DisposableManager under the value of setTag(). A stream error is converted to a message by
 * ApiException and reported through onError(int, String). onNext is not implemented here, so each
 * subclass must turn a result into onSuccess or onError itself.
 */
package com.wellevia.global.base.net.observer;

import android.content.Context;

import com.wellevia.global.base.net.DisposableManager;
import com.wellevia.global.base.net.bean.StandardBaseResult;
import com.wellevia.global.base.net.exception.ApiException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class DataObserver<T> implements Observer<StandardBaseResult<T>> {

    protected  Context mContext;
    public static final String TAG = "---DataObserver---";

    /**
     * Returns the key that the Disposable is filed under; it is called on every subscribe.
     */
    protected abstract String setTag();

    protected DataObserver(Context context){
        mContext = context;
    }

    protected abstract void onSuccess(T data);

    protected abstract void onError(int code, String msg);

    @Override
    public void onSubscribe(Disposable d) {
        DisposableManager.getInstance().add(setTag(), d);
    }

    @Override
    public void onError(Throwable e) {
        String errorMsg = ApiException.handleException(e).getMessage();
        // Every Throwable that reaches this observer is reported with the same code, -1, whatever
        // its type.
        onError(-1, errorMsg);
    }

    @Override
    public void onComplete() {

    }
}
