/*
 * Immutable record of one payment request. It holds the caller's context, callback and progress
 * flag, the session uid and token captured when the request was validated, and the game's order
 * fields. PaymentFacade builds it after all checks pass, and retryPay reads the fields back to
 * replay the same call.
 */
package com.wellevia.global.core.internal.payment.flow;

import android.content.Context;

import com.wellevia.global.core.IGlobalSdkAPICallback;

public final class PayBeanParam {
    public final Context context;
    public final String uid;
    public final String token;
    public final String productId;// 商品id
    public final String gameOrderId;
    public final String gameRoleId;
    public final String gameServerId;
    public final String gamePaySuccessUrl;
    public final String gameExtraInfo;

    public final IGlobalSdkAPICallback.IPayCallback payCallback;
    /**
     * Receives the constructor's isShowUI, which PaymentFacade fills from its showProgress
     * argument.
     */
    public final boolean isUI;

    public PayBeanParam(Context context,
                 String uid,
                 String token,
                 String productId,
                 String gameOrderId,
                 String gameRoleId,
                 String gameServerId,
                 String gamePaySuccessUrl,
                 String gameExtraInfo,
                 IGlobalSdkAPICallback.IPayCallback payCallback,
                 boolean isShowUI) {
        this.context = context;
       this.uid = uid;
        this.token = token;
        this.productId = productId;
        this.gameOrderId = gameOrderId;
        this.gameRoleId = gameRoleId;
        this.gameServerId = gameServerId;
        this.gamePaySuccessUrl = gamePaySuccessUrl;
        this.gameExtraInfo = gameExtraInfo;
        this.payCallback = payCallback;
        this.isUI = isShowUI;
    }

    @Override
    public String toString() {
        return "PayBeanParam{"
                + "context=" + context
                + ", uid='" + uid + '\''
                + ", tokenSet=" + (token != null && !token.isEmpty())
                + ", productId='" + productId + '\''
                + ", gameOrderId='" + gameOrderId + '\''
                + ", gameRoleId='" + gameRoleId + '\''
                + ", gameServerId='" + gameServerId + '\''
                + ", gamePaySuccessUrl='" + gamePaySuccessUrl + '\''
                + ", gameExtraInfo='" + gameExtraInfo + '\''
                + ", payCallback=" + payCallback
                + ", isUI=" + isUI
                + '}';
    }
}
