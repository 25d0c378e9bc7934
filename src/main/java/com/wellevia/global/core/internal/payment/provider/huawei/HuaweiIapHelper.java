/*
 * Wraps the HMS IAP client in static helpers. Each method builds a request, gets a client for the
 * given activity, and attaches the caller's success and failure listeners to the returned task, so
 * every result arrives asynchronously through those listeners. HuaweiPayManager uses the two
 * request codes when it launches resolution screens, and matches them again when those screens
 * return in its onActivityResult.
 */
package com.wellevia.global.core.internal.payment.provider.huawei;

import android.app.Activity;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;

import java.util.List;

import org.json.JSONException;

public class HuaweiIapHelper {
    /**
     * Request code for the environment-check resolution screen. It must differ from
     * PURCHASE_REQUEST_CODE, because onActivityResult tells the two screens apart only by this
     * value.
     */
    static final int ENV_REQUEST_CODE = 6001;
    static final int PURCHASE_REQUEST_CODE = 6002;

    public HuaweiIapHelper() {
    }

    /**
     * Asks the IAP service whether purchases can run for this device and account. Problems such as
     * a missing sign-in arrive at the failure listener as an exception, and the caller inspects
     * that exception for a resolvable status.
     */
    public static void isEnvReady(Activity activity, OnSuccessListener<IsEnvReadyResult> onSuccessListener, OnFailureListener onFailureListener) {
        Iap.getIapClient(activity).isEnvReady().addOnSuccessListener(onSuccessListener).addOnFailureListener(onFailureListener);
    }

    /**
     * Queries details for every id in the list in one request, with the price type fixed at 0.
     * Purchase intents and owned-purchase queries here use the same price type, so a change to one
     * should be made to all three.
     */
    static void obtainProductInfo(Activity activity, List<String> productIdList, OnSuccessListener<ProductInfoResult> onSuccessListener, OnFailureListener onFailureListener) {
        ProductInfoReq Req = new ProductInfoReq();
        Req.setPriceType(0);
        Req.setProductIds(productIdList);
        Iap.getIapClient(activity).obtainProductInfo(Req).addOnSuccessListener(onSuccessListener).addOnFailureListener(onFailureListener);
    }

    /**
     * The developer payload is attached to the purchase request as given. The pay flow fills it
     * with order, user, role and server identifiers.
     */
    static void createPurchaseIntent(Activity activity, String productId, String developerPayload, OnSuccessListener<PurchaseIntentResult> successListener, OnFailureListener failureListener) {
        PurchaseIntentReq Req = new PurchaseIntentReq();
        Req.setProductId(productId);
        Req.setPriceType(0);
        Req.setDeveloperPayload(developerPayload);
        Iap.getIapClient(activity).createPurchaseIntent(Req).addOnSuccessListener(successListener).addOnFailureListener(failureListener);
    }

    /**
     * Takes the raw purchase JSON rather than a token. The purchase token is parsed out of that
     * JSON here before the consume request is built, so callers can pass the receipt string
     * exactly as they stored it.
     */
    static void consumeOwnedPurchase(Activity activity, String inAppPurchaseData, OnSuccessListener<ConsumeOwnedPurchaseResult> onSuccessListener, OnFailureListener onFailureListener) {
        String purchaseToken = "";

        try {
            InAppPurchaseData inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseData);
            purchaseToken = inAppPurchaseDataBean.getPurchaseToken();
        } catch (JSONException e) {
            onFailureListener.onFailure(e);
        }

        ConsumeOwnedPurchaseReq consumeOwnedPurchaseReq = new ConsumeOwnedPurchaseReq();
        consumeOwnedPurchaseReq.setPurchaseToken(purchaseToken);
        Iap.getIapClient(activity).consumeOwnedPurchase(consumeOwnedPurchaseReq).addOnSuccessListener(onSuccessListener).addOnFailureListener(onFailureListener);
    }

    /**
     * Lists the purchases the current account owns, using the same price type 0. Callers scan this
     * list to find a paid purchase that has not been consumed.
     */
    static void obtainOwnedPurchases(Activity activity, OnSuccessListener<OwnedPurchasesResult> onSuccessListener, OnFailureListener onFailureListener) {
        OwnedPurchasesReq ownedPurchasesReq = new OwnedPurchasesReq();
        ownedPurchasesReq.setPriceType(0);
        Iap.getIapClient(activity).obtainOwnedPurchases(ownedPurchasesReq).addOnSuccessListener(onSuccessListener).addOnFailureListener(onFailureListener);
    }
}
