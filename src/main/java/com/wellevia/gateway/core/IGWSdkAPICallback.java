/*
 * Groups the listener interfaces the SDK uses to report asynchronous results back to the game:
 * init, pay, order creation, pending-purchase consume and product query. Each has a success path
 * and a failure path, which carries a GwSdkError or, for orders, a plain reason string.
 */
package com.wellevia.gateway.core;

import com.wellevia.gateway.core.bean.GwSdkError;
import com.wellevia.gateway.core.bean.Product;
import com.wellevia.gateway.core.bean.PurchaseInfo;

import java.util.List;

public interface IGWSdkAPICallback {

    interface ISdkInitCallback {

        void onInitSuccess();

        void onInitFailure(GwSdkError error);
    }

    interface ISdkPayCallback {
        /**
         * 支付成功
         *
         * @param orderId     GateWay订单号
         * @param billingInfo 支付成功信息
         */
        void onPaySuccess(String orderId, PurchaseInfo billingInfo);

        /**
         * 支付取消
         */
        void onPayCancel();

        /**
         * 支付失败
         *
         * @param error 错误信息
         */
        void onPayFailure(GwSdkError error);
    }

    interface ISdkOrderCallback {
        /**
         * 订单成功
         *
         * @param orderId 订单ID字符串
         */
        void onOrderSuccess(String orderId);

        /**
         * 订单失败
         *
         * @param reason 失败原因
         */
        void onOrderFailure(String reason);
    }

    interface ISdkConsumeCallback {
        /**
         * Called when there is no pending purchase to consume; this is a separate outcome from
         * both success and failure.
         */
        void onNoConsume();

        /**
         * consume 成功
         */
        void onConsumeSuccess();

        /**
         * consume 失败
         */
        void onConsumeFailure(GwSdkError error);
    }

    interface ISdkSkuDetailsCallback {
        void onQuerySuccess(List<Product> productInfoList, List<String> productIds);

        void onQueryFailure(GwSdkError error);
    }
}
