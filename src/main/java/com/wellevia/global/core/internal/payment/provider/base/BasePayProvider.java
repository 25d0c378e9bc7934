/*
 * Common base for payment providers. When a request starts, it stores the current order info and
 * the pay, consume or sku-query callback. The subclass does the provider-specific work, then calls
 * one of the onPay, onConsume or onQueryProduct methods. These record the outcome with the tracker
 * and post the matching callback to the Activity's UI thread. Pay and consume callbacks are
 * one-shot: they are nulled after firing, so a second result for the same request reaches nobody.
 * The sku callback is kept.
 */
package com.wellevia.global.core.internal.payment.provider.base;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.wellevia.gateway.core.IGWSdkAPICallback;
import com.wellevia.gateway.core.bean.GwSdkError;
import com.wellevia.gateway.core.bean.Product;
import com.wellevia.gateway.core.bean.PurchaseInfo;
import com.wellevia.gateway.core.bean.param.InitParam;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.core.bean.PayRequestBean;
import com.wellevia.global.core.internal.payment.provider.PayProvider;
import com.wellevia.global.core.moudle.record.RecordRegistry;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BasePayProvider implements PayProvider {

    private final String tag = "---BasePay---";
    /**
     * Starting from empty() keeps every orderInfo field non-null before any request arrives.
     */
    public PayOrderInfo orderInfo = PayOrderInfo.empty();
    protected IGWSdkAPICallback.ISdkPayCallback payCallback;
    protected IGWSdkAPICallback.ISdkConsumeCallback consumeCallback;
    protected IGWSdkAPICallback.ISdkSkuDetailsCallback skuDetailsCallback;

    @Override
    public void init(Activity activity, InitParam initParam) {
        // override in sub classes
    }

    @Override
    public void attachActivity(Activity activity) {
    }

    @Override
    public void login(Activity activity, String userId, String userToken) {
        // Replaces only the uid and keeps the current gateway order id and product id.
        this.orderInfo = this.orderInfo.withUid(userId);
    }

    @Override
    public void querySkuDetails(Activity activity, List<String> productIdList,
                                boolean showProgress, IGWSdkAPICallback.ISdkSkuDetailsCallback sdkSkuDetailsCallback) {
        // Calls toString on productIdList, so the list must be non-null. A subclass override
        // should call super so the query is recorded and the callback stored for onQueryProduct
        // results.
        RecordRegistry.getSdkTracker().recordBeginGetProducts(getLogTag(), productIdList.toString());
        skuDetailsCallback = sdkSkuDetailsCallback;
    }

    @Override
    public void consume(Activity activity, String userId, String productId, IGWSdkAPICallback.ISdkConsumeCallback sdkConsumeCallback) {
        setConsumeRequest(userId, productId, sdkConsumeCallback);
    }

    @Override
    public void pay(Activity activity, @NonNull PayRequestBean payRequestBean, IGWSdkAPICallback.ISdkPayCallback sdkPayCallback) {
        setPayRequest(payRequestBean, sdkPayCallback);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // override in sub classes
    }

    @Override
    public void handleIntent(Intent data) {
        // Delegates to the interface's empty default.
        PayProvider.super.handleIntent(data);
    }

    public final void onNoConsume(Activity activity) {
        LogUtil.logDebug(tag + "noConsume");
        // Activity.runOnUiThread runs the action at once when already on the UI thread, and posts
        // it otherwise.
        activity.runOnUiThread(this::fireNoConsume);
    }

    public final void onConsumeSuccess(Activity activity) {
        LogUtil.logDebug(tag + "consumeSuccess");
       activity.runOnUiThread(this::fireConsumeSuccess);

    }

    public final void onPaySuccess(Activity activity, String payResult, PurchaseInfo purchaseInfo) {
        LogUtil.logDebug(tag + "paySuccess orderId=" + payResult);
        // The result is recorded on the calling thread before the callback is posted.
        RecordRegistry.getSdkTracker().recordPay(getLogTag(), orderInfo.productId, orderInfo.uid, orderInfo.gatewayOrderId, "success", "");

        activity.runOnUiThread(() -> firePaySuccess(payResult, purchaseInfo));
    }

    public final void onPayFailure(
            Activity activity,
            int finishCode,
            String stage,
            String message,
            int rawCode,
            String rawMsg
    ) {
        // The error is built here, but the failure record is written in firePayFailure on the UI
        // thread, unlike success and cancel, which record first.
        GwSdkError sdkError = buildSdkError(finishCode, stage, message, rawCode, rawMsg);

        activity.runOnUiThread(() -> firePayFailure(sdkError));
    }

    public final void onPayCancel(Activity activity) {
        LogUtil.logDebug(tag + "payCancel");
        RecordRegistry.getSdkTracker().recordPay(getLogTag(), orderInfo.productId, orderInfo.uid, orderInfo.gatewayOrderId, "cancel", "");

        activity.runOnUiThread(this::firePayCancel);
    }

    public final void onConsumeFailure(Activity activity, int reason) {
        onConsumeFailure(activity, reason, null);
    }

    public final void onConsumeFailure(Activity activity, int reason, String rawMsg) {
        LogUtil.logWarn(tag + "consumeFailure: " + reason);
        activity.runOnUiThread(() -> fireConsumeFailure(reason, rawMsg));
    }

    /**
     * Collects the ids of the returned products and reports the requested ids that came back
     * missing. For example, input [a, b, c] with products a and c returned gives unavailable [b].
     */
    public void onQueryProductSuccess(Activity activity, List<String> inputSkuIds, List<Product> list) {
        LogUtil.logDebug(tag + "queryProductSuccess" + list.toString());

        List<String> availableSkuIds = new ArrayList<>();
        for (Product skuProduct : list) {
            availableSkuIds.add(skuProduct.getProductId());
        }

        List<String> unavailableSkuIds = filterInvalidProducts(inputSkuIds, availableSkuIds);

        activity.runOnUiThread(() -> fireQuerySuccess(list, unavailableSkuIds));
    }

    public final void onQueryProductFailure(Activity activity, List<String> inputSkuIds, int rawCode, String rawMsg) {
        // Always code 40110 at stage QUERY_PRODUCT. The provider's own code and message travel as
        // the raw fields.
        GwSdkError sdkError = buildSdkError(40110, "QUERY_PRODUCT", "Query product failed.", rawCode, rawMsg);

        LogUtil.logWarn(tag + "queryProductFailed: " + sdkError.toString());
        RecordRegistry.getSdkTracker().recordQueryProductError(getLogTag(), inputSkuIds.toString(), sdkError.toString());

        activity.runOnUiThread(() -> fireSkuQueryFailure(sdkError));
    }

    /**
     * Replaces the whole orderInfo from the request, dropping a uid set by login unless the
     * request carries one. A previous payCallback is overwritten without being fired.
     */
    protected final void setPayRequest(@NonNull PayRequestBean payRequestBean,
                                       IGWSdkAPICallback.ISdkPayCallback sdkPayCallback) {
        this.payCallback = sdkPayCallback;
        this.orderInfo = PayOrderInfo.fromRequest(payRequestBean);
    }

    protected final void setConsumeRequest(String userId, String productId,
                                           IGWSdkAPICallback.ISdkConsumeCallback sdkConsumeCallback) {
        this.consumeCallback = sdkConsumeCallback;
        // The gateway order id becomes empty, because consumption has no gateway order.
        this.orderInfo = PayOrderInfo.ofUserProduct(userId, productId);
    }

    /**
     * Each entry that put rejects is logged and skipped, and the remaining entries are still
     * written.
     */
    public final String buildDeveloperPayload(Map<String, String> map) {
        JSONObject jsonObject = new JSONObject();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            try {
                jsonObject.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                LogUtil.logDebug("buildDeveloperPayload error: " + e);
            }
        }
        return jsonObject.toString();
    }

    public abstract String getLogTag();

    public final void recordPayResult(boolean success, String errorMessage) {
        // Uses the current orderInfo, so this must be called before a new setPayRequest or
        // setConsumeRequest replaces it.
        recordPayResultFor(orderInfo.productId, orderInfo.uid, success, errorMessage);
    }

    public final void recordPayResultFor(String productId, String uid, boolean success, String errorMessage) {
        RecordRegistry.getSdkTracker().recordConfirmOrder(
                getLogTag(), productId, uid,
                success ? "success" : "failed",
                success ? "" : errorMessage);
    }

    public final void recordGatewayResult(
            String productId, String uid, String orderId, boolean success, String errorMessage) {
        RecordRegistry.getSdkTracker().recordDeleteOrder(
                getLogTag(), productId, uid, orderId,
                success ? "success" : "failed",
                success ? "" : errorMessage);
    }

    public final void recordOrderFailure(String errorMessage) {
        recordProductFailure(orderInfo.productId, errorMessage);
    }

    public final void recordProductFailure(String productId, String errorMessage) {
        RecordRegistry.getSdkTracker().recordQueryNoConsumeError(getLogTag(), productId, errorMessage);
    }

    public final void recordOrder() {
        RecordRegistry.getSdkTracker().recordSlowPay(getLogTag(), orderInfo.productId, orderInfo.uid);
    }

    public final void recordGatewayPayResult(boolean success, String errorMessage) {
        recordGatewayResult(orderInfo.productId, orderInfo.uid, orderInfo.gatewayOrderId, success, errorMessage);
    }

    public final void recordSupplementProduct(String productId) {
        RecordRegistry.getSdkTracker().recordSupplementOrder(getLogTag(), productId, orderInfo.uid);
    }

    /**
     * Records the same error shape as onQueryProductFailure, but fires no callback.
     */
    public final void recordQueryFailure(List<String> productIdList, int rawCode, String rawMsg) {
        GwSdkError sdkError = buildSdkError(40110, "QUERY_PRODUCT", "Query product failed.", rawCode, rawMsg);
        RecordRegistry.getSdkTracker().recordQueryProductError(getLogTag(), productIdList.toString(), sdkError.toString());
    }

    private static GwSdkError buildSdkError(
            int code,
            String stage,
            String message,
            int rawCode,
            String rawMsg
    ) {
        return new GwSdkError.Builder()
                .setSdkCode(code)
                .setStage(stage)
                .setMessage(message)
                .setRawCode(rawCode)
                .setRawMessage(rawMsg)
                .build();
    }

    /**
     * Always code 40130 at stage CONSUME. The subclass's reason becomes the raw code.
     */
    private static GwSdkError buildConsumeError(int rawCode, String rawMsg) {
        return new GwSdkError.Builder()
                .setSdkCode(40130)
                .setStage("CONSUME")
                .setMessage("Consume failed.")
                .setRawCode(rawCode)
                .setRawMessage(rawMsg)
                .build();
    }

    /**
     * Nulling after the call makes a repeated success, cancel or failure report a no-op.
     */
    private void firePaySuccess(String orderId, PurchaseInfo purchaseInfo) {
        if (payCallback != null) {
            payCallback.onPaySuccess(orderId, purchaseInfo);
            payCallback = null;
        }
    }

    private void firePayCancel() {
        if (payCallback != null) {
            payCallback.onPayCancel();
            payCallback = null;
        }
    }

    /**
     * Not cleared, so later query results go to the same callback until querySkuDetails replaces
     * it.
     */
    private void fireQuerySuccess(List<Product> list, List<String> unavailableSkuIds) {
        if (skuDetailsCallback != null) {
            skuDetailsCallback.onQuerySuccess(list, unavailableSkuIds);
        }
    }

    private void fireSkuQueryFailure(GwSdkError e) {
        if (skuDetailsCallback != null) {
            skuDetailsCallback.onQueryFailure(e);
        }
    }

    private void fireNoConsume() {
        if (consumeCallback != null) {
            consumeCallback.onNoConsume();
            consumeCallback = null;
        }
    }

    private void fireConsumeFailure(int reason, String rawMsg) {
        if (consumeCallback != null) {
            consumeCallback.onConsumeFailure(buildConsumeError(reason, rawMsg));
            consumeCallback = null;
        }
    }

    private void fireConsumeSuccess() {
        if (consumeCallback != null) {
            consumeCallback.onConsumeSuccess();
            consumeCallback = null;
        }
    }

    private void firePayFailure(GwSdkError gwSdkError) {
        // Records the failure even when payCallback is already null.
        RecordRegistry.getSdkTracker().recordPay(
            getLogTag(), orderInfo.productId, orderInfo.uid, orderInfo.gatewayOrderId,
            "failed", gwSdkError.toString());
        if (payCallback != null) {
            payCallback.onPayFailure(gwSdkError);
            payCallback = null;
        }
    }

    /**
     * Builds the list with a linear contains per id, and a duplicate requested id appears twice in
     * the result. Tracker reports are sent only for non-empty lists.
     */
    public final List<String> filterInvalidProducts(List<String> inputSkuIds, List<String> availableSkuIds) {
        List<String> unavailableSkuIds = new ArrayList<>();
        for (String skuId : inputSkuIds) {
            if (!availableSkuIds.contains(skuId)) {
                unavailableSkuIds.add(skuId);
            }
        }
        // 上报可用 sku 和不可用 sku
        if (!availableSkuIds.isEmpty()) {
            RecordRegistry.getSdkTracker().recordFinishGetProducts(getLogTag(), availableSkuIds.toString());
        }
        if (!unavailableSkuIds.isEmpty()) {
            RecordRegistry.getSdkTracker().recordInvalidProductId(getLogTag(), unavailableSkuIds.toString());
        }
        return unavailableSkuIds;
    }

}
