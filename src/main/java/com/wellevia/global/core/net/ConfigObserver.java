/*
 * Collects two config results from server responses, a GetConfigBean and a ThirdAccountConfigBean,
 * and reports them to a ConfigCallback. Each onNext with code 0 stores whichever bean it carries.
 * onConfigSuccess fires only once both are held, so the observer has to receive both results, in
 * either order. Every error path calls onConfigError with the beans held so far, either of which
 * may still be null.
 */
package com.wellevia.global.core.net;

import android.content.Context;

import com.wellevia.global.base.net.bean.StandardBaseResult;
import com.wellevia.global.base.net.exception.ApiException;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.core.bean.AllConfigBean;
import com.wellevia.global.core.bean.GetConfigBean;
import com.wellevia.global.login.ThirdAccountConfigBean;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;

import org.jetbrains.annotations.NotNull;

public class ConfigObserver implements Observer<StandardBaseResult> {
    private static final String TAG = "---ConfigObserver---";
    protected Context context;
    protected ConfigCallback callback;

    /**
     * Stays null until its result arrives, and is kept across onNext calls so that either result
     * may come first.
     */
    private GetConfigBean configBean;
    private ThirdAccountConfigBean thirdAccountConfigBean;

    @Override
    public void onSubscribe(@NotNull Disposable d) {

    }

    @Override
    public void onNext(@NotNull StandardBaseResult data) {
        // Checked even though the parameter is annotated @NotNull.
        if (data == null) {
            handleError(-1, "data from server is null");
            return;
        }
        int code = data.getCode();
        // 0 is success and -1 is always reported as "network error", whatever the server message
        // says; any other code passes the server's code and message through.
        if (code == 0) {
            handleResult(data.getResult());
        } else if (code == -1) {
            handleError(-1, "network error");
        } else {
            LogUtil.logError(TAG + "code : " + data.getCode() + " message : " + data.getMessage());
            handleError(data.getCode(), data.getMessage());
        }
    }

    private void handleResult(Object result) {
        LogUtil.logDebug(TAG + "onSuccess result=" + result + "  --thread:" + Thread.currentThread().getName());
        if (result instanceof GetConfigBean) {
            configBean = (GetConfigBean) result;
        } else if (result instanceof ThirdAccountConfigBean) {
            thirdAccountConfigBean = (ThirdAccountConfigBean) result;
        } else {
            if (result != null) {
                LogUtil.logError(TAG + "should not happen " + result.getClass().getName());
            } else {
                LogUtil.logError(TAG + "should not happen result is null");
            }
        }
        // Fires again on every later result: once both beans are set, another onNext carrying
        // either one calls onConfigSuccess a second time.
        if (configBean != null && thirdAccountConfigBean != null) {
            callback.onConfigSuccess(new AllConfigBean(configBean, thirdAccountConfigBean));
        }
    }

    private void handleError(int code, String errorMsg) {
        LogUtil.logDebug(TAG + "onError code=" + code + " errorMsg=" + errorMsg + "  --thread:" + Thread.currentThread().getName());
        // The AllConfigBean may hold nulls; if only the GetConfigBean has arrived before an error,
        // it carries that bean and null.
        callback.onConfigError(code, errorMsg, new AllConfigBean(configBean, thirdAccountConfigBean));
    }

    public ConfigObserver(Context mContext, ConfigCallback initCallback) {
        context = mContext;
        callback = initCallback;
    }

    @Override
    public void onComplete() {
        LogUtil.logDebug(TAG + "onComplete");
    }

    @Override
    public void onError(@NotNull Throwable e) {
        LogUtil.logError(TAG + "actual error:" + e.getMessage());
        // Only the number of wrapped causes is reported, so two causes give "CompositeException
        // error2", with a double space.
        if (e instanceof CompositeException) {
            CompositeException compositeException = (CompositeException) e;
            handleError(-1, "CompositeException  error" + compositeException.getExceptions().size());
        } else {
            // Any other throwable is turned into an ApiException, and its message is reported with
            // code -1.
            ApiException apiException = ApiException.handleException(e);
            handleError(-1, apiException.getMessage());
        }
    }

    public interface ConfigCallback {
        void onConfigSuccess(AllConfigBean allConfig);

        void onConfigError(int code, String errorMsg, AllConfigBean bean);
    }
}
