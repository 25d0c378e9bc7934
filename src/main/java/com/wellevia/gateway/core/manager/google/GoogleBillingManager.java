/*
 * Owns a single Google Play BillingClient and sends every billing action through executeRequest.
 * That method asks ConnectionGate and client readiness under lock whether to run the action
 * directly; if not, it hands the action to a ConnectionCoordinator whose starter calls
 * startConnection on the current client. billingClient, coordinator and the gate are shared state
 * guarded by lock. initialize must run first to build the client, and destroy tears client and
 * coordinator down so a later initialize builds new ones. Query and consume results are posted to
 * the main thread before reaching their ResultCallback, and purchase updates are forwarded to the
 * listener given to initialize.
 */
package com.wellevia.gateway.core.manager.google;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingConfig;
import com.android.billingclient.api.BillingConfigResponseListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.GetBillingConfigParams;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.android.billingclient.api.QueryPurchasesParams;
import com.wellevia.gateway.core.MemoryCachePlatform;
import com.wellevia.gateway.core.bean.GwSdkError;
import com.wellevia.gateway.core.bean.Order;
import com.wellevia.gateway.core.manager.ErrorFactory;
import com.wellevia.gateway.core.manager.ResultCallback;
import com.wellevia.gateway.core.manager.connection.ConnectionCoordinator;
import com.wellevia.gateway.core.manager.connection.ConnectionGate;
import com.wellevia.gateway.core.manager.connection.ConnectionUtils;
import com.wellevia.gateway.core.record.RecordReporter;
import com.wellevia.gateway.core.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Google 支付底层管理器。
 * 直接持有 BillingClient，
 * 在同一个类里统一完成 Google Play 连接、掉线重连，以及各类主动发起的动作。
 *
 * <p>连接策略：</p>
 * <ul>
 *   <li>调用 {@link #initialize(Context, PurchasesUpdatedListener2)} 后主动建立连接。</li>
 *   <li>普通 Billing 请求若连接已就绪则立即执行。</li>
 *   <li>普通 Billing 请求若连接未就绪，则触发连接建立；连接成功后自动继续执行原请求。</li>
 *   <li>初始化请求首次执行时总是经由协调器建立连接，失败时返回原始错误。</li>
 *   <li>连接失败时，当前请求必须收到回调，绝不能悬空。</li>
 * </ul>
 */
public class GoogleBillingManager implements PurchasesUpdatedListener {

    /**
     * Also passed as the coordinator's name, so closed errors read "GoogleBillingMgr connection is
     * closed.".
     */
    private static final String LOG_TAG = "GoogleBillingMgr";
    /**
     * Static, so every instance posts result callbacks and purchase updates to the same
     * main-thread queue.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Built once by initialize and set to null by destroy; always read and written under lock.
     */
    private BillingClient billingClient;

    /**
     * 协调控制
     */
    private final Object lock = new Object();
    /**
     * Created lazily by ensureCoordinator and discarded by destroy; executeRequest recreates it
     * when needed.
     */
    private ConnectionCoordinator coordinator;
    /**
     * Decides whether a request may skip the coordinator; reset by destroy so the next silent
     * initialize connects again.
     */
    private final ConnectionGate connectionGate = new ConnectionGate();

    /**
     * 统一执行连接会话。
     * 把已经在某个 client 可用状态下执行的具体 Billing 动作下沉到协调路径中。
     */
    private interface BillingRequest {
        /**
         * Receives a client that isClientReady accepted; runs on the caller's thread when executed
         * directly, or on the main thread after a coordinator connect.
         */
        void execute(@NonNull BillingClient client);
    }

    /** 购买状态监听 */
    private PurchasesUpdatedListener2 listener;

    /**
     * 获取 coordinator。
     *
     */
    @NonNull
    private ConnectionCoordinator ensureCoordinator() {
        // Callers must hold lock; initialize and executeRequest both call it inside synchronized
        // (lock). The result is never null.
        if (coordinator != null) {
            return coordinator;
        }

        coordinator = new ConnectionCoordinator(LOG_TAG, new ConnectionCoordinator.ConnectionStarter() {
            @Override
            public void start(@NonNull final ConnectionCoordinator.ConnectionListener listener) {
                // The client is read when the attempt starts, not when the coordinator was built,
                // so an attempt after destroy sees null.
                final BillingClient currentClient;
                synchronized (lock) {
                    currentClient = billingClient;
                }

                // Before initialize or after destroy no client exists, so the waiting requests
                // fail with this INIT_CONNECT error instead of reaching Play.
                if (currentClient == null) {
                    RecordReporter.reportConnectionError(MemoryCachePlatform.getInstance().getContext(),"Google startConnection failed: BillingClient is null.");
                    listener.onError(
                            ErrorFactory.newSdkError(
                                    "INIT_CONNECT",
                                    40100,
                                    "Google startConnection failed: BillingClient is null."));
                    return;
                }

                currentClient.startConnection(new BillingClientStateListener() {
                    @Override
                    public void onBillingServiceDisconnected() {
                        // Disconnects only move the coordinator back to DISCONNECTED; the next
                        // request reconnects through connect.
                        LogUtils.logWarnMessage(LOG_TAG + "onBillingServiceDisconnected");
                        listener.onServiceDisconnected();
                    }

                    @Override
                    public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                        int responseCode = billingResult.getResponseCode();

                        // Only OK counts as connected; every other setup code becomes a Google
                        // connection error that is reported and logged before the coordinator
                        // fails its waiters.
                        if (responseCode == BillingResponseCode.OK) {
                            LogUtils.logDebug(LOG_TAG + "startConnection success");
                            listener.onConnected();
                        } else {
                            GwSdkError error = ErrorFactory.newGoogleConnectionError(responseCode, billingResult.getDebugMessage());
                            RecordReporter.reportConnectionError(MemoryCachePlatform.getInstance().getContext(), error.getMessage());
                            LogUtils.logError(LOG_TAG + error.getMessage());
                            listener.onError(error);
                        }
                    }
                });
            }

        });
        return coordinator;
    }

    /**
     * 释放底层连接与状态。
     */
    public void destroy() {
        LogUtils.logDebug(LOG_TAG + "Destroying the GoogleBillingManager.");

        final ConnectionCoordinator coordinatorToClose;
        final BillingClient clientToEnd;
        // Client and coordinator are detached under lock, so a request that starts now sees no
        // client and goes through a new coordinator that fails with the null-client error.
        synchronized (lock) {
            coordinatorToClose = coordinator;
            coordinator = null;
            clientToEnd = billingClient;
            billingClient = null;
        }

        connectionGate.reset();

        // Closed outside lock; requests still waiting for a connection receive the closed error on
        // the main thread.
        if (coordinatorToClose != null) {
            coordinatorToClose.close();
        }

        // endConnection is called on any detached client, whether or not it reports itself ready.
        if (clientToEnd != null) {
            clientToEnd.endConnection();
        }

        listener = null;
    }

    /**
     * 初始化 GoogleBillingManager。
     */
    public void initialize(@NonNull final Context context,
                           @NonNull final PurchasesUpdatedListener2 listener) {
        initialize(context, listener, null);
    }

    public void initialize(@NonNull final Context context,
                           @NonNull final PurchasesUpdatedListener2 listener,
                           @Nullable final ResultCallback<Void> callback) {
        // Set before the client is built, so updates it delivers find the listener; a repeated
        // initialize replaces it.
        this.listener = listener;

        synchronized (lock) {
            // A repeated initialize keeps the existing client and only registers a new init
            // request.
            if (billingClient == null) {
                // setListener(this) routes client purchase updates into onPurchasesUpdated below.
                billingClient = BillingClient.newBuilder(context.getApplicationContext())
                        .enablePendingPurchases(PendingPurchasesParams.newBuilder().b().build())
                        .c()
                        .setListener(this)
                        .build();
            }
            ensureCoordinator();
        }

        // 初始化走统一的连接路径，连接就绪后回调成功并拉取 Billing 配置。
        executeWithConnection(new BillingRequest() {
            // Runs only with a ready client; the first silent request after construction or
            // destroy is refused by the gate even when the client is ready, so init always waits
            // for the coordinator's connect.
            @Override
            public void execute(@NonNull BillingClient client) {
                LogUtils.logDebug(LOG_TAG + "init: connect google play success...");
                // Success is reported before the billing config arrives, so the country code may
                // still be empty when init succeeds.
                if (callback != null) {
                    callback.onSuccess(null);
                }
                client.getBillingConfigAsync(GetBillingConfigParams.newBuilder().build(),
                        new BillingConfigResponseListener() {
                            @Override
                            public void onBillingConfigResponse(final BillingResult result, final BillingConfig config) {
                                // A non-OK result or a null config leaves countryCode at its
                                // previous value.
                                if (result.getResponseCode() != BillingResponseCode.OK || config == null) {
                                    Log.e(LOG_TAG, "onBillingConfigResponse: " + result.getResponseCode());
                                    return;
                                }
                                String countryCode = config.getCountryCode();
                                // 国家码为空时降级为空串。
                                GoogleBillingManager.this.countryCode = countryCode == null ? "" : countryCode;
                            }
                        }
                );
            }
        }, new ResultCallback<Void>() {
            @Override
            public void onSuccess(@Nullable Void data) {
            }
            @Override
            public void onError(@NonNull GwSdkError error) {
                // Init is silent, so the caller receives the raw connection error without an
                // operation wrapper.
                Log.e(LOG_TAG, "init connection failed: " + error);
                if (callback != null) {
                    callback.onError(error);
                }
            }
        }, true);
    }

    /**
     * 拉起购买流程。
     *
     * @param productDetails 商品详情
     * @param callback 结果回调
     */
    public void launchBillingFlow(@NonNull final Activity activity,
                                  @NonNull final Order order,
                                  @NonNull final ProductDetails productDetails,
                                  @NonNull final ResultCallback<Void> callback) {
        // Built on the caller's thread before any connection work, so it is ready whether the
        // request runs directly or after connect.
        final BillingFlowParams.ProductDetailsParams productParams =
                BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(productDetails)
                        .build();

        // callback hears only about connection failures from here; the BillingResult returned by
        // launchBillingFlow is not passed to it, and the purchase outcome arrives through
        // onPurchasesUpdated.
        executeRequest(new BillingRequest() {
            @Override
            public void execute(@NonNull BillingClient client) {
                BillingFlowParams billingFlowParams =
                        BillingFlowParams.newBuilder()
                                .setProductDetailsParamsList(Collections.singletonList(productParams))
                                .c(order.getUserId())
                                .d(order.getOrderId())
                                .build();
                client.launchBillingFlow(activity, billingFlowParams);
            }
        }, callback, "LAUNCH_BILLING", 40120, false);
    }

    /**
     * 查询 Google 商品详情。
     */
    public void queryProductDetails(@NonNull final List<String> productIds,
                                    @NonNull final ResultCallback<List<ProductDetails>> callback) {
        executeRequest(new BillingRequest() {
            @Override
            public void execute(@NonNull BillingClient client) {
                // One product entry per id, each typed "inapp"; ids are passed in order without
                // removing duplicates.
                List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
                for (String productId : productIds) {
                    productList.add(
                            QueryProductDetailsParams.Product.newBuilder()
                                    .b(productId)
                                    .c("inapp")
                                    .build()
                    );
                }

                QueryProductDetailsParams queryParams = QueryProductDetailsParams.newBuilder()
                        .setProductList(productList)
                        .build();

                client.queryProductDetailsAsync(queryParams, new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(@NonNull final BillingResult billingResult,
                                                         @NonNull final QueryProductDetailsResult result) {
                        // Both values are read on the thread that delivers the response, and only
                        // the final outcome is posted to the main thread.
                        final List<ProductDetails> productDetailsList = result.getProductDetailsList();
                        final int unfetchedCount = result.getUnfetchedProductList().size();

                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Unfetched ids are only logged, so an OK response still reports
                                // success when some ids came back unfetched.
                                if (unfetchedCount > 0) {
                                    LogUtils.logWarnMessage(LOG_TAG + "queryProductDetailsAsync: unfetched products count = " + unfetchedCount);
                                }
                                if (billingResult.getResponseCode() == BillingResponseCode.OK) {
                                    callback.onSuccess(productDetailsList);
                                } else {
                                    // Keeps the Play response code next to the SDK code 40110 so
                                    // callers can see both.
                                    callback.onError(ErrorFactory.newErrorWithRaw(
                                            "QUERY_PRODUCT",
                                            40110,
                                            billingResult.getResponseCode(),
                                            "Google queryProductDetails failed.",
                                            billingResult.getDebugMessage()));
                                }
                            }
                        });
                    }
                });
            }
        }, callback, "QUERY_PRODUCT", 40110, false);
    }

    /**
     * 消耗已购买商品。
     */
    public void consumePurchase(@NonNull final Purchase purchase,
                                @NonNull final ResultCallback<String> callback) {
        executeRequest(new BillingRequest() {
            @Override
            public void execute(@NonNull BillingClient client) {
                client.consumeAsync(
                        ConsumeParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build(),
                        new ConsumeResponseListener() {
                            @Override
                            public void onConsumeResponse(@NonNull final BillingResult billingResult, @NonNull final String purchaseToken) {
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // On success the callback receives the token Play returns
                                        // for the consumed purchase.
                                        if (billingResult.getResponseCode() == BillingResponseCode.OK) {
                                            callback.onSuccess(purchaseToken);
                                        } else {
                                            callback.onError(ErrorFactory.newErrorWithRaw(
                                                    "CONSUME",
                                                    40130,
                                                    billingResult.getResponseCode(),
                                                    "Google consumeAsync failed.",
                                                    billingResult.getDebugMessage()));
                                        }
                                    }
                                });
                            }
                        }
                );
            }
        }, callback, "CONSUME", 40130, false);
    }

    /**
     * 查询历史购买列表。
     */
    public void queryPurchases(@NonNull final ResultCallback<List<Purchase>> callback) {
        executeRequest(new BillingRequest() {
            @Override
            public void execute(@NonNull BillingClient client) {
                // Only in-app purchases are queried, matching the "inapp" type used for product
                // details.
                client.queryPurchasesAsync(
                        QueryPurchasesParams.newBuilder().setProductType("inapp").build(),
                        new PurchasesResponseListener() {
                            @Override
                            public void onQueryPurchasesResponse(@NonNull final BillingResult billingResult,
                                                                 @NonNull final List<Purchase> purchases) {
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (billingResult.getResponseCode() == BillingResponseCode.OK) {
                                            callback.onSuccess(purchases);
                                        } else {
                                            callback.onError(ErrorFactory.newErrorWithRaw(
                                                    "QUERY_PURCHASE",
                                                    40111,
                                                    billingResult.getResponseCode(),
                                                    "Google queryPurchases failed.",
                                                    billingResult.getDebugMessage()));
                                        }
                                    }
                                });
                            }
                        }
                );
            }
        }, callback, "QUERY_PURCHASE", 40111, false);
    }

    // ==================== 内部方法 ====================

    /**
     * 普通 Billing 请求入口。
     */
    private void executeBillingAction(@NonNull BillingRequest request,
                                      @NonNull ResultCallback<?> callback) {
        executeRequest(request, callback, "UNKNOWN", 40000, false);
    }

    /**
     * 初始化连接入口。
     */
    private void executeWithConnection(@NonNull BillingRequest request,
                                       @NonNull ResultCallback<?> callback,
                                       boolean isSilent) {
        // Every init-path failure is tagged INIT_CONNECT with code 40100, and isSilent decides
        // whether it gets wrapped.
        executeRequest(request, callback, "INIT_CONNECT", 40100, isSilent);
    }

    /**
     * BillingAction 执行完整流程。
     * 统一处理：放行判定 → ready/invalid 检查 → 必要时 connect → connect 成功后继续执行原 request。
     *
     */
    private void executeRequest(@NonNull final BillingRequest request,
                                @NonNull final ResultCallback<?> callback,
                                @NonNull final String operation,
                                final int errorCode,
                                final boolean isSilent) {
        final BillingClient currentClient;
        final ConnectionCoordinator currentCoordinator;
        final boolean shouldExecute;

        // Example: a non-silent query with a ready client is allowed, so it marks the coordinator
        // ready and executes at once; the first silent init is refused, marks the gate used and
        // waits for connect; a later silent init with a ready client runs directly.
        synchronized (lock) {
            if (!connectionGate.allowRequest(isSilent, isClientReady(billingClient))) {
                shouldExecute = false;
                currentClient = null;
                // After destroy this builds a new coordinator, so the request still gets an answer
                // (the null-client error) rather than hanging.
                currentCoordinator = ensureCoordinator();
                connectionGate.markUsed(isSilent);
            } else {
                shouldExecute = true;
                currentClient = billingClient;
                currentCoordinator = coordinator;
            }
        }

        if (shouldExecute) {
            if (currentCoordinator != null) {
                // Keeps the coordinator in step with a client that is already ready, so later
                // connect calls reuse it instead of starting a new connection.
                currentCoordinator.markReady();
            }

            // Runs on the caller's thread, outside lock.
            request.execute(currentClient);
            return;
        }

        if (currentCoordinator == null) {
            notifyError(callback, wrapConnectionError(
                    ErrorFactory.newSdkError("INIT_CONNECT", 40100, "Google connection coordinator is unavailable."),
                    operation,
                    errorCode,
                    isSilent));
            return;
        }

        currentCoordinator.connect(new ConnectionCoordinator.ConnectionCallback() {
            @Override
            public void onReady() {
                // The client is read again because destroy may have run between connect and this
                // callback on the main thread.
                final BillingClient readyClient;
                synchronized (lock) {
                    readyClient = billingClient;
                }

                // If the client was released or lost readiness after the connect succeeded, the
                // request fails instead of running on a stale client.
                if (isClientReady(readyClient)) {
                    request.execute(readyClient);
                    return;
                }

                GwSdkError error = ErrorFactory.newSdkError(
                        "INIT_CONNECT",
                        40100,
                        "Google connection became unavailable before request execution.");
                notifyError(callback, wrapConnectionError(error, operation, errorCode, isSilent));
            }

            @Override
            public void onError(@NonNull GwSdkError error) {
                // Connection errors, including the coordinator's closed error, are passed through
                // wrapConnectionError before reaching the caller.
                notifyError(callback, wrapConnectionError(error, operation, errorCode, isSilent));
            }
        });
    }

    private GwSdkError wrapConnectionError(@NonNull GwSdkError error,
                                           @NonNull String operation,
                                           int errorCode,
                                           boolean isSilent) {
        // Silent (init) requests keep the original error; others are wrapped with their own
        // operation and code, so a failed connect before queryProductDetails surfaces as
        // QUERY_PRODUCT with 40110.
        if (isSilent) {
            return error;
        }
        return ErrorFactory.wrapError(error, operation, errorCode, "Google billing connection failed before request.");
    }

    /**
     * 判断 BillingClient 是否 ready。
     */
    private boolean isClientReady(@Nullable BillingClient client) {
        // Readiness needs both a non-null client and client.isReady() returning true.
        return client != null && ConnectionUtils.isValid(client.isReady(), client);
    }

    /**
     * 在主线程上分发失败回调。
     */
    private void notifyError(@Nullable final ResultCallback<?> callback, @NonNull final GwSdkError error) {
        // A null callback is skipped; on the main thread the error is delivered inline, elsewhere
        // it is posted.
        if (callback == null) {
            return;
        }

        if (Looper.myLooper() == Looper.getMainLooper()) {
            callback.onError(error);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(error);
                }
            });
        }
    }

    // ==================== 单例持有 ====================

    private static class GoogleBillingManagerHolder {
        /**
         * Built once, on the first getInstance call, by loading the holder class.
         */
        private static final GoogleBillingManager INSTANCE = new GoogleBillingManager();
    }

    public static GoogleBillingManager getInstance() {
        return GoogleBillingManagerHolder.INSTANCE;
    }

    private GoogleBillingManager() {
    }

    // ==================== Google 地域获取 ====================

    private String countryCode = "";

    /**
     * Empty until a billing config with a country code arrives after a successful initialize;
     * destroy does not clear it.
     */
    public String getCountryCode() {
        return countryCode;
    }

    // ==================== 购买状态监听 ====================

    /**
     * 购买状态监听。
     */
    public interface PurchasesUpdatedListener2 {
        void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases);
    }

    @Override
    public void onPurchasesUpdated(@NonNull final BillingResult billingResult,
                                   @Nullable final List<Purchase> purchases) {
        // The listener is read when the posted task runs, so an update posted just before destroy
        // is logged and dropped.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (GoogleBillingManager.this.listener != null) {
                    GoogleBillingManager.this.listener.onPurchasesUpdated(billingResult, purchases);
                } else {
                    StringBuilder log = new StringBuilder("onPurchasesUpdated: listener is null, purchase update dropped.");
                    log.append(" code=").append(billingResult.getResponseCode());
                    if (purchases != null && !purchases.isEmpty()) {
                        // Only the product list of the first purchase is logged.
                        log.append(", productId=").append(purchases.get(0).getProducts());
                    }
                    Log.e(LOG_TAG, log.toString());
                }
            }
        });
    }

}
