/*
 * Decides which Locale the SDK shows and applies it to a Context. resolveLocale tries candidates
 * in order, falling through to the next when one gives nothing: the language the game stored in
 * preferences, then the system locale if the server's language list contains it, then the server's
 * default language, and finally traditional Chinese or English depending on
 * Constant.isMapItwDomain. applyLocale and applyConfiguration wrap a context in the chosen locale
 * and record its code under preference_param_current_language. The other helpers convert between
 * Locale objects and the string codes used by the server and preferences.
 */
package com.wellevia.global.core.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import com.wellevia.global.base.commom.ResourceHelper;
import com.wellevia.global.base.utils.LocaleUtil;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.base.utils.SpUtil;
import com.wellevia.global.core.common.Constant;
import com.wellevia.global.core.manager.SdkSessionManager;
import com.wellevia.global.core.update.ResourceUpdateManager;

import java.util.List;
import java.util.Locale;

/**
 * 语言环境的处理
 */
public class LanguageUtil {
    public static final String LOG_TAG = "---LanguageUtil---";

    public static final String LANGUAGE_ZH = "zh";
    public static final String LOCALE_ZH_CN = "zh-CN";
    public static final String LOCALE_ZH_TW = "zh-TW";
    public static final String LOCALE_ZH_HK = "zh-HK";


    /**
     * 获取系统的语言环境
     *
     * @return 语言环境
     */
    public static Locale systemLocale() {
        // Returns the first entry of the device-wide locale list, independent of any locale
        // applied to an app context.
        return Resources.getSystem().getConfiguration().getLocales().get(0);
    }


    /**
     * 确定语言环境
     * 本地化处理
     * 本地化优先级;
     * 游戏设置的语言环境 > 服务器支持的系统语言环境 > 服务器默认语言环境 > sdk默认语言环境
     *
     * @param context 上下文
     * @return 语言
     */
    public static Locale resolveLocale(Context context) {
        // 游戏开发者设置的显示语言;
        String gameSetLanguageCode = SpUtil.getStringOrEmpty(context, "preference_param_game_set_language");
        // Any non-empty stored code wins outright, even if the server does not list it.
        if (!TextUtils.isEmpty(gameSetLanguageCode)) {
            return parseLocale(gameSetLanguageCode);
        }

        // 系统语言在服务器语言列表中时使用系统语言;
        LogUtil.logDebug(LOG_TAG + "game developer not set language");
        Locale systemLocale = systemLocale();
        List<String> languageList = SdkSessionManager.getInstance().getLanguages();
        boolean serverLanguageSupported = false;
        if (null != languageList && languageList.size() > 0) {
            for (String language : languageList) {
                // 如果为中文,则要检查地区;
                String current = toLocaleCode(systemLocale);
                // Chinese is compared by its full code, so the region matters. Other languages are
                // compared by bare language, so a system locale of fr-FR matches a server entry
                // fr.
                if (!current.trim().startsWith(LANGUAGE_ZH)) {
                    current = systemLocale.getLanguage();
                }
                if (current.equals(language)) {
                    serverLanguageSupported = true;
                    break;
                }
            }
        }
        if (serverLanguageSupported) {
            // The system locale is returned as is, region included, not rebuilt from the matched
            // server entry.
            return systemLocale;
        }

        LogUtil.logDebug(LOG_TAG + "server language list not found");
        String defaultLanguageCode = SdkSessionManager.getInstance().getDefaultLanguage();
        if (!TextUtils.isEmpty(defaultLanguageCode)) {
            return parseLocale(defaultLanguageCode);
        }

        // Reached only when there is no stored preference, no server list match and no server
        // default.
        if (Constant.isMapItwDomain()) {
            LogUtil.logDebug(LOG_TAG + "server default language not config, but channel is iw, use traditional chinese");
            return Locale.TRADITIONAL_CHINESE;
        } else {
            LogUtil.logDebug(LOG_TAG + "server default language not config, user english");
            return Locale.ENGLISH;
        }
    }


    public static Locale parseLocale(String languageTag) {
        return LocaleUtil.parseLocale(languageTag);
    }

    public static Context applyCurrentLocale(Context context) {
        // Resolves afresh on every call, so a changed preference or server list takes effect on
        // the next call; it also overwrites the saved current language.
        return applyLocale(context, resolveLocale(context));
    }

    public static Locale contextLocale(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0);
    }

    /**
     * 根据语言环境来确定上下文的Context/context
     *
     * @param context 上下文
     * @param newConfig  配置
     * @return Context/上下文
     */
    public static Context applyConfiguration(Context context, Configuration newConfig) {
        if (newConfig == null || context == null) {
            return context;
        }
        // Both the saved code and the new context follow the locale carried by newConfig, not the
        // choice resolveLocale would make.
        Locale locale = configLocale(newConfig);

        // 保存语言;
        saveLanguage(context, locale);

        Resources res = context.getResources();
        // setLocale is called on a copy of the object returned by getConfiguration, before a new
        // context is built from it.
        final Configuration conf = new Configuration(res.getConfiguration());
        res.getDisplayMetrics();
        // 更新语言;
        conf.setLocale(locale);
        // 建立上下文对象;
        return context.createConfigurationContext(conf);
    }

    /**
     * 取得配置的语言环境
     *
     * @param config 配置
     * @return Locale/语言环境
     */
    public static Locale configLocale(Configuration config) {
        // A null config falls back to the system's first locale instead of failing.
        return config == null ? Resources.getSystem().getConfiguration().getLocales().get(0) : config.getLocales().get(0);
    }

    /**
     * 取得语言环境的语言字符串
     *
     * @param locale Locale/语言环境
     * @return 语言的字符串
     */
    public static String languageTag(Locale locale) {
        // A null locale maps to en.
        if (null == locale) {
            return Locale.ENGLISH.getLanguage();
        }
        final String language = locale.getLanguage();
        final String country = locale.getCountry();
        // Any Chinese locale with a region other than CN is reported as zh-TW. For example, zh_HK
        // gives zh-TW, while zh_CN and a bare zh give zh, and en_US gives en.
        if (LANGUAGE_ZH.equals(language) && !TextUtils.isEmpty(country) && !"CN".equals(country)) {
            //如果语言是繁体中文，则通过国家码把语言转换出来；
            return language + "-" + Locale.TRADITIONAL_CHINESE.getCountry();
        }
        return language;
    }

    /**
     * 判断语言是否相等
     *
     * @param config                配置
     * @param houseKeeperLanguage   管家语言
     * @return 是否相等
     */
    public static boolean isLanguage(Configuration config, String houseKeeperLanguage) {
        // An empty server code or a null config counts as not equal.
        if (TextUtils.isEmpty(houseKeeperLanguage) || null == config) {
            return false;
        }
        Locale serverLocale = parseLocale(houseKeeperLanguage);
        Locale contextLocale = configLocale(config);
        String currentLanguage = toLocaleCode(contextLocale);
        String newLanguage = toLocaleCode(serverLocale);
        // Both sides go through toLocaleCode, so they are compared in one format regardless of how
        // the server wrote its code.
        return currentLanguage.equals(newLanguage);
    }


    public static Context applyLocale(Context context, Locale locale) {
        if (locale == null || context == null) {
            return context;
        }
        // The locale is saved before the context is wrapped, so the preference holds the requested
        // locale whatever the later steps return.
        saveLanguage(context, locale);

        // 更新语言;
        Context result = LocaleUtil.withLocale(context, locale);
        // 更新Resources对象;
        result = ResourceUpdateManager.updateResources(result);

        return result;
    }

    /**
     * 语言的统一处理
     * 服务器返回的语言代码不统一，比如zh-CN，但是需要的是zh_CN；
     * 这边需要强制统一下；
     *
     * @param lang 语言;
     * @return zh_CN
     */
    public static String normalizeLanguage(String lang) {
        // A null code becomes en.
        if (null == lang) {
            return Locale.ENGLISH.getLanguage();
        } else if (lang.trim().startsWith(LANGUAGE_ZH)) {
            // Only the exact hyphenated codes zh-HK and zh-TW map to zh_TW. Every other code
            // starting with zh, such as zh, zh-SG or zh_TW, becomes zh_CN.
            if (lang.trim().equals(LOCALE_ZH_HK) || lang.trim().equals(LOCALE_ZH_TW)) {
                return LOCALE_ZH_TW.replace("-", "_");
            } else {
                return LOCALE_ZH_CN.replace("-", "_");
            }
        } else {
            // Non-Chinese codes keep only the part before the first hyphen: pt-BR gives pt, and en
            // stays en.
            return lang.trim().split("[-]")[0];
        }
    }

    /**
     * 取得语言环境的语言代码
     *
     * @param locale Locale/语言环境
     * @return 语言代码
     */
    public static String toLocaleCode(Locale locale) {
        return LocaleUtil.toTag(locale);
    }


    /**
     * 比如MAC打印出是zh-rCN 需要修正为zh-CN
     * 比如Android 有些打印出是in,而server需要的是id;
     *
     * @param languageCode 语言
     * @return 修正后的语言代码
     */
    public static String fixLanguageCode(String languageCode) {
        // replaceFirst drops the first r in the string, which after a zh-r prefix is the one
        // following the hyphen, so zh-rTW gives zh-TW. A null code throws.
        if (languageCode.startsWith(LANGUAGE_ZH + "-r")) {
            return languageCode.replaceFirst("r", "");
        } else if (languageCode.equals("in")) {
            return "id";
        }
        return languageCode;
    }

    /**
     * 保存语言
     *
     * @param context 上下文
     * @param locale  语言环境
     */
    private static void saveLanguage(Context context, Locale locale) {
        final String localeCode = toLocaleCode(locale);
        // Written by both applyLocale and applyConfiguration, so the key holds the code of the
        // most recently applied locale.
        SpUtil.setString(context, "preference_param_current_language", localeCode);
    }

    public static String getLocalizedString(Context context, String key) {
        // Each lookup re-resolves and re-applies the locale, which also rewrites the saved
        // language, before reading the string resource named by key.
        Context c = applyCurrentLocale(context);
        return ResourceHelper.getString(c, key);
    }

}
