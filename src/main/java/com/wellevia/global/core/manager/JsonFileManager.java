/*
 * Keeps the SDK's JSON caches on disk. Each public method picks a fixed file name and one of three
 * directories: internal files, internal cache, or FileUtils' disk cache dir. It then hands the
 * file and the target type to FileCacheUtil for an async or blocking read or write. The
 * init-config and third-account files get the app id from GlobalConfigManager as a suffix, so a
 * read finds the file only if it runs with the same app id as the write. loadAllConfigAsync reads
 * both of those caches on an IO thread and reports them together on the main thread.
 */
package com.wellevia.global.core.manager;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.wellevia.global.base.update.config.GlobalConfigManager;
import com.wellevia.global.base.utils.FileUtils;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.core.bean.AllConfigBean;
import com.wellevia.global.core.bean.AnnounceList;
import com.wellevia.global.core.bean.CountryCodeBean;
import com.wellevia.global.core.bean.GetConfigBean;
import com.wellevia.global.core.utils.FileCacheUtil;
import com.wellevia.global.login.ThirdAccountConfigBean;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 缓存json文件管理类
 */
public class JsonFileManager {

    /**
     * Lazy holder: the instance is built on the first getInstance call, and JVM class
     * initialisation makes that creation thread-safe.
     */
    private static class JsonFileManagerHolder {
        private static JsonFileManager INSTANCE = new JsonFileManager();
    }

    private JsonFileManager() {
    }

    public static JsonFileManager getInstance() {
        return JsonFileManagerHolder.INSTANCE;
    }

    /**
     * Cache file names; the init-config and third-account names get a "-" plus app id suffix at
     * runtime when an app id is set.
     */
    private static final String IP_LOCATION_FILE = "WelleVia_IpLocationData";
    private static final String COUNTRY_CODE_FILE = "WelleVia_CountryCodeCache";
    private static final String INIT_CONFIG_FILE = "SDKInitCache_4.200.0";
    private static final String THIRD_ACCOUNT_FILE = "ThirdAccountCache_4.200.0";
    private static final String LOGGED_EVENTS_FILE = "WelleVia_LoggedEvents";
    private static final String TRANSLATE_FILE = "translate_language.json";
    private static final String ANNOUNCE_BEFORE_FILE = "AnnounceCache_before";
    private static final String ANNOUNCE_AFTER_FILE = "AnnounceCache_after";

    /**
     * 保存ip地点信息
     */
    public void saveIpLocation(Context context, Map<String, String> userLocationInfo) {
        // Written to the app's private files directory, which Android does not clear under low
        // storage the way it may clear the cache dirs used elsewhere.
        FileCacheUtil.writeCacheAsync(filesFile(context, IP_LOCATION_FILE), userLocationInfo);
    }


    /**
     * 异步读取并转换为ip地点信息实例
     */
    public void getIpLocationAsync(
            final Context context,
            FileCacheUtil.LoadCallback<HashMap<String, String>> getDataCallback
    ) {
        // The anonymous TypeToken keeps the generic HashMap<String, String> type at runtime so the
        // JSON maps back to it; a class literal would lose the type arguments.
        FileCacheUtil.readCacheAsync(filesFile(context, IP_LOCATION_FILE),
                new TypeToken<HashMap<String, String>>() {
                }.getType(), getDataCallback);
    }

    private File filesFile(Context context, String name) {
        return new File(context.getFilesDir(), name);
    }

    /**
     * 保存获取到的sdkConfig信息
     */
    public void saveInitConfig(final Context context,
                               final GetConfigBean configBean) {
        // Example: app id "1001" writes INIT_CONFIG_FILE + "-1001" in the cache dir. With an empty
        // id the bare name is used, and getInitConfig finds that file only if the id is still
        // empty.
        String appId = GlobalConfigManager.getInstance().getAppId();
        String fileName = INIT_CONFIG_FILE;
        if (!TextUtils.isEmpty(appId)) {
            fileName = fileName + "-" + appId;
            LogUtil.logDebug("setInitConfigAsy = " + fileName);
        }
        FileCacheUtil.writeCacheAsync(cacheFile(context, fileName), configBean);
    }

    /**
     * 异步读取并转换为国家代码信息实例
     */
    public void getCountryCodeAsync(
            final Context context,
            FileCacheUtil.LoadCallback<CountryCodeBean> getDataCallback
    ) {
        // Reads from FileUtils' disk cache dir, the same location saveCountryCode writes to.
        FileCacheUtil.readCacheAsync(externalFile(context, COUNTRY_CODE_FILE), CountryCodeBean.class,
                getDataCallback);
    }

    /**
     * 保存获取到的国家代码信息
     */
    public void saveCountryCode(
            final Context context,
            CountryCodeBean countryCodeBean
    ) {
        FileCacheUtil.writeCacheAsync(
                externalFile(context, COUNTRY_CODE_FILE),
                countryCodeBean
        );
    }

    /**
     * 保存已记录事件列表
     */
    public void saveLoggedEvents(final Context context, List<String> lastFailedEventList) {
        // Stored in the internal cache dir and read back by getLoggedEventsAsync from the same
        // file.
        FileCacheUtil.writeCacheAsync(
                cacheFile(context, LOGGED_EVENTS_FILE),
                lastFailedEventList
        );
    }

    /**
     * 异步读取并转化为已记录事件列表
     */
    public void getLoggedEventsAsync(
            final Context context,
            FileCacheUtil.LoadCallback<List<String>> getDataCallback
    ) {
        FileCacheUtil.readCacheAsync(
                cacheFile(context, LOGGED_EVENTS_FILE),
                new TypeToken<List<String>>() {
                }.getType(),
                getDataCallback
        );
    }

    /**
     * 读取并转换为多语言翻译信息实例
     */
    public Map<String, String> loadTranslations(Context context) {
        Type type = new TypeToken<Map<String, String>>() {
        }.getType();
        // Blocking read from the bundled assets rather than a written cache; when the asset cannot
        // be opened, a null stream is passed on to readCache.
        return FileCacheUtil.<Map<String, String>>readCache(openAssetStream(context, TRANSLATE_FILE), type);
    }

    /**
     * An IOException is printed and swallowed, so the method returns null. This method does not
     * close the returned stream.
     */
    private InputStream openAssetStream(Context context, String name) {
        InputStream in = null;
        try {
            in = context.getAssets().open(name);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return in;
    }

    private File cacheFile(Context context, String name) {
        return new File(context.getCacheDir(), name);
    }

    private File externalFile(Context context, String name) {
        return new File(FileUtils.getDiskCacheDir(context), name);
    }

    /**
     * Blocking read on the calling thread; emitAllConfig calls it on the IO scheduler.
     */
    public ThirdAccountConfigBean getThirdAccountConfig(Context context) {
        String appId = GlobalConfigManager.getInstance().getAppId();
        String fileName = THIRD_ACCOUNT_FILE;
        if (!TextUtils.isEmpty(appId)) {
            fileName = fileName + "-" + appId;
            LogUtil.logDebug("getThirdConfigSyn = " + fileName);
        }
        File thirdAccountFile = cacheFile(context, fileName);
        return FileCacheUtil.readCache(thirdAccountFile, ThirdAccountConfigBean.class);
    }

    public GetConfigBean getInitConfig(Context context) {
        String appId = GlobalConfigManager.getInstance().getAppId();
        String fileName = INIT_CONFIG_FILE;
        if (!TextUtils.isEmpty(appId)) {
            fileName = fileName + "-" + appId;
            LogUtil.logDebug("getInitConfigSyn = " + fileName);
        }
        File initConfigFile = cacheFile(context, fileName);
        return FileCacheUtil.readCache(initConfigFile, GetConfigBean.class);
    }

    public void loadAllConfigAsync(final Context context,
                                   final FileCacheUtil.LoadCallback<AllConfigBean> callback) {
        // Both caches are read on an IO thread and the result is delivered on the main thread.
        // emitAllConfig emits either one item or one error, and RxJava routes an exception thrown
        // in subscribe to onError, so the callback sees one outcome.
        Observable.create(new ObservableOnSubscribe<AllConfigBean>() {
            @Override
            public void subscribe(ObservableEmitter<AllConfigBean> emitter) throws Exception {
                emitAllConfig(context, emitter);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AllConfigBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(AllConfigBean allConfigBean) {
                        if (callback != null) {
                            callback.onSuccess(allConfigBean);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onFail(e);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Init config is checked first, so if both caches are missing only the init-config error is
     * reported. An AllConfigBean is emitted only when both files were read.
     */
    private void emitAllConfig(Context context, ObservableEmitter<AllConfigBean> emitter) throws Exception {
        AllConfigBean allConfig;
        GetConfigBean config = getInitConfig(context);
        ThirdAccountConfigBean thirdConfig = getThirdAccountConfig(context);
        if (config == null) {
            emitter.onError(new IOException(String.format("initConfig cache file is no exits!")));
        } else if (thirdConfig == null) {
            emitter.onError(new IOException(String.format("thirdConfig cache file is no exits!")));
        } else {
            allConfig = new AllConfigBean(config, thirdConfig);
            emitter.onNext(allConfig);
            emitter.onComplete();
        }
    }

    /**
     * Uses the same file-name rule as setInitConfigAsync, so it finds the file only when the app
     * id is the one used for the write.
     */
    public void getInitConfigAsync(final Context context,
                                   FileCacheUtil.LoadCallback<GetConfigBean> getDataCallback) {
        String appId = GlobalConfigManager.getInstance().getAppId();
        String fileName = INIT_CONFIG_FILE;
        if (!TextUtils.isEmpty(appId)) {
            fileName = fileName + "-" + appId;
            LogUtil.logDebug("getInitConfigAsy = " + fileName);
        }
        File initConfigFile = cacheFile(context, fileName);
        FileCacheUtil.readCacheAsync(initConfigFile, GetConfigBean.class, getDataCallback);
    }

    /**
     * 保存获取到的第三方账号配置
     */
    public void saveThirdAccountConfig(final Context context,
                                       final ThirdAccountConfigBean thirdConfigBean) {
        String appId = GlobalConfigManager.getInstance().getAppId();
        String fileName = THIRD_ACCOUNT_FILE;
        if (!TextUtils.isEmpty(appId)) {
            fileName = fileName + "-" + appId;
            LogUtil.logDebug("setThirdConfigAsy = " + fileName);
        }
        FileCacheUtil.writeCacheAsync(cacheFile(context, fileName), thirdConfigBean);
    }

    public void getThirdAccountConfigAsync(final Context context,
                                           FileCacheUtil.LoadCallback<ThirdAccountConfigBean> getDataCallback) {
        String appId = GlobalConfigManager.getInstance().getAppId();
        String fileName = THIRD_ACCOUNT_FILE;
        if (!TextUtils.isEmpty(appId)) {
            fileName = fileName + "-" + appId;
            LogUtil.logDebug("getThirdConfigAsy = " + fileName);
        }
        File thirdAccountFile = cacheFile(context, fileName);
        FileCacheUtil.readCacheAsync(thirdAccountFile, ThirdAccountConfigBean.class, getDataCallback);
    }

    /**
     * Type 1 selects the "before" cache, and any other value, including 0 or a negative number,
     * selects the "after" cache. getAnnounceAsync uses the same rule, so a type reads back what
     * was saved under it.
     */
    public void saveAnnounce(final Context context, int type, AnnounceList announceBeanList) {
        if (type == 1) {
            FileCacheUtil.writeCacheAsync(
                    externalFile(context, ANNOUNCE_BEFORE_FILE),
                    announceBeanList
            );
        } else {
            FileCacheUtil.writeCacheAsync(
                    externalFile(context, ANNOUNCE_AFTER_FILE),
                    announceBeanList
            );
        }
    }

    /**
     * 异步读取并转化为公告集合实例
     *
     * @param type          公告类型
     * @param getDataCallback 回调
     */
    public void getAnnounceAsync(
            final Context context,
            int type,
            FileCacheUtil.LoadCallback<AnnounceList> getDataCallback
    ) {
        File announceFile;
        if (type == 1) {
            announceFile = externalFile(context, ANNOUNCE_BEFORE_FILE);
        } else {
            announceFile = externalFile(context, ANNOUNCE_AFTER_FILE);
        }
        FileCacheUtil.readCacheAsync(announceFile, AnnounceList.class, getDataCallback);
    }
}
