/*
 * Keeps a string-resource patch for the SDK in step with a remote config and feeds its strings
 * into ResourceUpdateManager. checkUpdate and loadAsync both hand work to the single-thread
 * EXECUTOR, so checkAndDownload and loadRes run one at a time and share patchConfig, configUrl,
 * patchDir and loadedLocale without locks. checkAndDownload fetches the JSON config and checks its
 * SDK and resource versions against the stored one. It may then download, verify and unzip the
 * archive through downloadPatch and unzip, and it always ends by calling loadRes. loadRes walks
 * the extracted folders and passes each matching patch_strings.xml to parseStrings, which stores
 * the parsed pairs per language.
 */
package com.wellevia.global.core.update;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.wellevia.global.base.utils.FileUtils;
import com.wellevia.global.base.utils.JsonUtil;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.base.utils.SpUtil;
import com.wellevia.global.core.manager.SdkSessionManager;
import com.wellevia.global.core.moudle.record.RecordRegistry;
import com.wellevia.global.core.net.ApiServiceManager2;
import com.wellevia.global.core.net.OkHttpClientManager;
import com.wellevia.global.core.utils.AppUtils;
import com.wellevia.global.core.utils.LanguageUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ResUpdateManager {

    /**
     * One core thread and one maximum thread make a serial queue, and the 5-second keep-alive only
     * applies to threads beyond the core, so the single worker stays. With a queue bound of
     * Integer.MAX_VALUE, execute does not reject in practice, and tasks from checkUpdate and
     * loadAsync run in the order they were submitted.
     */
    public static final ThreadPoolExecutor EXECUTOR = new ThreadPoolExecutor(1, 1, 5, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(Integer.MAX_VALUE),
            new PatchThreadFactory("Single-ResUpdate", 3));

    /**
     * Names threads with the tag plus a counter that starts at 1, e.g. Single-ResUpdate1, and
     * gives each one the fixed priority passed in.
     */
    static final class PatchThreadFactory implements ThreadFactory {

        private final AtomicInteger threadNumber = new AtomicInteger(1);

        private final String threadTag;

        private final int priority;

        PatchThreadFactory(String threadTag, int priority) {
            this.threadTag = threadTag;
            this.priority = priority;
        }

        @Override
        public final Thread newThread(@NonNull Runnable r) {
            Thread newThread = new Thread(r, threadTag + threadNumber.getAndIncrement());
            // Non-daemon, so a running patch task keeps the JVM alive. The priority of 3 set by
            // EXECUTOR is below Thread.NORM_PRIORITY (5).
            newThread.setDaemon(false);
            newThread.setPriority(this.priority);
            return newThread;
        }
    }

    private static final String LOG_TAG = "---ResUpdateManager---";
    /**
     * Parsed remote config. checkAndDownload writes it, and downloadPatch and its download
     * callback read it, so it must be set before downloadPatch runs.
     */
    PatchConfig patchConfig;
    /**
     * Set as a side effect of needsPatch and used as the request URL in checkAndDownload, so
     * needsPatch must run before that task is queued.
     */
    String configUrl = null;
    /**
     * Built lazily as filesDir/global_patch and set back to null by reset.
     */
    String patchDir = null;
    private static final String PATCH_STRINGS_FILE = "patch_strings.xml";
    private static final String PATCH_DIR_NAME = "global_patch";
    /**
     * Language code last parsed by parseStrings, which loadRes uses to skip a locale it has
     * already applied. Empty means nothing is loaded and forces the next load.
     */
    private String loadedLocale = "";

    /**
     * Forgets the loaded state so the next loadRes re-reads the files and rebuilds patchDir; it
     * also empties ResourceUpdateManager.
     */
    public void reset() {
        loadedLocale = "";
        patchConfig = null;
        patchDir = null;
        ResourceUpdateManager.clear();
    }

    /**
     * Returns true only when the session has a non-empty patch URL, and any exception while
     * reading it counts as no patch. The URL is cached in configUrl for the download task.
     */
    public boolean needsPatch() {
        try {
            configUrl = SdkSessionManager.getInstance().getPatchUrl();
            if (TextUtils.isEmpty(configUrl)) {
                return false;
            }
        } catch (Exception e) {
            LogUtil.logDebug(LOG_TAG + "don't need patch,the cause is: \n" + e.toString());
            return false;
        }
        return true;
    }

    private static class SingletonHolder {
        private static ResUpdateManager instance = new ResUpdateManager();
    }

    public static ResUpdateManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Removes every trace of a patch: the extract folder, any res_patch*.zip left in filesDir and
     * the stored resource version, then resets the singleton's in-memory state. With the version
     * left empty, checkUpdate will not clear again and checkAndDownload falls back to its default
     * version.
     */
    private static void clearAllPatch(Context context) {
        FileUtils.deleteDir(new File(context.getFilesDir(), PATCH_DIR_NAME));
        File[] files = context.getFilesDir().listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().startsWith("res_patch") && file.getName().endsWith(".zip")) {
                    file.delete();
                }
            }
        }
        SpUtil.setString(context, "preference_param_res_version", "");
        ResUpdateManager.getInstance().reset();
        LogUtil.logDebug(LOG_TAG + "clearAllPatch success");
    }

    /**
     * Queues a load for the current locale. Because EXECUTOR is serial, it runs after any pending
     * check-and-download task.
     */
    public void loadAsync(final Context context) {
        if (!needsPatch()) {
            return;
        }
        EXECUTOR.execute((new Runnable() {
            public void run() {
                ResUpdateManager.this.loadRes(context, LocaleProvider.currentLocale());
            }
        }));
    }

    public void checkUpdate(final Context context) {
        String resVersion = SpUtil.getString(context, "preference_param_res_version", "");

        // A stored version that does not start with 4.200.0, e.g. 4.100.3, leads to the old patch
        // being wiped, while an empty value means nothing is stored and is left alone. The wipe
        // is queued on EXECUTOR ahead of the check.
        if (!TextUtils.isEmpty(resVersion) && !resVersion.startsWith("4.200.0")) {
            EXECUTOR.execute(new Runnable() {
                public void run() {
                    clearAllPatch(context);
                }
            });
        }
        if (!needsPatch()) {
            return;
        }
        final String url = configUrl;
        EXECUTOR.execute((new Runnable() {
            public void run() {
                configUrl = url;
                ResUpdateManager.this.checkAndDownload(context);
            }
        }));
    }

    private void loadRes(Context context, String locale) {
        // Quick exit when the strings for this locale are already in ResourceUpdateManager.
        if (locale.equals(loadedLocale)) {
            LogUtil.logDebug(LOG_TAG + "locale has been loaded:" + locale);
            return;
        }
        if (patchDir == null)
            patchDir = context.getFilesDir() + File.separator + PATCH_DIR_NAME;
        File patchFileDir = new File(patchDir);
        if (!patchFileDir.exists()) {
            LogUtil.logDebug(LOG_TAG + "loadRes res file is not exist");
            return;
        }
        File[] patchListFile = patchFileDir.listFiles();
        // An empty patch folder is deleted, so later calls stop at the exists check above.
        if (patchListFile.length == 0) {
            LogUtil.logWarn(LOG_TAG + "loadRes res file is exist but empty!");
            FileUtils.delete(patchFileDir);
            return;
        }
        // Old patched strings are cleared before loading, so only what this pass finds remains.
        ResourceUpdateManager.prepare(context);
        ResourceUpdateManager.clear();
        for (File resDir : patchListFile) {
            LogUtil.logDebug(LOG_TAG + "start load res from " + resDir.getAbsolutePath());
            if (resDir.getName().contains("res_patch")) {
                RecordRegistry.getSdkTracker().recordSimpleEvent("sdkResUpdateBegin");
                for (File languageDir : resDir.listFiles()) {
                    File configFile = new File(languageDir, PATCH_STRINGS_FILE);
                    if (!configFile.exists()) {
                        LogUtil.logWarn(LOG_TAG + PATCH_STRINGS_FILE + " is not exists: " + configFile.getAbsolutePath());
                        continue;
                    }

                    // Splits at the first dash only, so values-zh-rTW gives values and zh-rTW, and
                    // LanguageUtil normalizes the second part. A folder name without a dash is
                    // treated as English (en).
                    String[] splitArr = languageDir.getName().split("-", 2);
                    String languageCode = Locale.ENGLISH.getLanguage();
                    if (splitArr.length == 2) {
                        languageCode = LanguageUtil.fixLanguageCode(splitArr[1]);
                    }
                    try {
                        // An empty locale loads every language folder; otherwise only the folder
                        // whose code equals the locale is loaded.
                        if (!TextUtils.isEmpty(locale) && !languageCode.equals(locale)) {
                            LogUtil.logDebug(LOG_TAG + "local not match, do not load: " +
                                    "locale=" + locale + " languageCode=" + languageCode);
                            continue;
                        }
                        // A file over 1,048,576 bytes ends the whole load, not just this folder:
                        // later folders are skipped and loadedLocale keeps its old value.
                        if (configFile.length() > 1024 * 1024) {//string文件不大于1M
                            LogUtil.logDebug(LOG_TAG + "File oversize, size=" + configFile.length() + " file=" + configFile.getAbsolutePath());

                            RecordRegistry.getSdkTracker().recordDeviceEventWithError("sdkResSizeError", "size=" + configFile.length() + " file=" + configFile.getAbsolutePath());
                            return;
                        }
                        // parseStrings closes this stream in its finally block, so it is not
                        // closed here.
                        InputStream configStream = new FileInputStream(configFile);

                        parseStrings(languageCode, configStream);

                        LogUtil.logDebug(LOG_TAG + "loadRes res finish,locale=" + locale + " file=" + configFile.getAbsolutePath());
                    } catch (FileNotFoundException e) {
                        LogUtil.logError(LOG_TAG + e.getMessage());
                    }
                }
            } else {
                LogUtil.logDebug(LOG_TAG + "other res  " + resDir.getAbsolutePath());
            }
        }
    }

    /**
     * Writes the whole body stream to the file without appending; the result is whatever
     * FileUtils.writeStream reports.
     */
    private static Boolean downloadToFile(File file, ResponseBody body) throws Exception {
        return FileUtils.writeStream(file, body.byteStream(), false);
    }

    /**
     * Reads every string element into a map, using its name attribute as the key and its text as
     * the value, then hands the whole map to ResourceUpdateManager at once. Other tags are
     * ignored, and a duplicate name keeps its last value. On a parse or IO error nothing is saved
     * and loadedLocale keeps its old value. The stream is always closed.
     */
    private void parseStrings(String languageCode, InputStream larBlob) {
        Map<String, String> kvs = new HashMap<>(16);
        try {
            XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
            pullParserFactory.setNamespaceAware(true);
            XmlPullParser parser = pullParserFactory.newPullParser();
            parser.setInput(larBlob, "UTF-8");
            for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String name = parser.getName();
                        if ("string".equals(name)) {
                            String stringName = parser.getAttributeValue(null, "name");
                            // nextText moves the parser to the END_TAG of this element, so the
                            // loop's next() carries on after it.
                            String stringValue = parser.nextText();
                            kvs.put(stringName, stringValue);
                        }
                        break;
                }
            }
            // Saved only after the whole document has parsed, so a broken file never leaves a
            // partial set.
            ResourceUpdateManager.saveStrings(languageCode, kvs);
            loadedLocale = languageCode;
            LogUtil.logDebug(LOG_TAG + "loadRes res suc,locale=" + this.loadedLocale);
            RecordRegistry.getSdkTracker().recordSimpleEvent("sdkResUpdateSuccess");

        } catch (XmlPullParserException | IOException e) {
            String message = "XmlPullParser error\n" + e.getMessage();
            LogUtil.logError(LOG_TAG + message);
            RecordRegistry.getSdkTracker().recordDeviceEventWithError("sdkResUpdateError", e.getMessage());
            kvs.clear();
        } finally {
            if (larBlob != null) {
                try {
                    larBlob.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Extracts every zip entry under filePath and skips any entry that fails one of three path
     * checks: a literal ../ or ..\ in the name, a canonical path outside the target folder, or
     * FileUtils.isEntryInDir. Returns true once the loop ends. Any exception deletes the whole
     * filePath folder, including files already extracted, and returns false.
     */
    public static boolean unzip(File file, String filePath) {
        RecordRegistry.getSdkTracker().recordSimpleEvent("sdkResDecBegin");

        FileUtils.ensureDir(filePath);
        LogUtil.logDebug(LOG_TAG + " unZipAPk: fileName=" + file.getName());
        try (ZipFile zipFile = new ZipFile(file)) {
            Enumeration<?> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) entries.nextElement();

                String entryName = entry.getName();

                if (entryName.contains("../") || entryName.contains("..\\")) {
                    LogUtil.logError("---ResUpdateManager--- entryName: " + entryName + " contains illegal path traversal characters!");
                    continue;
                }

                String outputPath = new File(filePath, entryName).getCanonicalPath();
                String targetDirMananicalPath = new File(filePath).getCanonicalPath();

                // Appending the separator stops a sibling folder such as patch_other from passing
                // a prefix test against patch.
                if (!outputPath.startsWith(targetDirMananicalPath + File.separator)) {
                    LogUtil.logError("---ResUpdateManager--- entryName: " + entryName + " is trying to escape the target directory!");
                    continue;
                }

                if (!FileUtils.isEntryInDir(new File(filePath), entry.getName())) {
                    LogUtil.logError("---ResUpdateManager--- entryName: " + entry.getName() + " is dangerous!");
                    continue;
                }

                // Directory entries only create folders, and nothing is written for them.
                if (entry.isDirectory()) {
                    (new File(filePath, entry.getName())).mkdirs();
                    continue;
                }
                // Parent folders are created here because an archive may list files without
                // separate directory entries.
                File myFile = new File(filePath + File.separator + entry.getName());
                File parent = myFile.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                try (FileOutputStream fileOutputStream = new FileOutputStream(myFile);
                     BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream, FileUtils.BUFFER_SIZE);
                     BufferedInputStream bufferedInputStream = new BufferedInputStream(zipFile.getInputStream(entry))) {
                    int value;
                    byte[] bytes = new byte[FileUtils.BUFFER_SIZE];
                    while ((value = bufferedInputStream.read(bytes, 0, FileUtils.BUFFER_SIZE)) != -1) {
                        fileOutputStream.write(bytes, 0, value);
                    }
                }
            }
            RecordRegistry.getSdkTracker().recordSimpleEvent("sdkResDecSuccess");
            return true;
        } catch (Exception e) {
            LogUtil.logDebug(LOG_TAG + " unZipAPk: fileName=" + file.getName() + " failed\n" + e.getMessage());
            File fileDir = new File(filePath);
            FileUtils.deleteDir(fileDir);
            RecordRegistry.getSdkTracker().recordDeviceEventWithError("sdkResDecError", e.getMessage());
            return false;
        }
    }

    /**
     * Returns null when the asset cannot be opened; the error is only printed.
     */
    private InputStream openAsset(Context context, String assetName) {
        InputStream ins = null;
        try {
            ins = context.getAssets().open(assetName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ins;
    }

    /**
     * Runs on EXECUTOR. It downloads the JSON config from configUrl and accepts it only when its
     * SDK version equals 4.200.0 and its resource version starts with 4.200.0. It then compares
     * the config with the stored version to decide whether to call downloadPatch. Any exception,
     * including one caused by a null config, is tracked as a config error, and the finally block
     * always calls loadRes.
     */
    private void checkAndDownload(final Context context) {
        try {
            // Set here unconditionally so downloadPatch can build its extract path even if loadRes
            // has never run.
            patchDir = context.getFilesDir() + File.separator + PATCH_DIR_NAME;

            RecordRegistry.getSdkTracker().recordSimpleEvent("sdkResConfigDowBegin");
            Request mRequest = new Request.Builder()
                    .url(configUrl)
                    .build();
            Response response = OkHttpClientManager.getInstance().newCall(mRequest).execute();
            ResponseBody body = response.body();
            patchConfig = JsonUtil.fromJson(body.string(), PatchConfig.class);

            if (patchConfig != null) {
                RecordRegistry.getSdkTracker().recordSimpleEvent("sdkResConfigDowSuccess");
            }

            // A config built for another SDK version is ignored, and local files are left as they
            // are.
            if (!"4.200.0".equals(patchConfig.getSdkVersion())) {
                RecordRegistry.getSdkTracker().recordDeviceEventWithError("sdkVerCheckError", "sdkVersion:4.200.0 resVersion:" + patchConfig.getSdkVersion());
                LogUtil.logDebug(LOG_TAG + "sdkversion not match sdkVersion = 4.200.0 resVersion = " + patchConfig.getSdkVersion());
                return;
            }

            if (TextUtils.isEmpty(patchConfig.getResVersion()) || !patchConfig.getResVersion().startsWith("4.200.0")) {
                RecordRegistry.getSdkTracker().recordDeviceEventWithError("sdkResVerCheckError", " resVersion:" + patchConfig.getResVersion());
                LogUtil.logDebug(LOG_TAG + "patch version not valid = " + patchConfig.getResVersion());
                return;
            }

            // With no stored version, the default 4.200.0 is used in the comparison below.
            String currentPatchVersion = SpUtil.getString(context, "preference_param_res_version", "4.200.0");
            LogUtil.logDebug(LOG_TAG + "patchVersion = " + currentPatchVersion + " resVersion = " + patchConfig.getResVersion());

            // A result of -1 stops here; 0 downloads only when the patch folder is missing or
            // empty; any other result downloads.
            int compareResult = AppUtils.compareVersion(currentPatchVersion, patchConfig.getResVersion());
            if (compareResult == -1) {
                LogUtil.logDebug(LOG_TAG + "patchVersion>resVersion, needn't download");
                RecordRegistry.getSdkTracker().recordDeviceEventWithError("sdkResVerCheckError", "patchVersion:" + currentPatchVersion + " resVersion:" + patchConfig.getResVersion());
                return;
            }

            if (compareResult == 0) {
                LogUtil.logDebug(LOG_TAG + "patchVersion=resVersion");
                File patchDirFile = new File(patchDir);
                if (patchDirFile.exists() && patchDirFile.listFiles().length > 0) {
                    LogUtil.logDebug(LOG_TAG + "patch dir exist and include files needn't download");
                    return;
                }
            } else {
                LogUtil.logDebug(LOG_TAG + "patchVersion<resVersion: start download");
            }

            downloadPatch(context);

        } catch (Exception e) {
            RecordRegistry.getSdkTracker().recordDeviceEventWithError("sdkResConfigDowError", e.getMessage());
            LogUtil.logDebug(LOG_TAG + "don't need download,the cause is: \n" + e.toString());
        } finally {
            // Runs whether the config check returned early, threw or downloaded, so files already
            // on disk are applied; loadedLocale decides whether they are read again.
            loadRes(context, LocaleProvider.currentLocale());
        }
    }

    /**
     * Downloads each source in config order to filesDir/res_patchN.zip, where N is the source's
     * position, checks its MD5 against the config, stores the new resource version and extracts
     * the archive into patchDir/res_patchN. Each source uses its own zip and folder names.
     * Failures are only logged and tracked.
     */
    @WorkerThread
    public void downloadPatch(final Context context) {
        RecordRegistry.getSdkTracker().recordSimpleEvent("sdkResDowBegin");

        List<PatchConfig.PatchSource> sources = patchConfig.getSources();
        if (sources == null || sources.isEmpty()) {
            LogUtil.logDebug(LOG_TAG + Thread.currentThread().getName() + "sources is empty");
            RecordRegistry.getSdkTracker().recordDeviceEventWithError("sdkResDowError", "download failed: sources.isEmpty");
            return;
        }
        int sourceIndex = 0;
        for (final PatchConfig.PatchSource source : sources) {
            final int index = sourceIndex++;
            final String zipName = "res_patch" + index + ".zip";
            final String extractDirPath = this.patchDir + File.separator + "res_patch" + index;
            final File zipFile = new File(context.getFilesDir(), zipName);
            // Removes any old archive so the download is written into a new file.
            if (zipFile.exists()) {
                zipFile.delete();
            }
            ApiServiceManager2.downloadFileUrl(source.url)
                    .map(responseBody -> downloadToFile(zipFile, responseBody))
                    .subscribe(new Observer<Boolean>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(Boolean isDownloaded) {
                            if (isDownloaded != null && isDownloaded) {
                                RecordRegistry.getSdkTracker().recordSimpleEvent("sdkResDowSuccess");

                                // A mismatch deletes the archive and leaves the stored version
                                // unchanged, so a later check tries again.
                                String md5 = FileUtils.md5(zipFile);
                                if (!md5.equals(source.md5)) {
                                    RecordRegistry.getSdkTracker().recordDeviceEventWithError("sdkMD5CheckError", "download md:" + md5 + " config md5:" + source.md5);
                                    LogUtil.logDebug(LOG_TAG + Thread.currentThread().getName()
                                            + " download success but md5 is not same file md:"
                                            + md5 + " config md5:" + source.md5 + " zipName=" + zipName);
                                    zipFile.delete();
                                    return;
                                }
                                // The version is stored before extracting, so it is recorded even
                                // when unzip fails and deletes the folder.
                                SpUtil.setString(context, "preference_param_res_version", patchConfig.getResVersion());

                                boolean suc = unzip(zipFile, extractDirPath);
                                // On success loadedLocale is emptied so the next loadRes re-reads
                                // the new files. On failure it is set to the current locale, which
                                // makes loadRes skip that locale.
                                loadedLocale = suc ? "" : LocaleProvider.currentLocale();
                                LogUtil.logDebug(LOG_TAG + Thread.currentThread().getName()
                                        + " download success resVersion is:" + patchConfig.getResVersion());

                            } else {
                                LogUtil.logError(LOG_TAG + Thread.currentThread().getName() + " download failed");
                                RecordRegistry.getSdkTracker().recordDeviceEventWithError("sdkResDowError", "download failed");
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            LogUtil.logError(LOG_TAG + Thread.currentThread().getName() + "unknown error on download file:" + throwable.toString());
                            RecordRegistry.getSdkTracker().recordDeviceEventWithError("sdkResDowError", throwable.getMessage());
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }
}
