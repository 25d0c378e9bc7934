/*
 * Makes concurrent callers share one connection attempt for a payment client. connect queues each
 * callback, and only the call that moves the state out of DISCONNECTED asks the ConnectionStarter
 * to connect. The starter answers through a ConnectionListener: success drains the whole queue as
 * ready, and failure fails every queued callback. close fails the waiters with a closed error and
 * pins the state at CLOSED. State and the pending list are only touched under lock. Queued
 * callbacks are copied out and dispatched after the lock is released, and every result reaches
 * callers on the main thread.
 */
package com.wellevia.gateway.core.manager.connection;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.wellevia.gateway.core.bean.GwSdkError;
import com.wellevia.gateway.core.manager.ErrorFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 连接协调器。
 * 统一处理“多次请求只发起一次连接”“连接成功后回调所有等待方”“主线程分发成功/失败”。
 */
public class ConnectionCoordinator {

    /**
     * 连接协调器内部使用的统一连接状态。
     */
    public enum ConnectionState {
        /** 当前没有可用连接，也没有正在进行中的建连流程。 */
        DISCONNECTED,
        /** 连接正在建立中，新的请求应加入等待队列而不是重复发起连接。 */
        CONNECTING,
        /** 连接已就绪，可直接执行请求。 */
        READY,
        /** 管理器已释放，连接不可再使用。 */
        CLOSED
    }

    /**
     * 把连接建立动作从协调器中抽离出来，交给具体 Pay 管理类实现。
     */
    public interface ConnectionStarter {
        void start(@NonNull ConnectionListener listener);
    }

    /**
     * 真正执行底层连接建立的实现提供这里的结果回调。
     */
    public interface ConnectionListener {
        void onConnected();
        void onError(@NonNull GwSdkError error);
        void onServiceDisconnected();
    }

    /**
     * 请求方拿到连接结果后的最终回调。
     */
    public interface ConnectionCallback {
        void onReady();
        void onError(@NonNull GwSdkError error);
    }

    /**
     * Guards state and pendingCallbacks; the listener created in connect takes the same lock when
     * the starter reports back.
     */
    private final Object lock = new Object();
    /**
     * Used only in the closed-error message, so a coordinator named "GoogleBillingMgr" reports
     * "GoogleBillingMgr connection is closed.".
     */
    private final String name;
    private final ConnectionStarter connector;
    /**
     * Only used when a dispatch happens off the main thread; on the main thread callbacks run
     * inline.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Callers waiting for the current attempt, in registration order; each is notified once and
     * then removed by fail, drainPending or close.
     */
    private final List<ConnectionCallback> pendingCallbacks = new ArrayList<>();

    /**
     * Starts DISCONNECTED; once CLOSED no method moves it anywhere else.
     */
    private ConnectionState state = ConnectionState.DISCONNECTED;

    public ConnectionCoordinator(@NonNull String name, @NonNull ConnectionStarter connector) {
        this.name = name;
        this.connector = connector;
    }

    /**
     * 当前连接状态。
     */
    @NonNull
    public ConnectionState getState() {
        synchronized (lock) {
            return state;
        }
    }

    /**
     * 外部已经确认现有 client/session 可用时，显式把状态同步成 READY。
     */
    public void markReady() {
        // A closed coordinator stays closed, so a released manager cannot be revived by this call;
        // queued callbacks are not notified here.
        synchronized (lock) {
            if (state != ConnectionState.CLOSED) {
                state = ConnectionState.READY;
            }
        }
    }

    /**
     * 标记协调器已关闭，并把仍未完成的等待方全部打断。
     */
    public void close() {
        List<ConnectionCallback> callbacks;
        synchronized (lock) {
            // A second close returns early, so waiters are failed at most once.
            if (state == ConnectionState.CLOSED) {
                return;
            }
            state = ConnectionState.CLOSED;
            callbacks = new ArrayList<>(pendingCallbacks);
            pendingCallbacks.clear();
        }
        // Failing happens after the lock is released, on the copy taken above.
        failAll(callbacks, ErrorFactory.newSdkError("INIT_CONNECT", 40102, name + " connection is closed."));
    }

    /**
     * 注册一个连接完成回调。
     * 如果当前空闲，则由协调器发起一次底层连接；
     * 如果已有连接正在建立，则把当前请求加入等待队列；
     * 如果连接已经可用，则立即返回。
     */
    public void connect(ConnectionCallback callback) {
        // A null callback is ignored and cannot trigger a connection attempt.
        if (callback == null) {
            return;
        }
        boolean shouldStart = false;
        synchronized (lock) {
            if (state == ConnectionState.CLOSED) {
                // Nothing is queued or started after close; the caller gets the closed error
                // directly.
                dispatchFailure(callback,
                        ErrorFactory.newSdkError(
                                "INIT_CONNECT",
                                40102,
                                name + " connection is closed."));
                return;
            }

            if (state == ConnectionState.READY) {
                // An already ready connection is reused without calling the starter.
                dispatchReady(callback);
                return;
            }

            // Example: three connect calls while DISCONNECTED; the first queues and flips to
            // CONNECTING with shouldStart true, the next two only queue, and one onConnected later
            // all three get onReady in that order.
            pendingCallbacks.add(callback);
            if (state != ConnectionState.CONNECTING) {
                state = ConnectionState.CONNECTING;
                shouldStart = true;
            }
        }

        if (!shouldStart) {
            return;
        }

        // The starter is called outside the lock, so its own work and any listener call it makes
        // synchronously do not run under it.
        connector.start(new ConnectionListener() {
            @Override
            public void onConnected() {
                drainPending();
            }

            @Override
            public void onError(@NonNull GwSdkError error) {
                fail(error);
            }

            @Override
            public void onServiceDisconnected() {
                // Only the state is reset here, so the next connect call starts a fresh attempt.
                synchronized (lock) {
                    if (state != ConnectionState.CLOSED) {
                        state = ConnectionState.DISCONNECTED;
                    }
                }
            }
        });
    }

    /**
     * 把一次连接失败扇出给当前所有等待方。
     */
    private void fail(@NonNull GwSdkError error) {
        // Leaves the state DISCONNECTED (unless closed) so a later connect retries instead of
        // waiting forever.
        List<ConnectionCallback> callbacks;
        synchronized (lock) {
            if (state != ConnectionState.CLOSED) {
                state = ConnectionState.DISCONNECTED;
            }
            callbacks = new ArrayList<>(pendingCallbacks);
            pendingCallbacks.clear();
        }
        failAll(callbacks, error);
    }

    /**
     * 连接成功后，把所有等待中的请求一次性继续执行。
     * 如果在连接建立期间协调器被关闭，则改为把等待方打断，不再继续执行。
     */
    private void drainPending() {
        // Both branches empty the queue, so no waiter is notified twice or left behind.
        final List<ConnectionCallback> callbacks;
        synchronized (lock) {
            // 连接建立期间如果协调器已经被关闭，就不再标成 READY。
            if (state == ConnectionState.CLOSED) {
                callbacks = new ArrayList<>(pendingCallbacks);
                pendingCallbacks.clear();
            } else {
                state = ConnectionState.READY;
                callbacks = new ArrayList<>(pendingCallbacks);
                pendingCallbacks.clear();
            }
        }

        // When close ran while connecting, the waiters receive the same closed error close would
        // have sent, instead of onReady.
        if (getState() == ConnectionState.CLOSED) {
            failAll(callbacks,
                    ErrorFactory.newSdkError(
                            "INIT_CONNECT",
                            40102,
                            name + " connection is closed."));
            return;
        }

        notifyReady(callbacks);
    }

    /**
     * 批量通知所有等待方连接已经可用。
     */
    private void notifyReady(@NonNull List<ConnectionCallback> callbacks) {
        // Callbacks are notified in the order they were queued.
        for (final ConnectionCallback callback : callbacks) {
            dispatchReady(callback);
        }
    }

    /**
     * 主线程上分发“连接成功”。
     */
    private void dispatchReady(@NonNull final ConnectionCallback callback) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onReady();
            }
        });
    }

    /**
     * 批量通知所有等待方连接建立失败。
     */
    private void failAll(@NonNull List<ConnectionCallback> callbacks, @NonNull final GwSdkError error) {
        for (final ConnectionCallback callback : callbacks) {
            dispatchFailure(callback, error);
        }
    }

    /**
     * 主线程上分发“连接失败”。
     */
    private void dispatchFailure(@NonNull final ConnectionCallback callback, @NonNull final GwSdkError error) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onError(error);
            }
        });
    }

    /**
     * 统一切回主线程执行。
     */
    private void runOnMain(@NonNull Runnable runnable) {
        // Runs inline on the main thread, so a main-thread caller of connect in READY or CLOSED
        // state gets its callback before connect returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }
}
