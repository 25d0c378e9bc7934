package com.wellevia.global.core.utils;

import android.text.TextUtils;

import com.wellevia.global.base.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class ConvertDomainUtil {

    private static final String TAG = "--ConvertDomainUtil--";
    private static final String HTTPS_PREFIX = "https://";
    private static final String HTTP_PREFIX = "http://";
    private static final String SLASH = "/";

    /**
     * 域名转换，无协议头时补全为https链接
     * @param domain 域名
     * @return 域名不为空：返回完整的链接；域名为空，返回空字符串
     */
    public static String convertDomain(String domain) {
        LogUtil.logDebug(TAG + "域名转换前：" + domain);
        // Null and empty both map to the empty string, so callers never get null back.
        if (TextUtils.isEmpty(domain)) {
            domain = "";
        } else {
            if (!domain.startsWith(HTTP_PREFIX) && !domain.startsWith(HTTPS_PREFIX)) {
                domain = HTTPS_PREFIX + domain;
            }
        }
        LogUtil.logDebug(TAG + "域名转换后：" + domain);
        return domain;
    }

    /**
     * 域名列表转换，无协议头时补全为https链接
     * @param domainList 域名列表
     * @return 返回转换后的域名列表
     */
    public static List<String> convertDomains(List<String> domainList) {
        // Always returns a new list, empty for null or empty input; null elements become empty
        // strings rather than being dropped, so the sizes match.
        List<String> convertDomainList = new ArrayList<>();
        if (domainList == null || domainList.isEmpty()) {
            return convertDomainList;
        }

        for (String domain : domainList) {
            convertDomainList.add(convertDomain(domain));
        }

        return convertDomainList;
    }

    public static String convertDomainWithSlash(String domain) {
        LogUtil.logDebug(TAG + "域名转换前：" + domain);
        if (TextUtils.isEmpty(domain)) {
            domain = "";
        } else {
            if (!domain.startsWith(HTTPS_PREFIX) && !domain.startsWith(HTTP_PREFIX)) {
                domain = HTTPS_PREFIX + domain + SLASH;
            } else {
                domain = domain + SLASH;
            }
        }
        LogUtil.logDebug(TAG + "域名转换后：" + domain);
        return domain;
    }
}
