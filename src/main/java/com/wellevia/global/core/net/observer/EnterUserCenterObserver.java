/*
 * Waits for two server results, counting each success or error, and opens the user center once
 * both are in. Successful GuestCodeExist and ShareCodeExit results become boolean flags in
 * resultBundle, while a failed result leaves its flag absent. tryOpenUserCenter runs after every
 * result but only starts ActivityUserCenter with FragmentUserCenter and calls onOpenSuccess when
 * the count equals EXPECTED_RESULTS, so both results must reach this single instance.
 */
package com.wellevia.global.core.net.observer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.wellevia.global.base.net.bean.StandardBaseResult;
import com.wellevia.global.base.net.exception.ApiException;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.core.IGlobalSdkAPICallback;
import com.wellevia.global.core.bean.GuestCodeExist;
import com.wellevia.global.core.bean.ShareCodeExit;
import com.wellevia.global.core.ui.ActivityUserCenter;
import com.wellevia.global.core.ui.FragmentUserCenter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 进入用户中心异步队列
 */
public class EnterUserCenterObserver implements Observer<StandardBaseResult> {
    private static final String TAG = "---EnterUserCenterObserver---";
    /**
     * 需要消费的结果数量
     */
    public static final int EXPECTED_RESULTS = 2;
    /**
     * 已消费的结果数量
     */
    private int resultCount = 0;

    /**
     * 上下文，为了在里面进行跳转
     */
    protected Context context;

    /**
     * 回调，通知用户中心已打开
     */
    protected IGlobalSdkAPICallback.IOpenUserCenterCallback callback;

    /**
     * 需要在用户中心展示的内容
     */
    Bundle resultBundle;


    @Override
    public void onNext(@NotNull StandardBaseResult data) {

        // A null item still counts as one result, so the user center can open with one flag
        // missing.
        if (data == null) {
            handleError(-1, "data from server is null");
            return;
        }

        switch (data.getCode()) {
            case 0://成功
                handleSuccess(data.getResult());
                break;
            case -1://网络相关异常的标志
                handleError(-1, "network error");
                break;
            // Any other code also counts as a result instead of aborting, so a server error only
            // drops that flag.
            default:
                LogUtil.logError(TAG + "code : " + data.getCode() + " message : " + data.getMessage());
                handleError(data.getCode(), data.getMessage());
                break;
        }
    }


    /**
     * 处理异步正常数据
     *
     * @param result 服务端返回的结果
     */
    private void handleSuccess(Object result) {
        resultCount++;
        LogUtil.logDebug(TAG + "onSuccess" + " consumTimes=" + resultCount + "  --thread:"
                + Thread.currentThread().getName());
        if (result instanceof GuestCodeExist) {
            // The flag is true only when getExist() is 1, and any other value stores false.
            resultBundle.putBoolean("isExistGuestCode", ((GuestCodeExist) result).getExist() == 1);
        } else if (result instanceof ShareCodeExit) {
            resultBundle.putBoolean("isExitShareCode", ((ShareCodeExit) result).getExist() == 1);
        } else {
            LogUtil.logError(TAG + "should not happen " + result.getClass().getName());
        }
        //尝试开启用户中心
        tryOpenUserCenter();
    }

    /**
     * 处理异常情况
     *
     * @param code         异常code
     * @param errorMeggage 异常信息
     */
    private void handleError(int code, String errorMeggage) {
        resultCount++;
        LogUtil.logDebug(TAG + "onError" + " consumTimes=" + resultCount + " code=" + code + " errorMsg=" + errorMeggage
                + "  --thread:" + Thread.currentThread().getName());
        //尝试开启用户中心
        tryOpenUserCenter();
    }

    /**
     * * 尝试开启用户中心
     * <p>
     * * 当需要消费的结果都被消费后再执行open
     */
    private void tryOpenUserCenter() {
        // The check is equality, so a third result pushes the count past 2 and opens nothing more.
        if (resultCount == EXPECTED_RESULTS) {
            // 进入用户中心
            Intent intent = ActivityUserCenter.getIntent(context, FragmentUserCenter.class, resultBundle);
            context.startActivity(intent);
            callback.onOpenSuccess();
        }
    }


    public EnterUserCenterObserver(Context mContext, IGlobalSdkAPICallback.IOpenUserCenterCallback openUserCenterCallback) {
        this.context = mContext;
        this.callback = openUserCenterCallback;
        resultBundle = new Bundle();
    }

    @Override
    public void onSubscribe(@NotNull Disposable d) {
    }

    @Override
    public void onComplete() {
        LogUtil.logDebug(TAG + "onComplete");
    }

    @Override
    public void onError(@NotNull Throwable e) {
        LogUtil.logError(TAG + "actual error:" + e.getMessage());
        // Two or more merged errors mean both results failed, so the count jumps straight to 2 and
        // the user center opens with an empty bundle. A CompositeException with fewer errors
        // changes nothing.
        if (e instanceof CompositeException) {
            CompositeException compositeException = (CompositeException) e;
            List<Throwable> errors = compositeException.getExceptions();
            if (errors != null && errors.size() > 1) {
                this.resultCount = EXPECTED_RESULTS;
                LogUtil.logError(TAG + "CompositeException  error size:" + errors.size());
                tryOpenUserCenter();
            }
        } else {
            //其余的错误走handleError
            ApiException apiException = ApiException.handleException(e);
            handleError(-1, apiException.getMessage());
        }
    }

}
