/*
 * Routes each log call to one ILog that LogFactory creates with argument 1, tagged with a shared
 * static TAG. Until setTag runs, TAG is null and is passed to ILog as null. setLogEnabled and
 * isLogEnabled set and read the switch held by that ILog.
 */
package com.wellevia.gateway.core.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.wellevia.log.IFlushLogCallback;
import com.wellevia.log.ILog;
import com.wellevia.log.LogFactory;

public class LogUtils
{
    /**
     * Not final: setTag replaces it for every later call from any method.
     */
    private static String TAG;

    /**
     * Created once when the class loads and shared by all methods.
     */
    private static final ILog LOG = LogFactory.createLog(1);

    /**
     * 设置是否开启 log
     *
     * @param isShowLog 是否开启log
     */
    public static void setLogEnabled(boolean isShowLog)
    {
        LOG.setLogSwitch(isShowLog);
    }

    public static void logError(String msg)
    {
        LOG.e(TAG, msg);
    }

    public static void logInfo(String msg)
    {
        LOG.i(TAG, msg);
    }

    public static void setTag(String tag)
    {
        TAG = tag;
    }

    public static void logWarn(String msg, Throwable throwable)
    {
        LOG.w(TAG, msg, throwable);
    }

    public static boolean isLogEnabled()
    {
        return LOG.getLogSwitch();
    }

    public static void logErrorWithThrowable(String msg, Throwable throwable)
    {
        LOG.e(TAG, msg, throwable);
    }

    public static void logInfoWithThrowable(String msg, Throwable throwable)
    {
        LOG.i(TAG, msg, throwable);
    }

    public static void logVerboseWithThrowable(String msg, Throwable throwable)
    {
        LOG.v(TAG, msg, throwable);
    }

    public static void logJson(String json)
    {
        try
        {
            // Re-parses the text and pretty-prints it with nulls kept, so a compact string like
            // {"a":null} is logged over several lines. Malformed JSON is logged as an error
            // holding the parser message instead.
            JsonElement e = new JsonParser().parse(json);
            Gson gson = new GsonBuilder().serializeNulls().setPrettyPrinting().create();
            LOG.d(TAG, gson.toJson(e));
        }
        catch (JsonSyntaxException e)
        {
            LOG.e(TAG, "{json异常:" + e.getMessage() + "}");
        }
    }

    public static void logDebug(String msg)
    {
        LOG.d(TAG, msg);
    }

    public static void logDebugWithThrowable(String msg, Throwable throwable)
    {
        LOG.d(TAG, msg, throwable);
    }

    public static void flushLog(IFlushLogCallback callback)
    {
        LOG.flushLog(callback);
    }

    public static void logVerbose(String msg)
    {
        LOG.v(TAG, msg);
    }

    public static void logWarnMessage(String msg)
    {
        LOG.w(TAG, msg);
    }
}
