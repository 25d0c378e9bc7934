/*
 * Lazily created, process-wide store for values that init writes and other SDK parts read later:
 * domain, app id, device id, private key, pay type, application context and the pending pay
 * callback. The onestore public key is loaded from string resources on first request and then
 * cached. The pay callback can be handed out once through takePayCallback, which clears it, or
 * dropped by clearPayCallback on destroy.
 */
package com.wellevia.gateway.core;

import android.content.Context;
import android.text.TextUtils;

import com.wellevia.gateway.core.utils.LogUtils;
import com.wellevia.gateway.core.utils.ResourceUtils;

public class MemoryCachePlatform {

    public static final String LOG_TAG = "--MemoryCachePlatform--";

    private int payType;
    private String domain;
    private String appId;
    private String deviceId;
    private String privateKey;
    /**
     * Filled lazily by getOneStorePublicKey; if the lookup fails it stays empty, and the next call
     * tries again.
     */
    private String oneStorePublicKey;
    private Context context;
    private IGWSdkAPICallback.ISdkPayCallback payCallback;
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built object to
     * other threads.
     */
    private volatile static MemoryCachePlatform INSTANCE;

    public int getPayType() {
        return payType;
    }

    public Context getContext() {
        return context;
    }

    public void setPrivateKey(String privateKey) {
        this.privateKey = privateKey;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setPayCallback(IGWSdkAPICallback.ISdkPayCallback payCallback) {
        this.payCallback = payCallback;
    }

    private MemoryCachePlatform() {
    }

    public static MemoryCachePlatform getInstance() {
        if (INSTANCE == null) {
            synchronized (MemoryCachePlatform.class) {
                if (INSTANCE == null) {
                    INSTANCE = new MemoryCachePlatform();
                }
            }
        }
        return INSTANCE;
    }

    public String getDomain() {
        return this.domain;
    }

    public String getOneStorePublicKey() {
        // A null or empty cached value triggers a lookup by resource name, using the context that
        // init stored.
        if (TextUtils.isEmpty(oneStorePublicKey)) {
            //读取资源中的配置
            try {
                oneStorePublicKey = ResourceUtils.getStringResource(getContext(),
                        "gateway_one_store_publicKey");
            } catch (Exception e) {
                // When the lookup throws, the cached value stays as it was, the failure is logged
                // and that value is returned.
                e.printStackTrace();
                LogUtils.logError(LOG_TAG + "onePublicKey没有配置!");
            }
        }
        LogUtils.logDebug(LOG_TAG + "onePublicKey:" + oneStorePublicKey);
        return oneStorePublicKey;
    }

    public String getPrivateKey() {
        return privateKey;
    }

    public IGWSdkAPICallback.ISdkPayCallback getPayCallback() {
        return payCallback;
    }

    public void clearPayCallback() {
        payCallback = null;
    }

    /**
     * synchronized so the read and the clear happen together: only one caller receives the
     * callback, and any later caller gets null.
     */
    public synchronized IGWSdkAPICallback.ISdkPayCallback takePayCallback() {
        IGWSdkAPICallback.ISdkPayCallback callback = payCallback;
        payCallback = null;
        return callback;
    }
}
