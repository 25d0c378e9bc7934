/*
 * Prepares a file or byte array for upload. In signed mode it encrypts the content with a key
 * taken from a temporary-secret config; in unsigned mode it passes the content through untouched.
 * Either way it reports an EncodeResult carrying the Base64 content, the length, and the path or
 * bytes. startEncode is the only entry point: it checks the callback and file, derives configKey
 * and uniFileName, then fetches or reuses the CosConfig stored under configKey before encodeCos
 * reads its encrypt key. Network work and encryption run in background Task callables, and results
 * reach the callback mostly through MainThreadRunner.
 */
package com.wellevia.cos.download;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.one.networksdk.ApiServiceManager;
import com.one.networksdk.utils.Logger;
import bolts.Continuation;
import bolts.Task;
import com.wellevia.cos.api.CosEncodeCallBack;
import com.wellevia.cos.api.request.EncodeResult;
import com.wellevia.cos.api.request.UploadRequestParam;
import com.wellevia.cos.bean.BaseHttpResponse;
import com.wellevia.cos.config.CosConfig;
import com.wellevia.cos.config.CosConfigManager;
import com.wellevia.cos.core.ContextHolder;
import com.wellevia.cos.core.CosSdkSettings;
import com.wellevia.cos.core.CosServiceCache;
import com.wellevia.cos.core.UploadChecker;
import com.wellevia.cos.net.service.CosApiService;
import com.wellevia.cos.util.ByteSource;
import com.wellevia.cos.util.CosUrlUtils;
import com.wellevia.cos.util.MainThreadRunner;
import retrofit2.Response;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * T is only forwarded to CosEncodeCallBack; no method here uses it otherwise.
 */
public class EncodeUploader<T> {

    private static final String TAG = "cossdk-upimp";

    /**
     * Null until startEncode stores it; every later step reads uid, api type, business folder and
     * credentials from it, so no other method may run first.
     */
    private UploadRequestParam uploadParam;

    private String uniFileName;
    private String businessKey;
    /**
     * Key under which CosConfigManager holds the CosConfig for this api type, business folder and
     * uid; it is used both to store a fetched secret and to read the encrypt key back.
     */
    private String configKey;

    /**
     * The constructors set exactly one of filePath and fileBytes; wherever both are checked, a
     * non-empty filePath takes priority.
     */
    private String filePath;
    private byte[] fileBytes;

    private boolean isPrivate;
    /**
     * Whole megabytes, rounded down by integer division, e.g. 5,500,000 bytes / 1024 / 1024 = 5;
     * it stays 0 for byte-array input because checkFileAccessible only measures files.
     */
    private long fileSizeMb;
    /**
     * True selects the secret-and-encrypt path; false reports the source unchanged.
     */
    private boolean sign;

    private CosEncodeCallBack<T> callback;

    private Context context;

    /**
     * Nothing is validated here; the path is only checked when startEncode runs.
     */
    public EncodeUploader(@NonNull Context context, @NonNull String filePath,
                          @NonNull CosEncodeCallBack<T> callBack) {
        this.filePath = filePath;
        this.callback = callBack;
        this.context = context;
    }

    public EncodeUploader(@NonNull Context context, @NonNull byte[] fileBytes,
                          @NonNull CosEncodeCallBack<T> callBack) {
        this.fileBytes = fileBytes;
        this.callback = callBack;
        this.context = context;
    }

    /**
     * Signed: fetch a temporary secret unless the cos service is already initialized, then encode.
     * Unsigned: report the source file or bytes as they are.
     */
    private void requestTmpSecretAndEncode() {

        // The signed branch needs a CosConfig with an encrypt key, so it first makes sure one is
        // stored under configKey.
        if (sign) { // 需要签名

            // The init check and any secret request run inside a Task callable because
            // requestTmpSecret blocks on a synchronous HTTP call; the continuation then decides
            // whether to encode.
            Task.call(new Callable<Boolean>() {
                @Override
                public Boolean call() {

                    // When the param carries no sign result, a null key is passed to the init
                    // check instead of configKey.
                    String key = TextUtils.isEmpty(uploadParam.getSignResult())
                            ? null : configKey;

                    if (!UploadChecker.isCosServiceInit(uploadParam.getUid(),
                            uploadParam.getApiType(), uploadParam.getBusinessFolder(),
                            key, isPrivate, fileSizeMb)) {
                        // The boolean returned here is what the continuation inspects; every false
                        // return from requestTmpSecret has already posted its own onFail.
                        return requestTmpSecret();
                    }
                    Logger.d(TAG, "isInitCosService is true");
                    return true;
                }
            }, com.wellevia.qcloud.a.e.d.b).continueWith(new Continuation<Boolean, Object>() {

                @Override
                public Object then(Task<Boolean> task) {

                    // task.isFaulted() is tested first; in that case the text of task.getError() is sent as
                    // failure 7005 and nothing is encoded.
                    if (task.isFaulted()) {
                        callback.onFail(7005,
                                "WP_COS: " + task.getError().toString());
                    } else {

                        // Encoding runs only when task.getResult() is true. The other path only logs,
                        // since requestTmpSecret has already reported its failure and a second
                        // onFail here would report it twice.
                        if (task.getResult()) {
                            encodeCos(uploadParam, true);
                        } else {
                            Logger.d(TAG, "requestTmpSecret return false!");
                        }
                    }

                    return null;
                }
            }, com.wellevia.qcloud.a.e.d.a);

        } else { // 无签名，文件不需要加解密
            // Unsigned uploads skip the secret and the encryption and report the original path or
            // bytes.
            notifyEncodeResult(filePath, fileBytes);
        }
    }


    /**
     * A non-empty path wins over the byte array, the same priority used in initFileNames and
     * encodeCos.
     */
    private ByteSource createUploadSource(String filePath, byte[] fileBytes) {
        if (!TextUtils.isEmpty(filePath)) {
            return new ByteSource(new File(filePath), 0, -1L);
        }

        return new ByteSource(fileBytes, 0, -1L);
    }

    /**
     * Blocking call made from the background callable. It builds the request parameters, signs
     * them with the app id and key, asks the temp-secret endpoint, and on success stores the
     * returned CosConfig under configKey. Each failure posts its own onFail to the main thread and
     * returns false, so callers only need to stop.
     */
    private boolean requestTmpSecret() {

        final Map<String, String> params = new HashMap<>(6);
        // uid and token are optional and are added URL-encoded only when non-empty; the other five
        // entries are always put.
        if (!TextUtils.isEmpty(uploadParam.getUid())) {
            params.put("uid", CosUrlUtils.encodeParam(uploadParam.getUid()));
        }

        if (!TextUtils.isEmpty(uploadParam.getToken())) {
            params.put("token", CosUrlUtils.encodeParam(uploadParam.getToken()));
        }
        params.put("businessType", uploadParam.getBusinessFolder());
        params.put("objectType",
                CosUrlUtils.getObjectType(uploadParam.getApiType()));
        params.put("mediaId",
                CosSdkSettings.getInstance().getInitConfig().getMediaId());
        params.put("channelId",
                CosSdkSettings.getInstance().getInitConfig().getChannelId());
        params.put("sdkVersion", "1.52.0.0");

        // Runs after every entry has been added, so signParams receives the complete map.
        UploadChecker.signParams(params, uploadParam.getAppId(), uploadParam.getAppKey());

        try {
            // execute() waits for the response on the current thread, which is why this method is
            // only reached from a background Task.
            Response<BaseHttpResponse<CosConfig>> response = ApiServiceManager.getInstance()
                    .obtainService(CosApiService.class)
                    .getTmpSecret(CosUrlUtils.getTmpSecretUrl(CosSdkSettings.getInstance().getInitConfig().getHost()),
                            params).execute();

            BaseHttpResponse<CosConfig> baseResponse = response.body();

            Logger.d(TAG, "callGetTmpSync onResponse");

            // Success needs a body, code 0 and a non-null result; anything else falls through to
            // the failure handling below.
            if (baseResponse != null && baseResponse.getCode() == 0 &&
                    baseResponse.getResult() != null) {

                // A signed upload whose new config has no encrypt key cannot be encrypted, so it
                // fails with 7003 before anything is stored.
                if (sign && TextUtils.isEmpty(baseResponse.getResult().getEncryptkey())) {
                    MainThreadRunner.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFail(7003,
                                    "WP_COS: businessis sign,but param is encrypt");
                        }
                    });
                    return false;
                }

                // If a config is already stored for configKey, its CosServiceCache entry is
                // removed before the uid is updated and the new config is put in its place.
                if (CosConfigManager.getInstance().getConfig(configKey) != null) {
                    CosServiceCache.getInstance().remove(configKey);
                }
                CosConfigManager.getInstance().updateUid(uploadParam.getUid());
                CosConfigManager.getInstance().putConfig(configKey, baseResponse.getResult());
                Logger.d(TAG, "callGetTmpSync onResponse:" + baseResponse.getResult());
                return true;
            }

            final int failCode;
            final String failMessage;

            // A null body yields 7002 with the HTTP status and message joined by a colon, e.g.
            // "500:Internal Server Error"; otherwise the server's own code and message are passed
            // on.
            if (baseResponse == null) {
                failCode = 7002;
                failMessage = response.code() + ":" + response.message();
            } else {
                failCode = baseResponse.getCode();
                failMessage = baseResponse.getMessage();
            }

            Logger.d(TAG, "callGetTmpSync onFailure");
            MainThreadRunner.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFail(failCode, "WP_COS: " + failMessage);
                }
            });
            return false;

        } catch (final Exception e) {
            Logger.d(TAG, "callGetTmpSync" + e);
            MainThreadRunner.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFail(7005,
                            "WP_COS: " + String.valueOf(e));
                }
            });
            return false;
        }
    }

    /**
     * Must run after uploadParam is set. It derives both keys from api type, business folder and
     * uid, and keeps a caller-supplied unique file name when there is one.
     */
    private void initFileNames() {

        businessKey = CosUrlUtils
                .buildRuleKey(uploadParam.getApiType(), uploadParam.getBusinessFolder());
        configKey = CosUrlUtils.getConfigKey(uploadParam.getApiType(),
                uploadParam.getBusinessFolder(), uploadParam.getUid());

        uniFileName = uploadParam.getUniFileName();

        // With no name supplied, one is derived from the path, else from the bytes; with neither,
        // uniFileName stays empty and only an error is logged.
        if (TextUtils.isEmpty(uniFileName)) { //为空，生成uniname
            if (!TextUtils.isEmpty(filePath)) {
                uniFileName = CosUrlUtils.getUniFileName(filePath);
            } else if (fileBytes != null) {
                uniFileName = CosUrlUtils.getUniFileNameOfBytes(fileBytes);
            } else {
                Logger.e(TAG, "init unifile name error, filePath and bytes all empty");
            }
        }
    }

    /**
     * Returns silently if UploadChecker rejects the callback, and stops if the file check fails,
     * which has already called onFail. uploadParam and sign are stored before initFileNames and
     * the secret step, because both read them.
     */
    public void startEncode(UploadRequestParam uploadParam, boolean sign) {

        if (!UploadChecker.checkCallback(this.callback)) {
            return;
        }

        this.uploadParam = uploadParam;
        this.sign = sign;

        if (!checkFileAccessible(filePath)) {
            return;
        }

        initFileNames();

        requestTmpSecretAndEncode();
    }

    /**
     * Reached from the continuation once a config should be stored under configKey. It checks that
     * config and its encrypt key again, marks the key used, then encrypts on a background Task and
     * hands the output to notifyEncodeResult.
     */
    private void encodeCos(UploadRequestParam uploadParam, boolean isDecrypt) {

        CosConfig cosConfig = CosConfigManager.getInstance().getConfig(configKey);
        // A missing config is reported as 7003 here instead of being dereferenced inside the task
        // below.
        if (cosConfig == null) {
            MainThreadRunner.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFail(7003,
                            "WP_COS: CosConfig is null in encodeCos method");
                }
            });
            return;
        }

        if (sign && TextUtils.isEmpty(cosConfig.getEncryptkey())) {
            MainThreadRunner.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFail(7003,
                            "WP_COS: businessis sign,but param is encrypt.method in encodeCos");
                }
            });
            return;
        }

        // The inner check is always true here, because an empty key on a signed upload has already
        // returned above.
        if (sign) {
            if (!TextUtils.isEmpty(cosConfig.getEncryptkey())) {
                CosConfigManager.getInstance().markUsed(configKey);
            }
        }


        Task.call(new Callable<Object>() {
            public Object call() {

                Encryptor encryptor = new Encryptor();
                // The config is read again inside the task, so the key used is whatever is stored
                // under configKey when the task actually runs.
                String key = CosConfigManager.getInstance().getConfig(configKey).getEncryptkey();
                String resultPath = null;
                byte[] resultByte = null;
                if (!TextUtils.isEmpty(filePath)) {

                    // File input is encrypted into the app cache directory and yields a path; byte
                    // input is encrypted in memory and yields bytes.
                    resultPath = encryptor.encryptFile(ContextHolder.getCacheDir(context),
                            filePath, key);

                    if (resultPath == null) {
                        MainThreadRunner.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFail(7003,
                                        String.format("WP_COS: %s is empty",
                                                "target file empty,when encodeImpl"));
                            }
                        });
                        return null;
                    }

                } else {
                    resultByte = encryptor.encryptBytes(fileBytes, key);

                    if (resultByte == null) {
                        MainThreadRunner.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFail(7003,
                                        String.format("WP_COS: %s is empty",
                                                "target bytes empty,when encodeImpl"));
                            }
                        });
                        return null;
                    }
                }

                // Exactly one of resultPath and resultByte is non-null here, and that decides
                // which kind of ByteSource notifyEncodeResult builds.
                notifyEncodeResult(resultPath, resultByte);

                return null;
            }
        }, com.wellevia.qcloud.a.e.c.a);

    }


    /**
     * Reads the content through a ByteSource to get the Base64 text and length, then posts
     * onSuccess on the main thread. Path and bytes are copied into the result as given, so one of
     * them is always null.
     */
    private void notifyEncodeResult(String resultPath, byte[] resultByte) {
        try {
            ByteSource byteSource = createUploadSource(resultPath, resultByte);

            final EncodeResult result = new EncodeResult();
            result.setFileBase64(byteSource.toBase64());
            result.setFileBytes(resultByte);
            result.setFilePath(resultPath);
            result.setFileLength(byteSource.getLength());

            MainThreadRunner.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(result);
                }
            });

        } catch (IOException e) {
            // An IOException while reading the source is reported as 7003, and onSuccess is never
            // posted.
            MainThreadRunner.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFail(7003,
                            "error when get md5 in EncodeImp");
                }
            });
            e.printStackTrace();
        }
    }

    /**
     * Only file paths are checked; an empty path, as with byte input, passes straight through. A
     * missing file reports 7009 and an unreadable one 7008, both on the calling thread rather than
     * via MainThreadRunner. Any exception is printed and the method still returns true.
     */
    private boolean checkFileAccessible(String filePath) {

        try {
            if (!TextUtils.isEmpty(filePath)) {

                File file = new File(filePath);

                if (!file.exists()) {
                    callback.onFail(7009,
                            "WP_COS:file not found");
                    return false;
                }

                if (!file.canRead()) {
                    callback.onFail(7008,
                            "WP_COS:no permission to read file");
                    return false;
                }

                fileSizeMb = file.length() / 1024 / 1024;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }



}
