/*
 * Ends the pay session when the server answers the order confirmation started by
 * PayResultCallback.
 */
package com.wellevia.global.core.internal.payment.flow;

import android.content.Context;

import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.core.ErrorCode;
import com.wellevia.global.core.bean.ConfirmOrderBean;
import com.wellevia.global.core.internal.payment.error.PayErrorFactory;
import com.wellevia.global.core.net.observer.base.BaseUIObserver;

class ConfirmOrderObserver extends BaseUIObserver<ConfirmOrderBean> {
    /**
     * The originating callback, source of the product id and order values.
     */
    final PayResultCallback PayResultCallback;

    ConfirmOrderObserver(PayResultCallback payResultCallback, Context context) {
        super(context);
        this.PayResultCallback = payResultCallback;
    }

    @Override
    protected String setTag() {
        return mContext.toString();
    }

    @Override
    protected void onError(int errorCode, String errorMsg) {
        LogUtil.logError("---UIObserver---"+" "+"  confirmOrder--"+"\t"+"code:"+errorCode+"\t"+"errorMsg:"+errorMsg);
        // Every confirm error, whatever its code, reaches the game as COMMON_NETWORK_ERROR.
        PayOrchestrator.notifyPayFail(PayErrorFactory.fromSdkError(ErrorCode.SdkError.COMMON_NETWORK_ERROR));
    }

    @Override
    protected void onSuccess(ConfirmOrderBean data) {
        // Success is reported before the analytics are recorded; the logs take their values from
        // PayResultCallback because the session is already cleared.
        PayOrchestrator.handleSuccessPay(PayResultCallback.productId);
        PayOrchestrator.recordConfirmOrderLogs(data, PayResultCallback.uid, PayResultCallback.gameOrderId, PayResultCallback.gatewayOrderId, PayResultCallback.gameRoleId, PayResultCallback.gameServerId);
    }

}
