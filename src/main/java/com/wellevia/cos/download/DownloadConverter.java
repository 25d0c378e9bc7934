/*
 * Turns what a download receives into its result. Content marked encoded (x-cos-meta-encode,
 * whose text names the config key of the secret it was encrypted under) is decrypted with that
 * secret's key, else with the secret fetched for this download (fetchCosConfig); without either it
 * fails with "WP_COS: empty_cos_config". reset forgets the fetched secret before the next download.
 */
package com.wellevia.cos.download;

import android.content.Context;
import android.text.TextUtils;

import com.wellevia.cos.api.CosTaskCallBack;
import com.wellevia.cos.api.request.DownloadRequestParam;
import com.wellevia.cos.config.CosConfig;
import com.wellevia.cos.config.CosConfigManager;
import com.wellevia.cos.core.ContextHolder;
import com.wellevia.cos.core.UploadChecker;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import okhttp3.ResponseBody;

public class DownloadConverter<T> {

    private final Context context;
    private final CosTaskCallBack<T> callback;
    private volatile CosConfig config;

    public DownloadConverter(Context context, CosTaskCallBack<T> callback) {
        this.context = context;
        this.callback = callback;
    }

    void reset() {
        config = null;
    }

    /** Blocking: fetches and keeps the secret for uid (a failure reaches the callback); true when held. */
    boolean fetchCosConfig(String uid, DownloadRequestParam param) {
        if (!UploadChecker.requestTmpSecret(uid, param, callback)) {
            return false;
        }
        config = CosConfigManager.getInstance().getConfig(uid);
        return true;
    }

    @SuppressWarnings("unchecked")
    T decodeBody(String shouldDecode, ResponseBody body) throws IOException {
        return (T) new Encryptor().decryptBytes(body.bytes(), keyFor(shouldDecode));
    }

    /** Decrypts the file saved raw at tempPath into savePath and removes the temporary file and folder. */
    void decodeFile(String shouldDecode, String tempPath, String savePath, ContextHolder fileHelper,
                    Context context) throws IOException {
        File temp = new File(tempPath);
        byte[] plain = new Encryptor().decryptBytes(Files.readAllBytes(temp.toPath()), keyFor(shouldDecode));
        fileHelper.writeToFile(new ByteArrayInputStream(plain), savePath);
        temp.delete();
        temp.getParentFile().delete();
    }

    private String keyFor(String configKey) throws IOException {
        CosConfig named = CosConfigManager.getInstance().getConfig(configKey);
        CosConfig used = named != null ? named : config;
        if (used == null || TextUtils.isEmpty(used.getEncryptkey())) {
            throw new IOException("WP_COS: empty_cos_config");
        }
        return used.getEncryptkey();
    }
}
