/*
 * Downloads a render config file from a URL into the app's private files directory under the fixed
 * name RenderConfig, and reports where that file is. downloadRenderConfig removes any old copy,
 * streams the response body to disk off the main thread, and logs the outcome on the main thread.
 * getRenderConfigPath then finds the file by the same directory and name, so both methods must
 * keep that name in step.
 */
package com.wellevia.global.core.moudle.render;

import android.content.Context;
import android.text.TextUtils;

import com.wellevia.global.base.utils.FileUtils;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.core.net.ApiServiceManager2;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import okhttp3.ResponseBody;

public class RenderConfigManager {
    private static final String TAG = "---GameRenderConfigManager---";

    /**
     * 获取渲染配置文件的路径，文件不存在时返回空字符串
     */
    public static String getRenderConfigPath(Context context) {
        // Same location the download writes to; "" means no file yet, for example before the first
        // download finishes or after a failed one.
        File file = new File(context.getFilesDir(), "RenderConfig");
        if (file.exists()) {
            return file.getPath();
        }
        return "";
    }

    /**
     * 配置样式文件的下载
     */
    public static void downloadRenderConfig(final Context context, String url) {
        // A null or empty URL returns early, so the existing file is left in place.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        final File file = new File(context.getFilesDir(), "RenderConfig");
        // 如果已经存在的文件,不管是否相同,下载之前先删除
        if (file.exists()) {
            // The old file is removed before the request, so a failed download leaves no file and
            // getRenderConfigPath then returns "".
            file.delete();
        }
        // Only the first subscribeOn takes effect, so the request and the file write run on the IO
        // scheduler; observeOn delivers onNext on the main thread.
        ApiServiceManager2.downloadUrl(url)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .map(responseBody -> saveRenderConfig(file, responseBody))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean isSuccess) {
                        if (isSuccess != null && isSuccess) {
                            LogUtil.logDebug(TAG + Thread.currentThread().getName() + " download success");
                        } else {
                            // Only a false result from writeStream lands here; exceptions from the
                            // request or the write go to onError, which logs them.
                            LogUtil.logError(TAG + Thread.currentThread().getName() + " download failed");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logError(TAG + Thread.currentThread().getName() + " download failed: " + e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private static Boolean saveRenderConfig(File saveFile, ResponseBody responseBody) throws Exception {
        // 处理保存文件
        return FileUtils.writeStream(saveFile, responseBody.byteStream(), false);
    }
}
