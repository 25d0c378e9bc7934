/*
 * Builds the form fields for each gateway call and signs them. Each builder fills a HashMap from
 * the cached platform settings, the device info and the product or purchase, then adds a
 * millisecond timestamp. It then passes the map to sign, which joins the non-empty fields into a
 * key-sorted key=value string and signs it with RSA over SHA-1 using the cached private key. The
 * signature is put last under "sign", so it never covers itself, and any field added after that
 * point would not be signed.
 */
package com.wellevia.gateway.core.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.android.billingclient.api.Purchase;
import com.gaa.sdk.iap.PurchaseData;
import com.wellevia.gateway.core.MemoryCachePlatform;
import com.wellevia.gateway.core.bean.Product;
import com.wellevia.gateway.core.bean.SubmitParams;
import com.wellevia.gateway.core.utils.DeviceUtils2;
import com.wellevia.gateway.core.utils.LogUtils;

import java.nio.charset.Charset;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RequestParams {

    private static final String TAG = "NetworkParamsUtil---";
    /**
     * Sent as productType in both order requests.
     */
    private static final String PRODUCT_TYPE = "0";

    public static HashMap<String, String> buildGooglePayParams(Context context, String appOrderId, String appUserId,
                                                               String googlePayPublicKey, String asyncNotifyUrl,
                                                               String asyncRefundNotifyUrl, Product product) {
        // Every field is put before sign runs; fields whose value is null or empty stay in the map
        // but are left out of the signed string.
        HashMap<String, String> params = new HashMap<>(21);
        // appId is the app id given to init.
        params.put("appId", MemoryCachePlatform.getInstance().getAppId());
        params.put("accountName", "GooglepayTest");
        params.put("appOrderId", appOrderId);
        params.put("appUserId", appUserId);
        params.put("deviceInfo", DeviceUtils2.buildDeviceInfo(context).toJson());
        // The product price fills both the money and order amounts, the currency below likewise
        // fills both currency fields, and quantity is fixed at one.
        params.put("moneyAmount", product.getPrice());
        params.put("orderAmount", product.getPrice());
        params.put("productQuantity", "1");
        params.put("productName", product.getTitle());
        params.put("productInfo", product.getDesc());

        params.put("appExtraInfo", "developer_payload_params");

        // Only the Google Play order carries a refund notify URL and the googlepayPublicKey field.
        params.put("asyncNotifyUrl", asyncNotifyUrl);
        params.put("asyncRefundNotifyUrl", asyncRefundNotifyUrl);
        params.put("packageName", context.getPackageName());
        params.put("productId", product.getProductId());
        params.put("productType", PRODUCT_TYPE);
        params.put("moneyCurrency", product.getCurrency());
        params.put("orderCurrency", product.getCurrency());
        params.put("userIp", "10.2.44.13");
        // Epoch milliseconds taken on every call, so two builds of the same order differ in
        // timestamp and therefore in signature.
        params.put("timestamp", System.currentTimeMillis() + "");
        params.put("googlepayPublicKey", googlePayPublicKey);
        //add sign
        String sign = sign(params);
        params.put("sign", sign);
        return params;
    }

    public static HashMap<String, String> buildOneStoreParams(Context context, String appOrderId, String appUserId,
                                                              String googlePayPublicKey, String asyncNotifyUrl, Product product) {
        // The field set matches the Google Play builder, minus asyncRefundNotifyUrl and
        // googlepayPublicKey.
        HashMap<String, String> params = new HashMap<>();
        params.put("appId", MemoryCachePlatform.getInstance().getAppId());
        params.put("accountName", "OnestoreKrdemoNew");
        params.put("appOrderId", appOrderId);
        params.put("appUserId", appUserId);
        params.put("deviceInfo", DeviceUtils2.buildDeviceInfo(context).toJson());
        params.put("moneyAmount", product.getPrice());
        params.put("orderAmount", product.getPrice());
        params.put("productQuantity", "1");
        params.put("productName", product.getTitle());
        params.put("productInfo", product.getDesc());

        params.put("appExtraInfo", "developer_payload_params");

        params.put("asyncNotifyUrl", asyncNotifyUrl);
        params.put("packageName", context.getPackageName());
        params.put("productId", product.getProductId());
        params.put("productType", PRODUCT_TYPE);
        params.put("moneyCurrency", product.getCurrency());
        params.put("orderCurrency", product.getCurrency());
        params.put("userIp", "10.2.44.13");
        params.put("timestamp", System.currentTimeMillis() + "");
        //add sign
        String sign = sign(params);
        params.put("sign", sign);
        return params;
    }

    public static HashMap<String, String> buildSubmitParams(Context context, SubmitParams submitParams,
                                                            String orderId, Purchase purchase) {
        HashMap<String, String> params = new HashMap<>(8);

        params.put("appId", MemoryCachePlatform.getInstance().getAppId());
        params.put("deviceInfo", DeviceUtils2.buildDeviceInfo(context).toJson());
        // orderId is added only when non-empty; when it is absent it is neither sent nor signed.
        if (!TextUtils.isEmpty(orderId)) {
            params.put("orderId", orderId);
        }

        // submitParams is sent as JSON, while receipt and receiptSignature are read from the
        // Purchase.
        params.put("submitParams", submitParams.toJson());
        params.put("receipt", purchase.d());
        params.put("receiptSignature", purchase.l());
        params.put("timestamp", System.currentTimeMillis() + "");
        String sign = sign(params);
        params.put("sign", sign);
        return params;

    }

    public static HashMap<String, String> buildPurchaseParams(Context context, PurchaseData purchaseData) {
        HashMap<String, String> params = new HashMap<>(8);

        params.put("appId", MemoryCachePlatform.getInstance().getAppId());
        params.put("deviceInfo", DeviceUtils2.buildDeviceInfo(context).toJson());
        // When the developer payload is set, it is sent as the orderId field.
        if (!TextUtils.isEmpty(purchaseData.getDeveloperPayload())) {
            params.put("orderId", purchaseData.getDeveloperPayload());
        }

        // The receipt is the purchase's original JSON, sent together with its signature.
        params.put("receipt", purchaseData.getOriginalJson());
        params.put("receiptSignature", purchaseData.getSignature());
        params.put("timestamp", System.currentTimeMillis() + "");
        String sign = sign(params);
        params.put("sign", sign);
        return params;

    }

    /**
     * Returns the Base64 signature of the map, or an empty string when no private key is cached or
     * signing fails; callers still store that empty value under sign.
     */
    private static String sign(Map<String, String> params) {
        List<Map.Entry<String, String>> entries = new ArrayList<>(params.entrySet());
        // Keys are sorted with String.compareTo, which orders by character code, so accountName
        // sorts before appId and appId before appOrderId.
        Collections.sort(entries, new Comparator<Map.Entry<String, String>>() {
            @Override
            public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
                return o1.getKey().compareTo(o2.getKey());
            }
        });

        StringBuilder res = new StringBuilder();
        for (Map.Entry<String, String> entry : entries) {
            String entryValue = "";
            // Null or empty values add nothing, so for {b=2, a=, c=3} the loop builds b=2&c=3&.
            if (entry.getValue() != null
                    && !"".equalsIgnoreCase(entry.getValue())) {
                entryValue = entry.getKey() + "=" + entry.getValue() + "&";
            }
            res.append(entryValue);
        }
        String result = res.toString();
        // Drops the trailing &, which gives b=2&c=3 in that example.
        result = result.substring(0, result.length() - 1);

        try {
            String privateKey = MemoryCachePlatform
                    .getInstance().getPrivateKey();
            if (TextUtils.isEmpty(privateKey)) {
                LogUtils.logError(TAG + "privateKey is empry.");
                return "";
            }

            // The cached key must be Base64 text of a PKCS#8-encoded RSA private key; a malformed
            // key ends in the catch blocks and an empty signature.
            byte[] keyBytes = Base64.decode(privateKey, Base64.NO_WRAP);
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(keyBytes);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PrivateKey key = keyFactory.generatePrivate(keySpec);
            java.security.Signature e = java.security.Signature.getInstance("SHA1WithRSA");
            e.initSign(key);
            // The string is signed as UTF-8 bytes, and the signature is Base64-encoded without
            // line breaks so it fits in one form field.
            e.update(result.getBytes("utf-8"));
            byte[] signed = e.sign();
            byte[] encodedByte = Base64.encode(signed, Base64.NO_WRAP);

            return new String(encodedByte, Charset.forName("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";


    }

}
