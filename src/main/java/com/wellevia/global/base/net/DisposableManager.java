/*
 * Process-wide singleton that groups RxJava subscriptions under a caller-chosen tag, so everything
 * started for one tag can be disposed together. add collects disposables into one
 * CompositeDisposable per tag, and cancelByTag or cancelAll dispose those groups and drop them
 * from the map.
 */
package com.wellevia.global.base.net;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DisposableManager {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed
     * instance.
     */
    private static volatile DisposableManager instance;
    private HashMap<Object, CompositeDisposable> disposables;


    /**
     * 存入
     */
    public void add(Object tag, Disposable disposable) {
        // A null tag is ignored, so that disposable is never tracked and no cancel call will reach
        // it.
        if (null == tag){
            return;
        }
        CompositeDisposable disposableList = disposables.get(tag);
        if (disposableList == null) {
            disposableList = new CompositeDisposable();
            disposableList.add(disposable);
            disposables.put(tag, disposableList);
        } else {
            disposableList.add(disposable);
        }
    }


    /**
     * 取消订阅
     */
    public void cancelByTag(Object tag) {
        if (tag == null) {
            return;
        }
        if (disposables == null || disposables.isEmpty()) {
            return;
        }
        CompositeDisposable disposable = disposables.get(tag);
        // Removing the entry after disposing means a later add with the same tag starts a fresh
        // group instead of joining a disposed one.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            // 移除
            disposables.remove(tag);
        }
    }

    /**
     * 取消所有订阅
     */
    public void cancelAll() {
        if (disposables.isEmpty()) {
            return;
        }
        // Entries are removed through the iterator because removing from the map during iteration
        // would throw ConcurrentModificationException; entries already disposed stay in the map.
        Iterator<Map.Entry<Object, CompositeDisposable>> iterator = disposables.entrySet().iterator();

        while (iterator.hasNext()) {
            Object key = iterator.next().getKey();
            CompositeDisposable disposable = disposables.get(key);
            if (key != null && disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
                // 移除
                iterator.remove();
            }
        }
    }

    //---------------------------单例------------------------
    private DisposableManager() {
        disposables = new HashMap<>();
    }

    public static DisposableManager getInstance() {
        if (instance == null) {
            synchronized (DisposableManager.class) {
                if (instance == null) {
                    instance = new DisposableManager();
                }
            }
        }
        return instance;
    }
}
