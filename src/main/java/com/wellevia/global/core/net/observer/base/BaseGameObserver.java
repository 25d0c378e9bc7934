/*
 * Routes a StandardBaseResult to the subclass's onSuccess or onError based on its code, without
 * any UI. A null result and code -1 both become error -1, each with a fixed message.
 */
package com.wellevia.global.core.net.observer.base;

import android.content.Context;

import com.wellevia.global.base.net.bean.StandardBaseResult;
import com.wellevia.global.base.net.observer.DataObserver;
import com.wellevia.global.base.utils.LogUtil;

public abstract class BaseGameObserver<T> extends DataObserver<T> {

    protected BaseGameObserver(Context context) {
        super(context);
    }

    public static final String TAG = "---GameObserver---";

    @Override
    public void onNext(StandardBaseResult<T> result) {

        if (result == null) {
            onError(-1, "data from server is null");
            return;
        }

        // Only code 0 counts as success; its payload may still be null, and subclasses decide how
        // to handle that.
        switch (result.getCode()) {
            case 0:
                onSuccess(result.getResult());
                break;
            // The server's own message is discarded for code -1 and replaced with "network error".
            case -1:
                onError(-1, "network error");
                break;
            default:
                LogUtil.logError(TAG + "code : " + result.getCode() + " message : " + result.getMessage());
                // Any other code is passed through with the server's message, after logging.
                onError(result.getCode(), result.getMessage());
                break;
        }
    }

}
