/*
 * Event bus for the whole process, built on one serialized PublishSubject. post pushes an object
 * to the current subscribers. doSubscribe filters the stream by class or by BusEvent code,
 * subscribes the callbacks and files the Disposable under a subscriber tag, and unRegister
 * disposes everything filed under a tag. Subscribers see only events posted after they subscribe.
 */
package com.wellevia.global.base.rxbus;

import com.wellevia.global.base.utils.LogUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class RxBus {
    private static final String TAG = "--RxBus--";

    private RxBus() {

    }

    /**
     * The instance is created on the first call to getInstance, and class initialization guards
     * that creation across threads.
     */
    private static class SingletonHolder {
        private static final RxBus INSTANCE = new RxBus();
    }

    public static RxBus getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 便于按照类型过滤，将数据转性为Subject，可以在不同线程通信
     *
     * Subject既是Observable（被观察者），可以发送数据到下游，又是Observer（观察者），可接收上游的数据。
     */
    private final Subject<Object> mBus = PublishSubject.create().toSerialized();

    // 建立事件和 Subscription（订阅事件）之间的关联，在不需要时，我们调用unRegister（）即可取消订阅。
    private final Map<String/*subscription-Tag*/, Set<Disposable>> mDisposableSet = new ConcurrentHashMap<>();

    /**
     * Shorter overloads pass null for the transformer or the error handler; the full version fills
     * these in.
     */
    public <T> Disposable doSubscribe(String subscriberTag, Class<T> type, Consumer<T> next) {
        return doSubscribe(subscriberTag, type, null, next, null);
    }

    public <T> Disposable doSubscribe(String subscriberTag, Class<T> type, Consumer<T> next, Consumer<Throwable> error) {
        return doSubscribe(subscriberTag, type, null, next, error);
    }

    public <T> Disposable doSubscribe(String subscriberTag, Class<T> type, ObservableTransformer<T, T> transformer, Consumer<T> next) {
        return doSubscribe(subscriberTag, type, transformer, next, null);
    }

    /**
     * A null error handler is replaced by one that logs, so subscribe always gets an error
     * consumer. An optional transformer, for example one that switches threads, is composed in
     * before subscribing.
     */
    public <T> Disposable doSubscribe(String subscriberTag, Class<T> type, ObservableTransformer<T, T> transformer, Consumer<T> next, Consumer<Throwable> error) {
        if (error == null) {
            error = e -> LogUtil.logError(TAG + e.toString());
        }
        // ofType also matches subclasses, so a subscriber for Object.class receives every posted
        // object, including BusEvents.
        Observable<T> observable = toObservable(type);
        Disposable disposable;
        if (transformer != null) {
            disposable = observable.compose(transformer).subscribe(next, error);
        } else {
            disposable = observable.subscribe(next, error);
        }
        // Several subscriptions can share one tag, and all of them are collected so that
        // unRegister can cancel them together. A Disposable that is disposed directly stays in the
        // set until unRegister is called.
        Set<Disposable> disposables = mDisposableSet.get(subscriberTag);
        if (disposables == null) {
            disposables = new HashSet<>();
            disposables.add(disposable);
            mDisposableSet.put(subscriberTag, disposables);
        } else {
            disposables.add(disposable);
        }
        return disposable;
    }

    private boolean hasObservers() {
        return mBus.hasObservers();
    }

    private <T> Observable<T> toObservable(Class<T> type) {
        return mBus.ofType(type);
    }

    /**
     * 发送事件
     */
    public void post(Object obj) {
        // When nobody is subscribed, the event is dropped; a PublishSubject would not replay it
        // anyway.
        if (hasObservers()) {
            mBus.onNext(obj);
        }
    }

    /**
     * 发送BusEvent对象
     *
     * @param code 事件code，请保持和doSubscribe的code相符合
     * @param obj  事件携带数据
     */
    public void post(String code, Object obj) {
        // Wraps the code and the payload so that subscribers filtering by code can match them;
        // subscribers to the BusEvent class also receive the wrapper.
        post(new BusEvent(code, obj));
    }

    /**
     * 提供事件code，可以在订阅时筛选
     */
    public <T> Disposable doSubscribe(String subscriberTag, String eventCode, final Class<T> type, Consumer<T> next) {
        return doSubscribe(subscriberTag, eventCode, type, null, next, null);
    }

    /**
     * An event passes only if its code equals the given one and its data is an instance of type,
     * and only the data is delivered. For example, post("login", 5) reaches a subscriber for
     * ("login", Integer.class) but not one for ("login", String.class). Because of the filter,
     * cast never fails.
     */
    public <T> Disposable doSubscribe(String subscriberTag, String code, final Class<T> type, ObservableTransformer<T, T> transformer, Consumer<T> next, Consumer<Throwable> error) {
        Observable<T> observable = toObservable(BusEvent.class)
                .filter(event -> event.code.equals(code) && type.isInstance(event.data))
                .map(data -> data.data)
                .cast(type);
        if (error == null) {
            error = e -> LogUtil.logError(TAG + e.toString());
        }
        Disposable disposable;
        if (transformer != null) {
            disposable = observable.compose(transformer).subscribe(next, error);
        } else {
            disposable = observable.subscribe(next, error);
        }
        Set<Disposable> disposables = mDisposableSet.get(subscriberTag);
        if (disposables == null) {
            disposables = new HashSet<>();
            disposables.add(disposable);
            mDisposableSet.put(subscriberTag, disposables);
        } else {
            disposables.add(disposable);
        }
        return disposable;
    }

    /**
     * A null or unknown tag does nothing. Otherwise each Disposable still active under the tag is
     * disposed and the entry is removed, so a later doSubscribe with that tag starts a new set.
     */
    public void unRegister(String tag) {
        if (tag == null) {
            return;
        }
        Set<Disposable> disposables = mDisposableSet.get(tag);
        if (disposables != null) {
            for (Disposable disposable : disposables) {
                if (!disposable.isDisposed()) {
                    disposable.dispose();
                }
            }
            mDisposableSet.remove(tag);
        }
    }
}
