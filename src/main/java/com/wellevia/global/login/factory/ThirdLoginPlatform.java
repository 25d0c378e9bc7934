/*
 * Serves as the base for each login provider. bind and login store the caller's context and
 * callback, then run checkConfig, initThird and then thirdBind or thirdLogin in that order,
 * failing through the callback when the config check fails. Subclasses report outcomes through
 * mThirdLoginCallback and can use requestSecond for a follow-up HTTP call.
 */
package com.wellevia.global.login.factory;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.login.LoginCallback;
import com.wellevia.global.login.net.HttpClientManager;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class ThirdLoginPlatform implements LoginPlatform {

    protected LoginCallback mThirdLoginCallback;
    /**
     * Each bind or login call replaces both fields, so a login still in flight reports to
     * whichever callback was set last.
     */
    protected Context mContext;

    @Override
    public void bind(Context context, LoginCallback callback) {
        mThirdLoginCallback = callback;
        mContext = context;
        if (checkConfig()) {
            initThird();
            thirdBind();
        } else {
            // bind and login fail with different exception types, and only login can show the
            // dialog.
            mThirdLoginCallback.onLoginFail(new IllegalStateException("ThirdLoginPlatform not config"));
        }
    }

    @Override
    public void login(Context context, LoginCallback callback) {
        mThirdLoginCallback = callback;
        mContext = context;
        if (checkConfig()) {
            initThird();
            thirdLogin();
        } else {

            // The non-cancelable dialog appears only when logging is enabled; the failure callback
            // fires either way.
            if (LogUtil.isLogEnabled()) {
                new AlertDialog.Builder(context).setMessage(getClass().getSimpleName() + "没有配置，请联系产品").setCancelable(false)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).create().show();
            }

            mThirdLoginCallback.onLoginFail(new Exception("ThirdLoginPlatform not config "));
        }
    }

    protected void thirdBind() {
        // By default, binding runs the same flow as login; subclasses override this when binding
        // differs.
        thirdLogin();
    }

    /**
     * Runs the request synchronously on an io thread and delivers the body text once, then
     * completes on the main thread. A status outside 200–299 or a null body becomes onError.
     * Exceptions from execute or body.string() also reach the observer as errors, because
     * Observable.create routes thrown exceptions to onError.
     */
    protected void requestSecond(Request request, Observer observer) {

        Observable.create(emitter -> {
            Response response = HttpClientManager.getInstance().call(request).execute();
            if (response.isSuccessful()) {
                ResponseBody body = response.body();
                if (body == null) {
                    response.close();
                    emitter.onError(new RuntimeException("response body is null"));
                    return;
                }

                String responseStr = body.string();
                emitter.onNext(responseStr);
                emitter.onComplete();
            } else {
                response.close();
                emitter.onError(new RuntimeException("response.isSuccessful is false"));
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    protected abstract boolean checkConfig();

    protected abstract void initThird();

    protected abstract void thirdLogin();
}
