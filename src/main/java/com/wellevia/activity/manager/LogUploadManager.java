/*
 * The log upload of the log page (uploadLogFile, reportDebugSDKLogFiles): the SDK's persistent log is
 * flushed (when it is on), then its files (external cache, folder PersistentLog) and the attachments the page names
 * are posted with the page's description to the SDK server (<sdk_domain>/c/api/activity/uploadLog,
 * signed like the SDK's calls: files as a JSON object of name → Base64 content). The page is answered
 * {code 0, result {fileCount}} or the error.
 */
package com.wellevia.activity.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.wellevia.activity.models.FeedbackInfo;
import com.wellevia.activity.net.HttpCallback;
import com.wellevia.activity.net.HttpRequest;
import com.wellevia.activity.utils.FileActionUtils;
import com.wellevia.activity.utils.FileHelper;
import com.wellevia.activity.utils.Logger;
import com.wellevia.jsbridge.JsCallback;
import com.wellevia.log.IFlushLogCallback;
import com.wellevia.log.ILog;
import com.wellevia.log.LogFactory;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Gathers the SDK's persistent log files and any attachment paths a page names, and posts them as
 * one signed form whose files field is a JSON object of Base64 contents. uploadLog first asks the
 * log to flush so pending lines reach disk; post then collects, encodes, signs and sends. Each
 * path through post answers the page's JsCallback once: -7 when no host is known or a file cannot
 * be read, -3 when the request fails, else the file count.
 */
public class LogUploadManager {
    static final String UPLOAD_PATH = "/c/api/activity/uploadLog";
    private static final LogUploadManager INSTANCE = new LogUploadManager();

    public static LogUploadManager getInstance() {
        return INSTANCE;
    }

    public void uploadLog(final Context context, final FeedbackInfo info, final JsCallback callback) {
        ILog log = LogFactory.createLog();
        if (!log.getLogSwitch()) {
            // a log that is off has nothing pending and never answers a flush
            post(context, info, callback);
            return;
        }
        // Posting waits for the flush callback, so the files hold the last lines, and post runs on
        // whichever thread the log calls back on.
        log.flushLog(new IFlushLogCallback() {
            @Override
            public void onComplete() {
                post(context, info, callback);
            }
        });
    }

    private void post(Context context, FeedbackInfo info, final JsCallback callback) {
        ActivityManager2 manager = ActivityManager2.getInstance();
        String host = manager.getSdkHost();
        // The host is null when init was never called or got an empty domain, and then there is no
        // server to post to.
        if (TextUtils.isEmpty(host)) {
            FileActionUtils.sendError(-7, "activity sdk not initialised", callback);
            return;
        }
        List<File> files = new ArrayList<>();
        // getExternalCacheDir can return null. collect skips a null or missing folder, so the
        // upload may carry only attachments or no files at all.
        File logDir = context.getExternalCacheDir() == null ? null : new File(context.getExternalCacheDir(), "PersistentLog");
        collect(logDir, files);
        // An attachment path may be a folder, which collect walks recursively.
        for (String path : info.attachmentPaths) {
            collect(new File(path), files);
        }
        JSONObject contents = new JSONObject();
        try {
            for (File file : files) {
                String name = file.getName();
                // Equal names from different folders get a counter prefix: a second a.log becomes
                // 1_a.log and a third 2_a.log, so no file overwrites another in the object.
                for (int n = 1; contents.has(name); n++) {
                    name = n + "_" + file.getName();
                }
                // Whole files are read into memory, and a single unreadable file stops the upload
                // before any request is made.
                contents.put(name, Base64.encodeToString(Files.readAllBytes(file.toPath()), Base64.NO_WRAP));
            }
        } catch (IOException | JSONException e) {
            FileActionUtils.sendError(-7, "log files unreadable: " + e.getMessage(), callback);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("appId", manager.getAppId());
        params.put("t", String.valueOf(System.currentTimeMillis()));
        params.put("description", info.description == null ? "" : info.description);
        params.put("files", contents.toString());
        // The sign covers the other four fields, files included, so it is computed last and then
        // added.
        params.put("sign", FileHelper.getSign(params, manager.getEncryptKey()));
        HttpRequest request = new HttpRequest(manager.getSdkDomain() + UPLOAD_PATH, HttpRequest.HttpMethod.POST);
        for (Map.Entry<String, String> param : params.entrySet()) {
            request.addParam(param.getKey(), param.getValue());
        }
        // Counted before sending. On any successful request the page gets this count, and the
        // server's body is only logged.
        final int count = files.size();
        request.execute(new HttpCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.d("log upload: " + result);
                FileActionUtils.sendResult("fileCount", String.valueOf(count), callback);
            }

            @Override
            public void onFailure(Throwable throwable) {
                FileActionUtils.sendError(-3, "log upload failed: " + throwable.getMessage(), callback);
            }
        });
    }

    /**
     * Depth-first walk that adds plain files. listFiles returns null on an I/O error, and such a
     * folder is skipped.
     */
    private static void collect(File file, List<File> into) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            for (int i = 0; children != null && i < children.length; i++) {
                collect(children[i], into);
            }
        } else {
            into.add(file);
        }
    }
}
