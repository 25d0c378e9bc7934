/*
 * Turns each gateway response envelope into one of two callbacks: onSuccess with the payload, or
 * onFailure with a message, whether the failure came from the response code or from a thrown
 * error.
 */
package com.wellevia.gateway.core.net;

import com.wellevia.gateway.core.bean.BaseResult;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class ResultObserver<T> implements Observer<BaseResult<T>> {

    @Override
    public void onSubscribe(Disposable disposable) {

    }

    @Override
    public void onNext(BaseResult<T> result) {
        // Codes 0 and 1 both count as success. Code -1 is reported with a fixed message instead of
        // the server's, and any other code passes the server message through.
        switch (result.getCode()) {
            case ResultCodes.CODE_SUCCESS:
            case ResultCodes.CODE_ALT_SUCCESS:
                onSuccess(result.getResult());
                break;
            case ResultCodes.CODE_NETWORK_ERROR:
                onFailure(ResultCodes.MESSAGE_NETWORK_ERROR);
                break;
            default:
                onFailure(result.getMessage());
                break;
        }
    }

    @Override
    public void onError(Throwable throwable) {
        // Transport and parsing errors land here, and the message may be null.
        onFailure(throwable.getMessage());
    }

    @Override
    public void onComplete() {

    }

    public abstract void onSuccess(T data);

    public abstract void onFailure(String message);
}
