/*
 * Static logging front end: each message is first passed to FirebaseCrashlyticsUtil.log and then
 * to an ILog logger under one shared tag. The logger's on/off switch is the OR of a client flag
 * and a server flag, except in develop mode. Develop mode means a file named
 * global_sdk_develop.properties exists at the external storage root; setLogTag then forces the
 * switch on, and setClientLogEnabled ignores its argument.
 */
package com.wellevia.global.base.utils;

import android.os.Environment;

import com.wellevia.log.ILog;
import com.wellevia.log.LogFactory;

import java.io.File;

public class LogUtil {

    private static ILog logger = LogFactory.createLog();
    // client和server的日志开关默认关闭
    private static boolean clientLogEnabled = false;
    private static boolean serverLogEnabled = false;

    /**
     * Null until setLogTag is called, so earlier messages are logged with a null tag.
     */
    private static String tag = null;

    /**
     * In develop mode the call returns early, so the client flag and the switch stay as they are.
     */
    public static void setClientLogEnabled(boolean clientLogEnabled) {
        if (isDevelopMode()) {
            logDebug("LogUtil setLogStatusClient = " + clientLogEnabled + " but develop mode is true. set disable");
            return;
        }
        LogUtil.clientLogEnabled = clientLogEnabled;
        logDebug("LogUtil setLogStatusClient = " + clientLogEnabled);
        applyLogSwitch();
    }

    /**
     * Runs even in develop mode, and applyLogSwitch can then turn the switch off, since it uses
     * only the two flags.
     */
    public static void setServerLogEnabled(boolean serverLogEnabled) {
        LogUtil.serverLogEnabled = serverLogEnabled;
        logDebug("LogUtil setLogStatusServer = " + serverLogEnabled);
        applyLogSwitch();
    }

    /**
     * Reports the logger's current switch, which develop mode may have forced on apart from the
     * two flags.
     */
    public static boolean isLogEnabled() {
        return logger.getLogSwitch();
    }

    private static void applyLogSwitch() {
        logger.setLogSwitch(clientLogEnabled || serverLogEnabled);
    }

    /**
     * The tag is stored first, so the develop-mode debug message below already carries it.
     */
    public static void setLogTag(String logTag) {
        LogUtil.tag = logTag;
        if (isDevelopMode()) {
            logger.setLogSwitch(true);
            logDebug("LogUtil developMode = true");
        }
    }

    public static void logDebugJson(String json) {
        String prettyJson = JsonUtil.prettyJson(json);
        FirebaseCrashlyticsUtil.log(prettyJson);
        logger.d(tag, prettyJson);
    }

    /**
     * log is called before the logger on every call, whatever the state of the switch.
     */
    public static void logDebug(String debugMsg) {
        FirebaseCrashlyticsUtil.log(debugMsg);
        logger.d(tag, debugMsg);
    }

    public static void logVerbose(String verboseMsg) {
        FirebaseCrashlyticsUtil.log(verboseMsg);
        logger.v(tag, verboseMsg);
    }

    public static void logWarn(String warnMsg) {
        FirebaseCrashlyticsUtil.log(warnMsg);
        logger.w(tag, warnMsg);
    }

    public static void logError(String errorMsg) {
        FirebaseCrashlyticsUtil.log(errorMsg);
        logger.e(tag, errorMsg);
    }

    public static void logError(String errorMsg, Throwable e) {
        FirebaseCrashlyticsUtil.log(errorMsg);
        logger.e(tag, errorMsg, e);
    }

    public static void flushLog() {
        logger.flushLog(null);
    }

    /**
     * The local tag, the object's simple class name, only prefixes the message text; the shared
     * tag field is still the one passed to the logger.
     */
    public static void logWithClass(Object obj, String msg){
        String tag = obj.getClass().getSimpleName();
        logDebug("--" + tag + "-->" + msg);
    }


    /**
     * Any exception while checking storage, such as a storage access error, gives false.
     */
    private static synchronized boolean isDevelopMode(){
        try{
            if (Environment.MEDIA_MOUNTED.equals(Environment
                    .getExternalStorageState())) {
                String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "global_sdk_develop.properties";
                return new File(filePath).exists();
            }
        }catch (Exception e){
            // ignore
        }
        return false;
    }

}
