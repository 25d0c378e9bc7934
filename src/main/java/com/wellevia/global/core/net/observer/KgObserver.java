/*
 * Applies the server's Kg response to logging: the kgLog flag switches server-side logging on or
 * off, and errors are only logged.
 */
package com.wellevia.global.core.net.observer;

import android.content.Context;

import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.core.bean.KgBean;
import com.wellevia.global.core.net.observer.base.BaseGameObserver;

/**
 * Kg request callback
 * 
 */
public class KgObserver extends BaseGameObserver<KgBean> {

    public KgObserver(Context context) {
        super(context);
    }

    public static final String KG_TAG = "KgObserver";

    @Override
    protected void onSuccess(KgBean response) {
        LogUtil.logDebug(KG_TAG + "onSuccess");
        if (response != null) {
            // Server logging is on only when kgLog is exactly 1; any other value turns it off. A
            // null response leaves the current setting untouched.
            LogUtil.setServerLogEnabled(response.getKgLog() == 1L);
        }

    }

    @Override
    protected void onError(int code, String message) {
        // A failed request changes nothing, so the previous server-log setting stays in effect.
        LogUtil.logError(KG_TAG + "onError : " + code + ":" + message);
    }

    @Override
    protected String setTag() {
        return mContext.toString();
    }
}
