/*
 * Persists objects as JSON text in files and reads them back, from a File or an InputStream,
 * converting through JsonUtil with either a Class or a reflective Type. The synchronous readCache,
 * readStream and writeCache do the actual work. The async variants wrap them in two ways. Reads
 * run inside an RxJava Observable on the io scheduler, and a null result becomes an IOException
 * passed to LoadCallback.onFail. Writes become fire-and-forget tasks on ThreadPoolUtil. Strings
 * are handled specially: they are written verbatim, and returned raw when String.class is
 * requested.
 */
package com.wellevia.global.core.utils;

import androidx.annotation.UiThread;

import com.wellevia.global.base.utils.FileUtils;
import com.wellevia.global.base.utils.JsonUtil;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.base.utils.ThreadPoolUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;

/**
 * 文件工具类
 */
public class FileCacheUtil {

    private static final String TAG = "--FileCacheUtil--";

    /**
     * Stream form of readCache (bundled assets): a null stream, like a missing file, gives null.
     */
    public static <T> T readCache(InputStream inputStream, Type typeOfT) {
        if (inputStream == null) {
            return null;
        }
        return JsonUtil.fromJson(FileUtils.readString(inputStream), typeOfT);
    }

    /**
     * 读取磁盘的文件
     *
     * @param cacheFile     文件
     * @param typeOfT       典型，类型
     * @param <T>           T
     * @return              T
     */
    public static <T> T readCache(File cacheFile, Type typeOfT) {
        // A missing file yields null rather than an exception; the async wrappers later turn that
        // null into an error.
        if (!FileUtils.exists(cacheFile)) {
            return null;
        }

        String txt = FileUtils.readString(cacheFile);
        LogUtil.logDebug(TAG + "read cache form " + cacheFile.getName() + ":\n" + txt);
        // The whole file text is logged at debug level before parsing. Whatever fromJson returns,
        // including null, is passed straight through.
        return JsonUtil.fromJson(txt, typeOfT);
    }

    /**
     * 安静地写入文件/缓存
     *
     * @param cacheFile     文件
     * @param data          数据
     */
    private static void writeCacheQuietly(File cacheFile, Object data) {
        // Discards writeCache's boolean result; it is used by writeCacheAsync, where no caller
        // waits for an outcome.
        writeCache(cacheFile, data);
    }

    /**
     * 写入文件/缓存
     *
     * @param cacheFile     文件
     * @param data          数据
     * @param <T>           T
     * @return              布尔
     */
    public static <T> boolean writeCache(File cacheFile, T data) {
        // A null file or null data writes nothing and reports false, so a cache file cannot be
        // cleared by writing null.
        if (cacheFile == null || data == null) {
            return false;
        }

        String content;
        // Strings go to disk verbatim rather than as a quoted JSON string, which is what lets
        // readCache with String.class hand them back unchanged.
        if (data instanceof String) {
            content = (String) data;
        } else {
            content = JsonUtil.toJson(data);
        }
        LogUtil.logDebug(TAG + "write cache to " + cacheFile.getName() + ":\n" + content);
        // The false flag means overwrite, not append, so each write replaces the whole file; the
        // result is whatever FileUtils.writeString reports.
        return FileUtils.writeString(cacheFile, content, false);
    }

    /**
     * 读流
     *
     * @param in            输入流
     * @param typeOfT       典型，类型
     * @param <T>           T
     * @return              T
     */
    public static <T> T readStream(InputStream in, Type typeOfT) {
        // A null stream yields null. Otherwise the stream is read fully as text before parsing.
        if (in == null) {
            return null;
        }

        String txt = FileUtils.readString(in);
        LogUtil.logDebug(TAG + "read content: " + txt);
        return JsonUtil.fromJson(txt, typeOfT);
    }

    /**
     * 读流
     *
     * @param in            输入流
     * @param classOfT      class类
     * @param <T>           T
     * @return              T
     */
    public static <T> T readStream(InputStream in, Class<T> classOfT) {
        if (in == null) {
            return null;
        }

        String txt = FileUtils.readString(in);
        LogUtil.logDebug(TAG + "read content: " + txt);

        // String.class skips JSON parsing so plain text comes back exactly as read; the unchecked
        // cast holds because T is String in that case.
        if (classOfT == String.class) {
            return (T) txt;
        }

        return JsonUtil.fromJson(txt, classOfT);
    }

    /**
     * 读缓存
     *
     * @param cacheFile     文件
     * @param classOfT      class类
     * @param <T>           T
     * @return              T
     */
    public static <T> T readCache(File cacheFile, Class<T> classOfT) {
        // Works like the Type overload except for the String.class shortcut below, which returns
        // the raw text of, for example, a file written by writeCache with a String.
        if (!FileUtils.exists(cacheFile)) {
            return null;
        }

        String txt = FileUtils.readString(cacheFile);
        LogUtil.logDebug(TAG + "read cache form " + cacheFile.getName() + ":\n" + txt);

        if (classOfT == String.class) {
            return (T) txt;
        }
        return JsonUtil.fromJson(txt, classOfT);
    }

    /**
     * 读缓存
     *
     * @param cacheFile     文件
     * @param classOfT      class类
     * @param loadCallback  加载回调
     * @param <T>           T
     */
    @UiThread
    public static <T> void readCacheAsync(File cacheFile, Class<T> classOfT, LoadCallback<T> loadCallback) {
        // create defers the read until subscribe. subscribeOn moves the read to the io scheduler,
        // and observeOn delivers onSuccess or onFail on the main thread. Exceptions thrown inside
        // emitCache are routed to onError by RxJava, so they reach onFail as well.
        Observable
                .<T>create(emitter -> emitCache(cacheFile, classOfT, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<T>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(T t) {
                        // A null callback is allowed; the read still runs and its result is
                        // dropped.
                        if (loadCallback != null) {
                            loadCallback.onSuccess(t);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadCallback != null) {
                            loadCallback.onFail(e);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 发送缓存内容
     *
     * @param cacheFile         文件
     * @param classOfT          class类
     * @param observableEmitter 可观察发射器
     * @param <T>               T
     * @throws Exception        异常
     */
    private static <T> void emitCache(File cacheFile, Class<T> classOfT, ObservableEmitter<T> observableEmitter) throws Exception {
        // readCache returns null both for a missing file and when the parsed value is null, so
        // both cases surface as the same IOException naming the file.
        final T value = readCache(cacheFile, classOfT);

        if (value == null) {
            observableEmitter.onError(new IOException(String.format("%s is no exits!", cacheFile.getName())));
        } else {
            // onNext followed by onComplete, so each subscription delivers exactly one value or
            // one error.
            observableEmitter.onNext(value);
            observableEmitter.onComplete();
        }
    }

    /**
     * 读流，异步
     *
     * @param in            输入流
     * @param classType     class类
     * @param loadCallback  加载回调
     * @param <T>           T
     */
    public static <T> void readStreamAsync(InputStream in, Type classType, LoadCallback<T> loadCallback) {
        // Defers readStream until subscription and schedules it on the io scheduler; a null result
        // or a thrown exception reaches loadCallback.onFail.
        Observable.<T>create(emitter -> emitStream(in, classType, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<T>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(T t) {
                        if (loadCallback != null) {
                            loadCallback.onSuccess(t);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadCallback != null) {
                            loadCallback.onFail(e);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 发送流
     *
     * @param in                输入流
     * @param classType         class类
     * @param observableEmitter 可观察的发射器
     * @param <T>               T
     * @throws Exception        异常
     */
    private static <T> void emitStream(InputStream in, Type classType, ObservableEmitter<T> observableEmitter) throws Exception {
        // A null stream and a null parse result both end in the IOException below.
        final T val = readStream(in, classType);

        if (val == null) {
            observableEmitter.onError(new IOException("inputStream is no null!"));
        } else {
            observableEmitter.onNext(val);
            observableEmitter.onComplete();
        }
    }

    /**
     * 读缓存，异步
     *
     * @param cacheFile     文件
     * @param type          类型标签
     * @param loadCallback  加载回调
     * @param <T>           T
     */
    @UiThread
    public static <T> void readCacheAsync(File cacheFile, Type type, LoadCallback<T> loadCallback) {
        // Type overload of readCacheAsync, for generic targets that a Class cannot express; the
        // scheduling and error handling are the same.
        Observable
                .<T>create(emitter -> emitCache(cacheFile, type, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<T>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(T t) {
                        if (loadCallback != null) {
                            loadCallback.onSuccess(t);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadCallback != null) {
                            loadCallback.onFail(e);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 发送缓存内容
     *
     * @param cacheFile         文件
     * @param type              类型标签
     * @param observableEmitter 可观察的发射器
     * @param <T>               T
     * @throws Exception        异常
     */
    private static <T> void emitCache(File cacheFile, Type type, ObservableEmitter<T> observableEmitter) throws Exception {
        // Calls the Type overload of readCache, so there is no String shortcut here and the text
        // always goes through fromJson.
        final T value = readCache(cacheFile, type);

        if (value == null) {
            observableEmitter.onError(new IOException(String.format("%s is no exits!", cacheFile.getName())));
        } else {
            observableEmitter.onNext(value);
            observableEmitter.onComplete();
        }
    }

    /**
     * 写缓存，异步
     *
     * @param cacheFile     文件
     * @param data          数据
     * @param <T>           T
     */
    public static <T> void writeCacheAsync(File cacheFile, T data) {
        // Returns at once. The write runs on the shared pool with its outcome discarded, and
        // nothing orders it against a later readCache of the same file.
        ThreadPoolUtil.execute(() -> writeCacheQuietly(cacheFile, data));
    }

    /**
     * Receives the outcome of the async reads: exactly one of onSuccess or onFail per call, and
     * onSuccess never receives null.
     */
    public interface LoadCallback<T> {
        /**
         * 成功
         *
         * @param result    结果
         */
        void onSuccess(T result);

        /**
         * 失败
         *
         * @param e         异常
         */
        void onFail(Throwable e);


    }
}
