/*
 * Wraps the OneStore PurchaseClient in one process-wide instance that builds the client, connects
 * it through a ConnectionCoordinator, and runs billing requests only against a connected client.
 * Every public request goes through runWithClientOrFail. Under a shared lock, it either hands the
 * current client straight to the action on the main thread, or asks the coordinator to connect
 * first and runs the action once it is ready. The client, the coordinator and the connected flag
 * are the shared state. initializeWithCallback must run before any request, because until it does
 * there is no coordinator and requests fail at once. Purchase results arrive separately through
 * onPurchasesUpdated and are forwarded on the main thread to the listener given at initialization.
 */
package com.wellevia.gateway.core.manager.onestore;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.gaa.sdk.iap.ConsumeListener;
import com.gaa.sdk.iap.ConsumeParams;
import com.gaa.sdk.iap.IapResult;
import com.gaa.sdk.iap.IapResultListener;
import com.gaa.sdk.iap.ProductDetail;
import com.gaa.sdk.iap.ProductDetailsListener;
import com.gaa.sdk.iap.ProductDetailsParams;
import com.gaa.sdk.iap.PurchaseClient;
import com.gaa.sdk.iap.PurchaseClientStateListener;
import com.gaa.sdk.iap.PurchaseData;
import com.gaa.sdk.iap.PurchaseFlowParams;
import com.gaa.sdk.iap.PurchasesListener;
import com.gaa.sdk.iap.PurchasesUpdatedListener;
import com.wellevia.gateway.core.MemoryCachePlatform;
import com.wellevia.gateway.core.bean.GwSdkError;
import com.wellevia.gateway.core.manager.ErrorFactory;
import com.wellevia.gateway.core.manager.ResultCallback;
import com.wellevia.gateway.core.manager.connection.ConnectionCoordinator;
import com.wellevia.gateway.core.manager.connection.ConnectionGate;
import com.wellevia.gateway.core.manager.connection.ConnectionUtils;
import com.wellevia.gateway.core.record.RecordReporter;
import com.wellevia.gateway.core.utils.LogUtils;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Registers itself as the client's purchase listener, so every purchase started by
 * launchPurchaseFlow reports back through onPurchasesUpdated rather than through the request
 * callback.
 */
public class OneStoreBillingApi implements PurchasesUpdatedListener {

    private static final String LOG_TAG = "OneStoreBillingApi";
    /**
     * Static handler on the main looper, shared by purchase-update delivery and by
     * runOnMainThread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private PurchaseClient purchaseClient;
    /**
     * Set true only when setup finishes with code 0. It is cleared on a service disconnect, a
     * failed setup or disconnect. It is atomic because client callbacks write it while request
     * threads read it.
     */
    private final AtomicBoolean connected = new AtomicBoolean(false);
    /**
     * Guards purchaseClient and connectionCoordinator; every read or swap of those two fields
     * happens inside it.
     */
    private final Object lock = new Object();
    private final ConnectionGate connectionGuard = new ConnectionGate();
    /**
     * Not guarded by the lock; it is read when a purchase update is delivered, so after disconnect
     * nulls it, updates are logged and dropped.
     */
    private PurchaseUpdateListener updateListener;
    private ConnectionCoordinator connectionCoordinator;

    private OneStoreBillingApi() {
    }

    public static OneStoreBillingApi getInstance() {
        return ApiHolder.INSTANCE;
    }

    /**
     * Same as initializeWithCallback, but with no completion callback, so a connection failure is
     * only logged.
     */
    public void initialize(Context context, PurchaseUpdateListener listener) {
        initializeWithCallback(context, listener, null);
    }

    // NOTE: 初始化连接
    public void initializeWithCallback(Context context,
                                       PurchaseUpdateListener listener,
                                       ResultCallback<Void> callback) {
        // Stored before connecting, so a purchase update delivered during or right after setup
        // already has a receiver.
        updateListener = listener;
        // The application context is kept instead of the given one, so the singleton and the
        // client it builds do not hold on to an Activity.
        Context appContext = context.getApplicationContext();
        synchronized (lock) {
            ensureClient(appContext);
        }
        // initialConnection is true here, so a connection error reaches the caller unwrapped. A
        // later request with the same failure is wrapped in its own stage instead.
        runWithConnectedClient(purchaseClient -> {
            LogUtils.logDebug(LOG_TAG + "init: OneStore service connected successfully...");
            if (callback != null) {
                callback.onSuccess(null);
            }
        }, new ResultCallback<Void>() {
            // Left empty because success is reported by the action itself once a connected client
            // is handed to it.
            @Override
            public void onSuccess(Void result) {}

            @Override
            public void onError(GwSdkError error) {
                LogUtils.logError(LOG_TAG + " init connection failed: " + error);
                if (callback != null) {
                    callback.onError(error);
                }
            }
        }, true);
    }

    /**
     * Tears down the connection. A later initialize builds a fresh client and coordinator, because
     * ensureClient only creates them when the fields are null.
     */
    public void disconnect() {
        ConnectionCoordinator coordinatorToClose;
        PurchaseClient clientToEnd;
        // Both fields are detached under the lock. Requests racing with this call then see null
        // and fail, instead of picking up a client that is about to be ended. close and
        // endConnection run outside the lock.
        synchronized (lock) {
            coordinatorToClose = connectionCoordinator;
            connectionCoordinator = null;
            clientToEnd = purchaseClient;
            purchaseClient = null;
        }
        // Resets the gate so the next initialization is treated as a first connection again.
        connectionGuard.reset();
        if (coordinatorToClose != null) {
            coordinatorToClose.close();
        }
        if (clientToEnd != null) {
            clientToEnd.endConnection();
        }
        connected.set(false);
        updateListener = null;
    }

    /**
     * Queries only the "inapp" product type. On success, the list from OneStore is passed on as-is
     * and may be null. On failure, the raw response code and message are kept together with the
     * stage QUERY_PRODUCT and 40110.
     */
    public void queryProductDetails(List<String> productIds, ResultCallback<List<ProductDetail>> callback) {
        runWithClientOrFail(client -> {
            ProductDetailsParams params = ProductDetailsParams.newBuilder()
                    .setProductIdList(productIds)
                    .setProductType("inapp")
                    .build();
            client.queryProductDetailsAsync(params, new ProductDetailsListener() {
                @Override
                public void onProductDetailsResponse(IapResult iapResult,
                                                     @Nullable List<ProductDetail> list) {
                    if (iapResult.isSuccess()) {
                        callback.onSuccess(list);
                    } else {
                        callback.onError(ErrorFactory.newErrorWithRaw(
                                "QUERY_PRODUCT",
                                40110,
                                iapResult.getResponseCode(),
                                "OneStore queryProductDetails failed.",
                                iapResult.getMessage()));
                    }
                }
            });
        }, callback, "QUERY_PRODUCT", 40110, false);
    }

    /**
     * Lists the owned "inapp" purchases. A null list on success is passed through unchanged;
     * errors carry QUERY_PURCHASE and 40111 with the raw OneStore code.
     */
    public void queryPurchases(ResultCallback<List<PurchaseData>> callback) {
        runWithClientOrFail(client -> {
            client.queryPurchasesAsync("inapp", new PurchasesListener() {
                @Override
                public void onPurchasesResponse(IapResult iapResult,
                                                @Nullable List<PurchaseData> list) {
                    if (iapResult.isSuccess()) {
                        callback.onSuccess(list);
                    } else {
                        callback.onError(ErrorFactory.newErrorWithRaw(
                                "QUERY_PURCHASE",
                                40111,
                                iapResult.getResponseCode(),
                                "OneStore queryPurchases failed.",
                                iapResult.getMessage()));
                    }
                }
            });
        }, callback, "QUERY_PURCHASE", 40111, false);
    }

    /**
     * Consumes the given purchase through OneStore and returns the purchase data that OneStore
     * sends back, which may be null.
     */
    public void consumePurchase(final PurchaseData purchaseData,
                                final ResultCallback<PurchaseData> callback) {
        runWithClientOrFail(client -> {
            ConsumeParams params = ConsumeParams.newBuilder()
                    .setPurchaseData(purchaseData)
                    .build();
            client.consumeAsync(params, new ConsumeListener() {
                @Override
                public void onConsumeResponse(IapResult iapResult,
                                              @Nullable PurchaseData data) {
                    if (iapResult.isSuccess()) {
                        callback.onSuccess(data);
                    } else {
                        callback.onError(ErrorFactory.newErrorWithRaw(
                                "CONSUME",
                                40130,
                                iapResult.getResponseCode(),
                                "OneStore consumePurchases failed.",
                                iapResult.getMessage()));
                    }
                }
            });
        }, callback, "CONSUME", 40130, false);
    }

    /**
     * The context is cast to Activity, so passing any other Context throws ClassCastException. The
     * callback only ever hears about connection failures; the purchase outcome comes later through
     * onPurchasesUpdated.
     */
    public void launchPurchaseFlow(Context context, String productId, String payload,
                                   ResultCallback<Void> callback) {
        runWithClientOrFail(client -> {
            PurchaseFlowParams flowParams = PurchaseFlowParams.newBuilder()
                    .setProductId(productId)
                    .setProductType("inapp")
                    .setDeveloperPayload(payload)
                    .build();
            client.launchPurchaseFlow((Activity) context, flowParams);
        }, callback, "LAUNCH_BILLING", 40120, false);
    }

    /**
     * Shows the OneStore login screen. The context must be an Activity, and a failure carries the
     * raw code under UNKNOWN and 40000.
     */
    public void launchLoginFlow(Context context, ResultCallback<Void> callback) {
        runWithClientOrFail(client -> {
            client.launchLoginFlowAsync((Activity) context, new IapResultListener() {
                @Override
                public void onResponse(IapResult iapResult) {
                    if (iapResult.isSuccess()) {
                        callback.onSuccess(null);
                    } else {
                        callback.onError(ErrorFactory.newErrorWithRaw(
                                "UNKNOWN",
                                40000,
                                iapResult.getResponseCode(),
                                "OneStore launchLoginFlowAsync failed.",
                                iapResult.getMessage()));
                    }
                }
            });
        }, callback, "UNKNOWN", 40000, false);
    }

    /**
     * Starts the OneStore update-or-install screen, with the same Activity requirement and error
     * shape as launchLoginFlow.
     */
    public void launchUpdateFlow(Context context, ResultCallback<Void> callback) {
        runWithClientOrFail(client -> {
            client.launchUpdateOrInstallFlow((Activity) context, new IapResultListener() {
                @Override
                public void onResponse(IapResult iapResult) {
                    if (iapResult.isSuccess()) {
                        callback.onSuccess(null);
                    } else {
                        callback.onError(ErrorFactory.newErrorWithRaw(
                                "UNKNOWN",
                                40000,
                                iapResult.getResponseCode(),
                                "OneStore launchUpdateOrInstallFlow failed.",
                                iapResult.getMessage()));
                    }
                }
            });
        }, callback, "UNKNOWN", 40000, false);
    }

    /**
     * Called by the client; the update is reposted to the main thread, and the listener is read
     * only when the post runs.
     */
    @Override
    public void onPurchasesUpdated(final IapResult iapResult,
                                   @Nullable final List<PurchaseData> purchaseDataList) {
        mainHandler.post(() -> {
            if (updateListener != null) {
                updateListener.onPurchasesUpdated(iapResult, purchaseDataList);
            } else {
                // Only the first purchase's product id is logged, even when several purchases
                // arrive in one update.
                LogUtils.logError(LOG_TAG + "onPurchasesUpdated: listener is null, purchase update dropped."
                        + " code=" + iapResult.getResponseCode()
                        + (purchaseDataList != null && !purchaseDataList.isEmpty()
                        ? ", productId=" + purchaseDataList.get(0).getProductId() : ""));
            }
        });
    }

    public interface PurchaseUpdateListener {
        void onPurchasesUpdated(IapResult result, List<PurchaseData> purchaseDataList);
    }

    /**
     * Reflects the most recent setup or disconnect event, not a live check of the service.
     */
    public boolean isConnected() {
        return connected.get();
    }

    private interface ClientAction {
        void execute(PurchaseClient client);
    }

    //----------------private function----------------

    private void runWithClient(ClientAction action, ResultCallback<?> callback) {
        runWithClientOrFail(action, callback, "UNKNOWN", 40000, false);
    }

    private void runWithConnectedClient(ClientAction action,
                                        ResultCallback<?> callback,
                                        boolean reportInitialConnection) {
        runWithClientOrFail(action, callback, "INIT_CONNECT", 40100, reportInitialConnection);
    }

    /**
     * Routes a request through one of three paths. If the gate allows an immediate request while
     * the client is valid, the action runs on the main thread. With no coordinator, the callback
     * fails at once. Otherwise the coordinator connects and then runs the action. The errorStage
     * and errorCode only label connection failures; the action reports its own errors.
     */
    private void runWithClientOrFail(final ClientAction action,
                                     final ResultCallback<?> callback,
                                     final String errorStage,
                                     final int errorCode,
                                     final boolean initialConnection) {
        PurchaseClient immediateClient;
        ConnectionCoordinator coordinator;
        synchronized (lock) {
            // The gate decision and the client snapshot are taken in the same critical section, so
            // the client handed to the action is the one that was checked.
            if (connectionGuard.allowRequest(initialConnection, isClientValid(purchaseClient))) {
                immediateClient = purchaseClient;
            } else {
                // When the immediate path is refused, the gate records the attempt before falling
                // back to the coordinator.
                connectionGuard.markUsed(initialConnection);
                immediateClient = null;
            }
            coordinator = connectionCoordinator;
        }
        if (immediateClient != null) {
            final PurchaseClient client = immediateClient;
            runOnMainThread(() -> action.execute(client));
            return;
        }
        // No coordinator means initialize has not run yet or disconnect has cleared it.
        if (coordinator == null) {
            if (callback != null) {
                callback.onError(wrapConnectionError(
                        ErrorFactory.newSdkError("INIT_CONNECT",
                                40100,
                                "OneStore connection coordinator is unavailable."),
                        errorStage, errorCode, initialConnection));
            }
            return;
        }
        coordinator.connect(new ConnectionCoordinator.ConnectionCallback() {
            @Override
            public void onReady() {
                // The client is read again after connecting, since disconnect may have cleared it
                // while the connection was pending.
                PurchaseClient readyClient;
                synchronized (lock) {
                    readyClient = purchaseClient;
                }
                if (isClientValid(readyClient)) {
                    action.execute(readyClient);
                } else if (callback != null) {
                    GwSdkError error = ErrorFactory.newSdkError("INIT_CONNECT",
                            40100,
                            "OneStore connection became unavailable before request execution.");
                    callback.onError(wrapConnectionError(error, errorStage, errorCode, initialConnection));
                }
            }

            @Override
            public void onError(GwSdkError error) {
                if (callback != null) {
                    callback.onError(wrapConnectionError(error, errorStage, errorCode, initialConnection));
                }
            }
        });
    }

    /**
     * For an initial connection the error is returned untouched. Otherwise it is wrapped, e.g. a
     * failed connection before queryProductDetails becomes a QUERY_PRODUCT / 40110 error that
     * holds the original connection error.
     */
    private GwSdkError wrapConnectionError(GwSdkError error,
                                           String errorStage,
                                           int errorCode,
                                           boolean initialConnection) {
        if (initialConnection) {
            return error;
        }
        return ErrorFactory.wrapError(error, errorStage, errorCode,
                "OneStore billing connection failed before request.");
    }

    /**
     * Valid means the connected flag and the given client together pass ConnectionUtils.isValid.
     */
    private boolean isClientValid(PurchaseClient client) {
        return ConnectionUtils.isValid(connected.get(), client);
    }

    /**
     * Must be called while holding lock. It creates each field only when missing, so repeated
     * initialize calls keep the existing client and coordinator.
     */
    private void ensureClient(final Context context) {
        if (purchaseClient == null) {
            // Built with the public key from MemoryCachePlatform, as the starter below builds it.
            purchaseClient = PurchaseClient.newBuilder(context).setListener(this)
                    .setBase64PublicKey(MemoryCachePlatform.getInstance().getOneStorePublicKey())
                    .build();
        }
        if (connectionCoordinator != null) {
            return;
        }
        connectionCoordinator = new ConnectionCoordinator("OneStoreBillingApi",
                new ConnectionCoordinator.ConnectionStarter() {
                    @Override
                    public void start(final ConnectionCoordinator.ConnectionListener listener) {
                        // The client is chosen or built under the lock, but startConnection is
                        // called outside it.
                        PurchaseClient clientToConnect;
                        synchronized (lock) {
                            if (purchaseClient == null) {
                                purchaseClient = PurchaseClient.newBuilder(context)
                                        .setListener(OneStoreBillingApi.this)
                                        .setBase64PublicKey(MemoryCachePlatform.getInstance().getOneStorePublicKey())
                                        .build();
                            }
                            clientToConnect = purchaseClient;
                        }
                        // If no client is available, the failure is reported to the record channel
                        // and passed to the coordinator instead of starting a connection.
                        if (clientToConnect == null) {
                            RecordReporter.reportConnectionError(
                                    MemoryCachePlatform.getInstance().getContext(),
                                    "OneStore startConnection failed: PurchaseClient is null.");
                            listener.onError(ErrorFactory.newSdkError(
                                    "INIT_CONNECT",
                                    40100,
                                    "OneStore startConnection failed: PurchaseClient is null."));
                            return;
                        }
                        clientToConnect.startConnection(new PurchaseClientStateListener() {
                            @Override
                            public void onServiceDisconnected() {
                                // Marks the client invalid, so the next request goes back through
                                // the coordinator rather than the immediate path.
                                connected.set(false);
                                LogUtils.logWarnMessage(LOG_TAG + "onServiceDisconnected");
                                // NOTE: 回调给业务
                                listener.onServiceDisconnected();
                            }

                            @Override
                            public void onSetupFinished(IapResult iapResult) {
                                int rawCode = iapResult.getResponseCode();
                                // Only raw code 0 counts as connected. Any other code, e.g. 3,
                                // clears the flag, is reported with "rawCode=3" in its message and
                                // fails the waiting requests through listener.onError.
                                if (rawCode == 0) {
                                    connected.set(true);
                                    LogUtils.logDebug(LOG_TAG + "startConnection success");
                                    listener.onConnected();
                                } else {
                                    connected.set(false);
                                    String errorMessage =
                                            "OneStore connection failed. rawCode=" + rawCode;
                                    GwSdkError error = ErrorFactory.newOneStoreConnectionError(
                                                    rawCode, errorMessage);
                                    RecordReporter.reportConnectionError(
                                            MemoryCachePlatform.getInstance().getContext(),
                                            error.getMessage());
                                    listener.onError(error);
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Runs inline when already on the main thread, so the action is not delayed by a post; from
     * any other thread it is posted to the main handler.
     */
    private void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /**
     * Holder class: INSTANCE is created the first time getInstance touches it, and the JVM's class
     * initialisation makes that creation happen once.
     */
    private static class ApiHolder {
        private static final OneStoreBillingApi INSTANCE = new OneStoreBillingApi();
    }
}
