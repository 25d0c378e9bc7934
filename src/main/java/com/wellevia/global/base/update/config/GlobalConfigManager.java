/*
 * Holds the per-app configuration parsed from an XML asset whose name is built from the appId. The
 * file uses resource-style tags: string, integer, string-array, array and item. One process-wide
 * instance loads the file once through initialize, then stores scalars and arrays in a
 * ConfigRepository. ConfigReader uses isInitialized, getString and getStringArray to read them. A
 * non-empty appId marks the manager as loaded, and it is set as soon as the asset opens, before
 * parsing finishes.
 */
package com.wellevia.global.base.update.config;

import android.content.Context;
import android.text.TextUtils;

import com.wellevia.global.base.utils.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class GlobalConfigManager {

    private static final String LOG_TAG = "---GlobalConfigManager---";

    /**
     * Asset path prefix. The appId and ".xml" are appended to it, so the files are expected under
     * the assets "global" folder.
     */
    private static final String CONFIG_BASE_PATH = "global/globalsdk_config";

    /**
     * Created on the first successful file open and reused afterwards, so loading again merges
     * into the existing entries.
     */
    private ConfigRepository repository;
    /**
     * Also serves as the initialization flag, because isInitialized only checks that it is
     * non-empty.
     */
    private String appId;

    /**
     * Holder class, so the instance is built on the first getInstance call, and the JVM's class
     * initialization makes that creation thread-safe.
     */
    private static class InstanceHolder {
        private static GlobalConfigManager INSTANCE = new GlobalConfigManager();
    }

    /**
     * 获取SingleTon实例，单例模式
     */
    public static GlobalConfigManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public String getAppId() {
        return appId;
    }

    /**
     * Must run before ConfigReader can see any loaded values. Until then every lookup falls back
     * to resources.
     */
    public void initialize(final Context context, final String appId) {
        loadAppConfig(context, appId);
    }

    /**
     * 将xml文件转化为inputStream
     *
     * @param context  上下文
     * @param fileName 文件名
     * @return InputStream xml文件来源流
     */
    private InputStream openAssetStream(Context context, String fileName) {
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open(fileName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Returns null when the asset is missing or unreadable, and the caller treats that as "no
        // config file".
        return inputStream;
    }

   public void loadConfigFile(Context context, String appid) {
        // For example, appid "123" opens "global/globalsdk_config-123.xml".
        String globalConfigName = CONFIG_BASE_PATH + "-" + appid + ".xml";
        InputStream inStream = openAssetStream(context, globalConfigName);
        if (inStream == null) {
            LogUtil.logError(LOG_TAG + Thread.currentThread().getName() + "config file open error:" + globalConfigName);
            // A missing file leaves appId unchanged, so the manager stays uninitialized and
            // readers keep using resources.
            return;
        }

        if (repository == null) {
            repository = new ConfigRepository();
        }

        // Set before parsing, so isInitialized returns true even if the XML then fails to parse
        // and no keys are stored.
        this.appId = appid;
        parseConfig(inStream);
    }

    /**
     * Null and "" both count as not initialized.
     */
    public boolean isInitialized() {
        return !TextUtils.isEmpty(this.appId);
    }

    /**
     * 加载动态配置
     */
    private void parseConfig(InputStream inStream) {
        // Scalars are buffered here and stored only after the whole document parses. Arrays, by
        // contrast, are stored as soon as each one closes.
        Map<String, String> kv = new HashMap<>(16);
        List<String> itemList = new ArrayList<>();
        // Name of the array currently open. Arrays are assumed not to nest, since only one name
        // and one item list are tracked.
        String arrayName = null;
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();
            xpp.setInput(inStream, "UTF-8");
            int eventType = xpp.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        // Both "string" and "integer" entries are kept as raw text, and integers
                        // are converted later by the reader. nextText moves the parser to the
                        // matching end tag. A repeated name keeps the last value.
                        if (xpp.getName().equals("string") || xpp.getName().equals("integer")) {
                            String resName = xpp.getAttributeValue(null, "name");
                            String text = xpp.nextText();
                            kv.put(resName, text);
                        } else if (xpp.getName().equals("string-array")|| xpp.getName().equals("array")) {
                            // Item collection starts fresh for this array, because itemList is
                            // cleared each time an array closes.
                            arrayName = xpp.getAttributeValue(null, "name");
                        } else if (xpp.getName().equals("item")) {
                            // Any item text is appended whatever its parent, and it is attached to
                            // the array that next closes.
                            String text = xpp.nextText();
                            itemList.add(text);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // An array becomes visible in the repository at its closing tag, with its
                        // items in document order.
                        if (xpp.getName().equals("string-array") || xpp.getName().equals("array")) {
                            String[] items = itemList.toArray(new String[itemList.size()]);
                            repository.putArray(arrayName, items);
                            itemList.clear();
                            arrayName = null;
                        }
                        break;
                    default:
                        LogUtil.logDebug(LOG_TAG + "eventType =" + eventType + " is not support");
                        break;
                }
                eventType = xpp.next();
            }
            // Only reached when the document parses fully. Scalars are merged into any already
            // present, and new values overwrite same-named ones.
            repository.putStrings(kv);
            LogUtil.logDebug(LOG_TAG + "loadDynamicConfig suc");
        } catch (XmlPullParserException | IOException e) {
            LogUtil.logError(LOG_TAG + "loadDynamicConfig XmlPullParser error\n" + e.getMessage());
            // On a parse or read error none of this file's scalars are stored, but arrays that
            // closed before the error have already been added to the repository.
            kv.clear();
        } finally {
            // The stream opened by loadConfigFile is always closed here, whether parsing succeeded
            // or failed.
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns null, with an error log, if no config file has ever opened. ConfigReader only calls
     * this after isInitialized, by which point the repository exists.
     */
    public String getString(String key) {
        if (repository == null) {
            LogUtil.logError(LOG_TAG + "error status: getStringFromRepository from null");
            return null;
        }
        return repository.getString(key);
    }

    public String[] getStringArray(String key) {
        if (repository == null) {
            LogUtil.logError(LOG_TAG + "error status: getStringArrayFromRepository from null");
            return null;
        }
        return repository.getArray(key);
    }

    /**
     * Loads synchronously on the calling thread, since it just forwards to loadConfigFile.
     */
    private void loadAppConfig(final Context context, final String appId) {
        loadConfigFile(context, appId);
    }
}
