package com.wellevia.global.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UrlUtil {

    public static final String HTTP_PREFIX = "http://";

    public static final String HTTPS_PREFIX = "https://";

    public static final String FILE_PREFIX = "file:///";

    /**
     * 判断网络连接是可用
     * @param context 上下文
     * @return boolean 有网络连接时返回true
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // All three checks are needed: a null value means no active network, and a network can
        // exist yet be unavailable or not yet connected.
        return ni != null && ni.isAvailable() && ni.isConnected();
    }

    /**
     * 检测域名是否允许
     *
     * @param url 待检测的域名
     * @return true ：域名允许，false：域名不被允许
     */
    public static boolean isDomainAllowed(String url, String[] securityDomains) {
        LogUtil.logDebug("checkDomain url=" + url);
        boolean isValid = false;
        if (TextUtils.isEmpty(url)) {
            return isValid;
        }

        if (url.startsWith(HTTP_PREFIX)) {
            String host = getHost(url);
            LogUtil.logDebug(host);

            LogUtil.logDebug("securityDomains = " + (securityDomains != null ? securityDomains : null));
            if (!TextUtils.isEmpty(host) && securityDomains != null && securityDomains.length > 0) {
                for (String domain : securityDomains) {
                    LogUtil.logDebug("domain = " + domain);
                    if (host.equals(domain)) {
                        isValid = true;
                        break;
                    }
                }
            }
        } else {
            if (url.startsWith(HTTPS_PREFIX) || url.startsWith(FILE_PREFIX)) {
                isValid = true;
            }
        }
        LogUtil.logDebug("isValid = " + isValid);
        return isValid;
    }

    private static String getHost(String url) {
        String domain = "";
        if (!TextUtils.isEmpty(url) && url.startsWith(HTTP_PREFIX)) {
            String url2 = url.replace(HTTP_PREFIX, "");
            String[] s = url2.split("/");
            domain = s[0];
        }

        return domain;
    }

    /**
     * 根据key值获取到Url中的param参数
     * @param url       目标url
     * @param paramKey  目标key
     * @return          param值
     */
    public static String getQueryParam(String url, String paramKey) {
        String value = "";

        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(paramKey) || !url.contains("?")) {
            return value;
        }
        try {
            String found = "";
            //取？之后的参数字符串
            String params = url.substring(url.indexOf('?') + 1);
            // Pairs are split on & and each one on its first =, so a=1=2 gives the value 1=2;
            // pairs without = are skipped.
            String[] paramList = params.split("&");
            for (String param : paramList) {
                if (!TextUtils.isEmpty(param)) {
                    // 大小写的敏感
                    int location = param.indexOf("=");
                    if (location < 0) {
                        continue;
                    }
                    String key = param.substring(0, location);
                    // The loop does not stop on a match, so for a repeated key the last one wins:
                    // a=1&a=2 returns 2.
                    if (paramKey.equals(key)) {
                        found = param.substring(location + 1);
                    }
                    LogUtil.logDebug(" " + key + ", value = " + found);
                }
            }
            // No match leaves the empty string, the same result as a URL with no query, so callers
            // cannot tell a missing key from an empty value.
            value = found;
        } catch (Exception e) {
            LogUtil.logError(e.toString());
        }
        return value;
    }

    public static String buildJsonResult(int code, String message) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("code", code);
            obj.put("message", message);
            // The reply always carries a result key holding an empty object, so buildJsonResult(0,
            // "ok") gives {"code":0,"message":"ok","result":{}}; a null message is left out by
            // put.
            obj.putOpt("result", new JSONObject());
        } catch (JSONException e) {
            LogUtil.logError(e.toString());
        }
        return obj.toString();
    }

    /**
     * 解析Url参数
     * @param uri   Url
     * @return      参数键值对
     */
    public static Map<String, String> parseQueryParams(String uri) {
        Map<String, String> params = new HashMap<>();

        try {
            // A ? at position 0 does not count, so a URI starting with ? yields no parameters; a
            // null uri throws inside the try and yields an empty map.
            if (uri.indexOf('?') > 0) {
                //取？之后的参数字符串
                String paramString = uri.substring(uri.indexOf('?') + 1);
                if (!TextUtils.isEmpty(paramString)) {
                    String[] paramStrings = paramString.split("&");
                    for (String item : paramStrings) {
                        if (!TextUtils.isEmpty(item) && item.indexOf("=") >= 0) {
                            // Later duplicates overwrite earlier ones in the map, and an empty
                            // value such as a= is kept as an empty string.
                            params.put(item.substring(0, item.indexOf("=")), item.substring(item.indexOf("=") + 1));
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return params;
    }

    /**
     * 去掉Url中的查询字符串参数
     * @param url   Url
     * @return      不带参数的Url
     */
    public static String getUrlWithoutQuery(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        String uri = "";
        try {
            uri = URLDecoder.decode(url, "utf-8");
            if (uri.indexOf('?') != -1) {
                uri = uri.substring(0, uri.indexOf('?'));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // If decoding fails, for example on a malformed % escape, the raw URL is cut at ?
            // instead and returned undecoded.
            uri = url.indexOf('?') != -1 ? url.substring(0, url.indexOf('?')) : url;
        }

        return uri;
    }

    /**
     * 是否是Html后缀的Url
     * @param url   Url
     * @return      true代表是，false代表不是
     */
    public static boolean isHtmlUrl(String url) {
        if(!isSupportedUrl(url)){
            return false;
        }

        boolean isHtml = false;
        if (url.contains("?")) {
            // The query is cut off first so that dots in parameter values are not read as the file
            // suffix.
            url = url.substring(0, url.indexOf("?"));
        }

        LogUtil.logDebug("url = " + url);

        String suffixName = "";
        int suffixIndex = url.lastIndexOf('.');
        int pathIndex = url.lastIndexOf('/');
        if (suffixIndex > -1 && suffixIndex > pathIndex) {
            suffixName = url.substring(url.lastIndexOf('.') + 1);
        }
        LogUtil.logDebug("suffix = " + suffixName);

        if (!TextUtils.isEmpty(suffixName)) {
            // The comparison is case-sensitive, so a .HTML or .Htm suffix is not treated as HTML.
            isHtml = suffixName.equals("html") || suffixName.equals("htm");
        }

        LogUtil.logDebug("isHtml = " + isHtml);
        return isHtml;
    }

    /**
     * 是否是支持的链接
     *
     * @return true代表是，false代表不是
     */
    public static boolean isSupportedUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return url.startsWith(HTTP_PREFIX) || url.startsWith(HTTPS_PREFIX) || url.startsWith(FILE_PREFIX);
    }
}
