/*
 * Downloads one stored object for a request parameter and hands it to a CosTaskCallBack, either as
 * bytes or decoded object or as a saved file. downloadByParam resolves a RuleConfig in the
 * background and builds the CDN URL with an optional cut rule. download then picks a route: a HEAD
 * check, a COSuniqueID query with a config lookup, or a direct request. downloadByUrl adds uid or
 * signature parameters for public buckets, and requestDownload runs the GET and saves or decodes
 * the body. Every route shares requestParam, ruleConfig and a RequestTracker entry keyed by the
 * unique identifier, which terminal outcomes remove and which checkCancelled reads to stop work.
 */
package com.wellevia.cos.download;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.one.networksdk.ApiServiceManager;
import com.one.networksdk.progress.ProgressListener;
import com.one.networksdk.utils.Logger;
import bolts.Continuation;
import bolts.Task;
import com.wellevia.cos.api.CosTaskCallBack;
import com.wellevia.cos.api.request.DownloadRequestParam;
import com.wellevia.cos.core.ContextHolder;
import com.wellevia.cos.core.CosSdkSettings;
import com.wellevia.cos.core.RequestTracker;
import com.wellevia.cos.config.CosConfig;
import com.wellevia.cos.config.CosConfigCache;
import com.wellevia.cos.config.CosConfigManager;
import com.wellevia.cos.config.RuleConfig;
import com.wellevia.cos.util.CosUrlUtils;
import com.wellevia.cos.util.IdGenerator;
import com.wellevia.cos.net.service.CosDynamicApiService;
import com.wellevia.cos.net.service.CosGetHeadService;
import okhttp3.Headers;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.Callable;

/**
 * The callback, context, requestParam and ruleKey fields used below are inherited from
 * BaseDownloadTask and are assigned by the constructors and downloadByParam.
 */
public class DownloadImp<T> extends BaseDownloadTask<T, DownloadRequestParam> {

    private final static String TAG = "cossdk-DownloadImp";
    public static Boolean enabled = false;

    /**
     * Built with the same callback as this task; it is reset at the start of each download,
     * fetches CosConfig for a uid, and turns encoded bodies and files into results.
     */
    final DownloadConverter<T> converter;
    /**
     * 协助文件操作类
     */
    private final ContextHolder fileHelper;

    /**
     * Outcome codes of the background lookup in appendUidAndDownload: FROM_CONFIG when a valid
     * CosConfig is already held, FROM_RULE when converter.fetchCosConfig succeeds; any other value
     * ends the download without proceeding.
     */
    private static final Long RESULT_FAILED = 0L;
    private static final Long RESULT_FROM_RULE = 1L;
    private static final Long RESULT_FROM_CONFIG = 2L;

    /**
     * Filled only by downloadByParam, from the settings cache or fetchRuleConfig; read for the CDN
     * host, cut rule and fallback pictures, and null when downloadByUrl is called directly, so the
     * picture getters then fall back to request values or "".
     */
    RuleConfig ruleConfig;

    /**
     * Only the four-argument constructor sets it; when non-empty, download takes the HEAD-check or
     * uid route, and checkHeadsAndDownload appends it to unencoded files.
     */
    private String cutRule;

    /**
     * This constructor leaves requestParam unset, so downloadByParam must run before download or
     * downloadByUrl, because requestDownload and checkCancelled read requestParam's unique
     * identifier.
     */
    public DownloadImp(@NonNull Context context, @NonNull CosTaskCallBack<T> callBack) {
        this.callback = callBack;
        this.context = context;
        converter = new DownloadConverter<>(context, callBack);
        fileHelper = new ContextHolder();
    }

    /**
     * 返回违规图片地址，请求参数优先，其次取规则配置
     */
    final String getSpamPicture(){
        // The request's spam picture wins over the rule config's. For example, with the request
        // value empty and a rule value "s.png", it returns "s.png"; with both empty it returns "",
        // which requestDownload treats as having no fallback.
        Logger.d(TAG, "downloadByParam getSpamPicture = " + requestParam.getSpamPicture());
        if(!TextUtils.isEmpty(requestParam.getSpamPicture())){
            return requestParam.getSpamPicture();
        }else if(ruleConfig != null && !TextUtils.isEmpty(ruleConfig.getSpamPicture())){
            return ruleConfig.getSpamPicture();
        }
        return "";
    }

    public DownloadImp(@NonNull Context context, @NonNull DownloadRequestParam requestParam,
                       @NonNull CosTaskCallBack<T> callBack, @Nullable String cuteRule) {
        this.requestParam = requestParam;
        this.callback = callBack;
        this.context = context;
        this.cutRule = cuteRule;
        converter = new DownloadConverter<>(context, callBack);
        fileHelper = new ContextHolder();
    }

    /**
     * No preparation is needed here; downloadByParam stores the parameter and derives ruleKey
     * itself.
     */
    @Override
    void prepareRequest(DownloadRequestParam requestParam) {
    }

    /**
     * Runs a rule-config lookup on the executor passed first, then continues on the second
     * executor to build the URL and call download; the tracker registration comes first so
     * cancellation can be seen before any network call.
     */
    public void downloadByParam(DownloadRequestParam param, @Nullable final String savePath) {
        this.requestParam = param;
        ruleKey = CosUrlUtils.buildRuleKey(requestParam.getApiType(), requestParam.getBusinessFolder());
        RequestTracker.getInstance().register(requestParam.getUniqueIdentifier());

        Task.call(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The settings cache is tried first; only on a miss does fetchRuleConfig(true)
                // run, and the task yields true exactly when ruleConfig ends up non-null.
                ruleConfig = CosSdkSettings.getInstance().getRuleConfig(ruleKey);
                if (ruleConfig == null) {
                    ruleConfig = fetchRuleConfig(true);
                    if (ruleConfig == null) {
                        return false;
                    } else {
                        return true;
                    }
                }
                return true;
            }
        }, com.wellevia.qcloud.a.e.d.b)
            .continueWith(new Continuation<Boolean, Object>() {
                @Override
                public Object then(Task<Boolean> task) {
                    // A thrown exception in the lookup arrives here as a faulted task; it is
                    // reported as 7005 with the error text and the tracker entry is dropped.
                    if (task.isFaulted()) {
                        RequestTracker.getInstance().remove(requestParam.getUniqueIdentifier());
                        callback.onFail(7005, "WP_COS: " + task.getError().toString());
                        return null;
                    } else if (task.getResult()) {
                        // 请求tmpSecret 成功
                        String accessUrl = CosUrlUtils.joinPath(new String[] {
                            "https://" + ruleConfig.getCndHost(),
                            requestParam.getCosPath(),
                            requestParam.getUniFileName()
                        });

                        if (!TextUtils.isEmpty(requestParam.getCutRule())) {
                            accessUrl = accessUrl + "?" + requestParam.getCutRule();
                        }else if(!TextUtils.isEmpty(ruleConfig.getCutRule())){
                            accessUrl = accessUrl + "?" + ruleConfig.getCutRule();
                        }

                        Logger.d(TAG, "downloadByParam convert accessUrl = " + accessUrl);
                        // checkCancelled already reports 7010 to the callback, so returning is all
                        // that is left to do.
                        if(checkCancelled()){
                            return null;
                        }
                        download(accessUrl, savePath);

                    } else {
                        // 请求tmpSecret 失败了
                        RequestTracker.getInstance().remove(requestParam.getUniqueIdentifier());
                        callback.onFail(7005, "WP_COS: " + (task.getError() == null ? "empty rule config" : task.getError().toString()));
                        Logger.d(TAG, "requestTmpSecret return false!");
                    }
                    return null;
                }
            }, com.wellevia.qcloud.a.e.d.a);
    }

    // bucketAcl 为 1 时返回 true
    private boolean isPublicBucket() {
        // A null requestParam counts as not public, so downloadByUrl then sends the URL unchanged.
        if (requestParam != null) {
            if (requestParam.getBucketAcl() == 1) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * With an empty cutRule every bucket goes straight to downloadByUrl. With a cutRule, a private
     * bucket is HEAD-checked at the plain URL; a public bucket with no signature is HEAD-checked
     * at the URL plus COSuniqueID; a public bucket with a signature skips the HEAD check.
     */
    public void download(String accessUrl, @Nullable final String savePath) {
        // The converter keeps state between downloads, so it is reset before each new URL.
        converter.reset();
        if (requestParam != null) {
            Logger.d(TAG, "bucketAcl=" + requestParam.getBucketAcl() + "cuteRule=" + cutRule);
        }
        if (!TextUtils.isEmpty(cutRule)) {
            if (!isPublicBucket()) {
                checkHeadsAndDownload(accessUrl, accessUrl, savePath);

            } else if (TextUtils.isEmpty(requestParam.getSignResult())) {
                appendUidAndDownload(accessUrl, new DownloadStep() {
                    @Override
                    void proceed(String uidUrl) {
                        checkHeadsAndDownload(uidUrl, accessUrl, savePath);
                    }
                }, 1);
            } else {
                downloadByUrl(accessUrl, savePath, true);
            }
        } else {
            downloadByUrl(accessUrl, savePath, true);
        }

    }

    /**
     * The HEAD request goes to uidUrl, which may carry COSuniqueID, but the following GET starts
     * from accessUrl; downloadByUrl then adds any uid or signature again for public buckets.
     */
    private void checkHeadsAndDownload(String uidUrl, String accessUrl, String savePath) {
        ApiServiceManager.getInstance().obtainService(CosGetHeadService.class).getHeadsInfoByUrl(uidUrl).enqueue(new Callback<Void>() {
            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                RequestTracker.getInstance().remove(requestParam.getUniqueIdentifier());
                callback.onFail(7005, "WP_COS: " + (t == null ? "WP_COS: Net Error" : t.getMessage()));
                return;
            }

            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                int statusCode = response.code();
                // Any status other than 200 is passed to the callback as the error code with the
                // HTTP reason message, so codes such as 404 reach the caller unchanged.
                if (statusCode != 200) {
                    RequestTracker.getInstance().remove(requestParam.getUniqueIdentifier());
                    callback.onFail(statusCode, response.message());
                } else {
                    Headers headers = response.headers();
                    Logger.d(TAG, "headers=" + headers);
                    // When the object carries x-cos-meta-encode, the cut rule is left off and the
                    // file is fetched as stored.
                    if (headers.names().contains("x-cos-meta-encode")) {
                        downloadByUrl(accessUrl, savePath, true);
                    } else {
                        StringBuilder sb;
                        if (cutRule.startsWith("?")) {
                            sb = new StringBuilder();
                            sb.append(accessUrl);
                        } else {
                            sb = new StringBuilder();
                            sb.append(accessUrl);
                            sb.append("?");
                        }
                        String accessUrlAndCutUrl = sb.append(cutRule).toString();
                        downloadByUrl(accessUrlAndCutUrl, savePath, true);
                    }
                }
            }
        });
    }

    /**
     * Picks how the URL is completed before requestDownload. A public bucket without a signature
     * gets COSuniqueID through appendUidAndDownload, and a public bucket with a signature gets
     * COSuniqueAuth and optional COSuniqueToken. Any other bucket sends the URL as given. decode
     * only controls whether a failed response may fall back to rule pictures.
     */
    public void downloadByUrl(String accessUrl, @Nullable final String savePath, boolean decode) {
        if (requestParam != null) {
            Logger.d(TAG, "bucketAcl_two=" + requestParam.getBucketAcl());
        }
        Logger.d(TAG, "[downloadByUrl] downloadUrl=" + accessUrl + ", savePath=" + savePath + ", =" + decode);
        if (isPublicBucket() && TextUtils.isEmpty(requestParam.getSignResult())) {
            // Only proceedDownload is overridden, matching the type 0 passed below; savePath and
            // decode ride on the step because the lookup may finish on another thread.
            DownloadStep downloadStep = new DownloadStep() {
                @Override
                void proceedDownload(String url, String savePath, boolean decode) {
                    requestDownload(url, savePath, decode);
                }
            };
            downloadStep.decode = decode;
            downloadStep.savePath = savePath;
            appendUidAndDownload(accessUrl, downloadStep, 0);
        } else if (isPublicBucket() && !TextUtils.isEmpty(requestParam.getSignResult())) {
            try {
                URL url = null;

                url = new URL(accessUrl);

                String urlQueryStr = url.getQuery();

                if (urlQueryStr != null && urlQueryStr.contains("COSuniqueAuth")) {
                    requestDownload(accessUrl, savePath, decode);
                    return;
                }

                StringBuffer sb = new StringBuffer();

                if (urlQueryStr == null) {
                    sb.append("?");
                } else {
                    sb.append("&");
                }
                String base64Str = null;
                Logger.d(TAG, "before add sign");
                try {
                    // The signature string is converted with the platform default charset and
                    // encoded with the URL-safe Base64 alphabet, so '+' and '/' do not appear in
                    // the query value.
                    base64Str = Base64.encodeToString(requestParam.getSignResult().getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
                } catch (Exception e) {
                    e.printStackTrace();
                    RequestTracker.getInstance().remove(requestParam.getUniqueIdentifier());
                    callback.onFail(7005, "base64Str exception");
                    return;
                }
                Logger.d(TAG, "before add sign");
                sb.append("COSuniqueAuth");
                sb.append("=");
                sb.append(base64Str);
                if (!TextUtils.isEmpty(requestParam.getToken())) {
                    sb.append("&");
                    sb.append("COSuniqueToken");
                    sb.append("=");
                    sb.append(requestParam.getToken());
                }
                String newUrl = accessUrl + sb.toString();
                requestDownload(newUrl, savePath, decode);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                RequestTracker.getInstance().remove(requestParam.getUniqueIdentifier());
                callback.onFail(7005, "MalformedURLException exception");
                return;
            }
        } else {
            // Private buckets, and calls with no requestParam, use the URL exactly as passed in.
            requestDownload(accessUrl, savePath, decode);
        }
    }

    /**
     * Adds COSuniqueID to the URL and makes sure a valid CosConfig for that uid is cached before
     * continuing. type 0 continues through proceedDownload with the step's savePath and decode;
     * any other type calls proceed with the new URL.
     */
    private void appendUidAndDownload(String requestUrl, DownloadStep downloadStep, int type) {
        URL url = null;
        try {
            url = new URL(requestUrl);
            String urlQueryStr = url.getQuery();

            // A URL whose query already contains COSuniqueID is not changed again, so the uid is
            // added at most once.
            if (urlQueryStr == null || !urlQueryStr.contains("COSuniqueID")) {
                String uid = CosUrlUtils.getConfigKey(requestParam.getApiType(), requestParam.getBusinessFolder(), requestParam.getUid());
                String uidUrl = requestUrl;

                uidUrl = uidUrl + (uidUrl.contains("?") ? "&COSuniqueID=" + uid : "?COSuniqueID=" + uid);
                Logger.d(TAG, "url after contact uid=" + uidUrl);
                // Fast path: a config that is present and inside its time window is put into
                // CosConfigCache, and the step runs at once on the current thread.
                CosConfig cosConfig = CosConfigManager.getInstance().getConfig(uid);
                if (cosConfig == null || !isConfigValid(cosConfig)) {
                    String finalUidUrl = uidUrl;
                    // Slow path on a background executor. The manager is checked again because it
                    // may have been filled since the first check, and only then is the converter
                    // asked to fetch a config for this uid and request.
                    Task.call(new Callable<Long>() {
                        @Override
                        public Long call() {
                            CosConfig cosConfig = CosConfigManager.getInstance().getConfig(uid);
                            if (cosConfig != null && isConfigValid(cosConfig)) {
                                CosConfigCache.getInstance().put(uid, cosConfig);
                                return RESULT_FROM_CONFIG;
                            }
                            if (converter.fetchCosConfig(uid, requestParam)) {
                                return RESULT_FROM_RULE;
                            }
                            return RESULT_FAILED;
                        }
                    }, com.wellevia.qcloud.a.e.c.b).continueWith(new Continuation<Long, Object>() {
                        @Override
                        public Object then(Task<Long> task) {
                            // A faulted task has a null result, so faults and RESULT_FAILED both
                            // end in the else branch and drop the tracker entry.
                            if (task.getResult() != null && (task.getResult().equals(RESULT_FROM_RULE) || task.getResult().equals(RESULT_FROM_CONFIG))) {
                                if (downloadStep != null) {
                                    if (type == 0) {
                                        // finalUidUrl is the effectively final copy of uidUrl that
                                        // the anonymous classes can capture.
                                        downloadStep.proceedDownload(finalUidUrl, downloadStep.savePath, downloadStep.decode);
                                    } else {
                                        downloadStep.proceed(finalUidUrl);
                                    }
                                }
                            } else {
                                RequestTracker.getInstance().remove(requestParam.getUniqueIdentifier());
                                if (task.isFaulted()) {
                                    callback.onFail(7005, "WP_COS: " + task.getError().getMessage());
                                }
                            }

                            return null;
                        }
                    }, com.wellevia.qcloud.a.e.d.a);
                } else {
                    CosConfigCache.getInstance().put(uid, cosConfig);
                    if (downloadStep != null) {
                        if (type == 0) {
                            downloadStep.proceedDownload(uidUrl, downloadStep.savePath, downloadStep.decode);
                        } else {
                            downloadStep.proceed(uidUrl);
                        }
                    }
                }
            } else if (downloadStep != null) {
                if (type == 0) {
                    downloadStep.proceedDownload(requestUrl, downloadStep.savePath, downloadStep.decode);
                } else {
                    downloadStep.proceed(requestUrl);
                }
            }

        } catch (MalformedURLException e) {
            e.printStackTrace();
            RequestTracker.getInstance().remove(requestParam.getUniqueIdentifier());
            callback.onFail(7005, "MalformedURLException exception");
        }

    }

    /**
     * Creates the GET call with a progress listener that forwards progress to the callback. It
     * binds the call to the tracker so a cancel can abort it, and on a 200 response it hands the
     * body to a background task that either returns the content or saves it to savePath.
     */
    final void requestDownload(String url, @Nullable final String savePath, boolean decode) {
        final String finalUrl = url;

        ProgressListener listener = new ProgressListener() {
            @Override
            public void onProgress(long progress, long total) {
                callback.onProgress(progress, total);
            }
        };

        Call<ResponseBody> call = ApiServiceManager.getInstance().obtainService(CosDynamicApiService.class).downLoadByUrl(finalUrl, listener);
        // The call exists but is not yet enqueued, so a cancel seen here stops the request before
        // any traffic and before binding.
        if(checkCancelled()){
            return;
        }

        RequestTracker.getInstance().bindCall(requestParam.getUniqueIdentifier(), call);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                RequestTracker.getInstance().remove(requestParam.getUniqueIdentifier());
                // A call cancelled through the tracker also ends here; isCanceled separates it so
                // the caller receives 7010 instead of 7005.
                if (call != null && call.isCanceled()) {
                    Logger.d(TAG, "onFailure cancel.");
                    callback.onFail(7010, "cancel this task.");
                } else {
                    callback.onFail(7005, "WP_COS: " + (t == null ? "WP_COS: Net Error" : t.getMessage()));
                }
            }

            @Override
            public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                // A cancel may arrive while the response is in flight, so it is checked again
                // before any body is read.
                if (checkCancelled()) {
                    if (response.body() != null) {
                        response.body().close();
                    }
                    return;
                }
                int statusCode = response.code();

                Logger.d(TAG, "downloadByParam statusCode = " + statusCode + ", isHandleRule = " + decode + ", requestParam.getApiType() = " +requestParam.getApiType());
                if (statusCode != 200) {
                    // Fallback applies only when decode is true and the rule flag for the API type
                    // is "1". A 403 switches to the spam picture, and any other failure status
                    // switches to the default picture. The fallback URL is fetched with decode
                    // false, so a failing fallback reports onFail instead of falling back again.
                    if (decode && CosUrlUtils.getRuleFlag(requestParam.getApiType()).equals("1")) {
                        if(statusCode == HttpURLConnection.HTTP_FORBIDDEN){
                            String spamPicture = getSpamPicture();
                            Logger.d(TAG, "downloadByParam spamPicture = " + spamPicture);
                            if(!TextUtils.isEmpty(spamPicture)) {
                                Logger.e(TAG, "下载合规处理");
                                // decode 传 false，避免再次走规则处理
                                downloadByUrl(spamPicture ,savePath , false);
                                return;
                            }
                        }else {
                            String defaultPicture = getDefaultPicture();
                            Logger.d(TAG, "downloadByParam defaultPicture = " + defaultPicture);
                            if (!TextUtils.isEmpty(defaultPicture)) {
                                Logger.e(TAG, "下载失败处理");
                                // decode 传 false，避免再次走规则处理
                                downloadByUrl(defaultPicture, savePath, false);
                                return;
                            }
                        }
                    }
                    // No fallback picture: the failure is reported.
                    RequestTracker.getInstance().remove(requestParam.getUniqueIdentifier());
                    callback.onFail(statusCode, response.message());
                } else {
                    final String shouldDecode;    // 判断是否需要解密
                    Headers headers = response.headers();
                    // When the header is present, its Base64 value is decoded to text and passed
                    // to the converter for decoding. A null shouldDecode means the body is used as
                    // received.
                    if (headers != null && headers.names().contains("x-cos-meta-encode")) {
                        // 文件需要解密
                        String headerValue = headers.get("x-cos-meta-encode");
                        Logger.d(TAG, "downloadByParam headerValue = " + headerValue);
                        shouldDecode = new String(Base64.decode(headerValue, Base64.DEFAULT));
                    } else {
                        shouldDecode = null;
                    }

                    Task downloadTask = null;
                    Continuation continuation = null;

                    // With no save path, the content itself becomes the result. An unencoded body
                    // is returned as byte[] cast to T, so T must accept byte[] in that case. An
                    // encoded body goes through converter.decodeBody.
                    if (TextUtils.isEmpty(savePath)) {
                        // 不需要保存文件
                        downloadTask = Task.call((new Callable<T>() {
                            @Override
                            public T call() throws IOException {
                                ResponseBody responseBody = response.body();

                                if (TextUtils.isEmpty(shouldDecode)) {
                                    if (responseBody != null) {

                                        byte[] bytes = responseBody.bytes();
                                        Logger.d(TAG, "bytes.length = " + bytes.length);

                                        return (T) bytes;
                                    } else {
                                        // A missing body is raised as an IOException, which faults
                                        // the task and ends as onFail 7005 with this message.
                                        throw new IOException("result == null");
                                    }
                                }

                                return converter.decodeBody(shouldDecode, responseBody);
                            }
                        }), com.wellevia.qcloud.a.e.c.a);

                        continuation = new Continuation<T, Object>() {
                            @Override
                            public Object then(Task<T> task) {
                                // The tracker entry is removed before any callback, so every
                                // outcome of this task also ends tracking.
                                RequestTracker.getInstance().remove(requestParam.getUniqueIdentifier());
                                if (task == null || task.isFaulted()) {
                                    if (task != null && task.getError() != null) {
                                        Logger.e(TAG, task.getError().getMessage());
                                    }
                                    // The error message "WP_COS: empty_cos_config" goes to
                                    // onEmptyConfig, which does nothing, so the caller receives no
                                    // callback for that case.
                                    if (task != null && task.getError() != null && "WP_COS: empty_cos_config".equals(task.getError().getMessage())) {
                                        onEmptyConfig();
                                    } else {
                                        if (task != null) {
                                            Logger.d(TAG, "task != null task.getError == null");
                                            callback.onFail(7005, "WP_COS: " + (task.getError()==null?"WP_COS: Net Error":task.getError().getMessage()));
                                        } else {
                                            callback.onFail(7005, "WP_COS: WP_COS: Net Error");
                                        }
                                    }
                                } else {
                                    callback.onSuccess(task.getResult());
                                }
                                return null;
                            }
                        };
                    } else {

                        // With a save path, saveBody writes the file on the worker executor, and
                        // success reports savePath instead of the content.
                        downloadTask = Task.call(new Callable<Boolean>() {
                            @Override
                            public Boolean call() throws IOException {
                                return saveBody(response.body(), savePath, shouldDecode);
                            }
                        }, com.wellevia.qcloud.a.e.c.a);

                        continuation = new Continuation<Boolean, Object>() {
                            @Override
                            public Object then(Task<Boolean> task) {
                                RequestTracker.getInstance().remove(requestParam.getUniqueIdentifier());
                                // saveBody returns true when it completes, so a null or false
                                // result here means the task faulted, usually with an IOException
                                // from writing or decoding.
                                if (task == null || task.getResult() == null || !task.getResult()) {
                                    if (task != null && task.getError() != null) {
                                        Logger.e(TAG, task.getError().getMessage());
                                    }
                                    if (task != null && task.getError() != null && "WP_COS: empty_cos_config".equals(task.getError().getMessage())) {
                                        Logger.d(TAG, "doNothing()");
                                        onEmptyConfig();
                                    } else {
                                        if (task != null) {
                                            Logger.d(TAG, "task != null task.getError == null");
                                            callback.onFail(7005, "WP_COS: " + (task.getError()==null?"WP_COS: Net Error":task.getError().getMessage()));
                                        } else {
                                            callback.onFail(7005, "WP_COS: WP_COS: Net Error");
                                        }
                                    }
                                } else {
                                    callback.onSuccess(savePath);
                                }
                                return null;
                            }
                        };
                    }

                    // 启动下载
                    downloadTask.continueWith(continuation, com.wellevia.qcloud.a.e.d.a);
                }
            }
        });
    }

    /**
     * Same priority as getSpamPicture: the request's default picture first, then the rule
     * config's, else "", in which case requestDownload has no fallback to try.
     */
    final String getDefaultPicture(){
        if(!TextUtils.isEmpty(requestParam.getDefaultPicture())){
            return requestParam.getDefaultPicture();
        }else if(ruleConfig != null && !TextUtils.isEmpty(ruleConfig.getDefaultPicture())){
            return ruleConfig.getDefaultPicture();
        }
        return "";
    }

    /**
     * Continuation hooks for appendUidAndDownload, with empty bodies so each caller overrides only
     * the one matching its type. The savePath and decode fields are read only on the type 0 path.
     */
    public class DownloadStep {
        public String savePath;
        public boolean decode;

        void proceed(String uidUrl) {

        }

        void proceedDownload(String uidUrl, @Nullable String savePath, boolean decode) {

        }
    }

    /**
     * A config is valid from its start time until 120 before its expiry, compared in the same
     * units as the config's times. For example, start 1000 and expiry 2000 accept timestamps 1000
     * through 1880, so a config about to expire is refreshed early.
     */
    private boolean isConfigValid(CosConfig cosConfig) {
        long currTimestamp = com.wellevia.qcloud.a.c.d.a();
        if (currTimestamp >= cosConfig.getStartTime() && currTimestamp <= (cosConfig.getExpiredTime() - 120)) {
            return true;
        }

        return false;
    }

    /**
     * 配置为空时不做处理
     */
    final void onEmptyConfig() {

    }

    /**
     * 文件下载保存方法
     *
     * @param rawBody 从网络请求拿到的数据
     */
    @WorkerThread
    private boolean saveBody(ResponseBody rawBody, String savePath, String shouldDecode) throws IOException {
        Logger.d(TAG, "downloadByParam convert savePath = " + savePath);
        String tempPath = savePath;
        // Path generation, and for encoded files creating and filling the temporary file, run
        // under a class-wide lock, so concurrent downloads in this process do this step one at a
        // time.
        synchronized (DownloadImp.class) {
            if (shouldDecode != null) {
                String uuidStr = IdGenerator.generate();
                File f = new File(savePath);
                tempPath = f.getParentFile().getAbsolutePath() + "/cos_down/" + uuidStr + "/" + System.currentTimeMillis() + f.getName();
                fileHelper.createFile(tempPath, true);
                fileHelper.writeToFile(rawBody.byteStream(), tempPath);
            } else {
                String uuidStr = IdGenerator.generate();
                File f = new File(savePath);
                tempPath = f.getParentFile().getAbsolutePath() + "/cos_down/" + uuidStr + "/" + System.currentTimeMillis() + f.getName();
            }
        }

        if (shouldDecode == null) {
            Logger.d(TAG, "shouldDecode is false,步骤生成tempPath=" + tempPath);

            // An unencoded body is streamed to the temporary path, and fileHelper then moves it to
            // savePath.
            fileHelper.writeAndMove(rawBody.byteStream(), tempPath, savePath);
        }

        if (shouldDecode != null) {
            // 逆向后保存文件到指定路径
            Logger.d(TAG, "downloadByParam start to covert " + tempPath + "-->" + savePath);
            // An encoded body was already written raw to tempPath inside the lock; the converter
            // reads it, applies shouldDecode, and writes the result to savePath.
            converter.decodeFile(shouldDecode, tempPath, savePath, fileHelper, context);
        }
        return true;
    }

    /**
     * Asks the tracker whether this request was cancelled and, if so, reports 7010 itself, so
     * callers only need to return. It reads requestParam's unique identifier, so requestParam must
     * be set.
     */
    final boolean checkCancelled(){
        boolean isCancel = RequestTracker.getInstance().isCancelled(requestParam.getUniqueIdentifier());
        Logger.d(TAG, "checkDownloadMethodIsCancel isCancel = " + isCancel);
        if(isCancel && callback != null) {
            callback.onFail(7010, "cancel this task.");
        }
        return isCancel;
    }

}
