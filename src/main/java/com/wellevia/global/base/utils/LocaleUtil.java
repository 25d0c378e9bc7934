/*
 * Converts between Locale objects and language tags such as "zh-CN", and builds a Context whose
 * resources use a chosen locale. toTag and parseLocale are inverses for language-country pairs.
 */
package com.wellevia.global.base.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import java.util.Locale;

public final class LocaleUtil {

    /**
     * 创建使用指定语言的Context对象副本
     */
    public static Context withLocale(Context context, Locale locale) {
        // Returns the input context unchanged when either argument is null.
        Context result = context;
        if (locale != null && context != null) {
            Resources resources = context.getResources();
            Configuration configuration = new Configuration(resources.getConfiguration());
            resources.getDisplayMetrics();
            // The locale is set on a copy of the configuration taken from the context's resources
            // before it is used to create the new context.
            configuration.setLocale(locale);
            result = context.createConfigurationContext(configuration);
        }
        return result;
    }

    /**
     * 获取Locale的标签
     */
    public static String toTag(Locale locale) {
        // A null locale gives "en".
        if (locale == null) {
            return Locale.ENGLISH.getLanguage();
        }

        String language = locale.getLanguage();
        String country = locale.getCountry();
        // For example, Locale("zh", "CN") gives "zh-CN", while Locale("ja") with no country gives
        // "ja".
        if (!TextUtils.isEmpty(country)) {
            return language + "-" + country;
        }
        return language;
    }


    public static Locale parseLocale(String flag){
        if(TextUtils.isEmpty(flag)){
            return Locale.ENGLISH;
        }
        // Only the first two parts are used: "pt-BR" gives Locale("pt", "BR"), "pt-BR-x" drops
        // "x", and null or "" gives English.
        String[] array = flag.split("-");
        if(array.length > 1) {
            return new Locale(array[0], array[1]);
        }
        return new Locale(array[0]);

    }

}
