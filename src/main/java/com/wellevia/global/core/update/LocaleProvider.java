/*
 * The language code the SDK shows now, in the form the patch folders are named after
 * (LanguageUtil.fixLanguageCode of the resolved locale: en, zh-TW, id ...).
 */
package com.wellevia.global.core.update;

import com.wellevia.global.base.AppContextHolder;
import com.wellevia.global.core.utils.LanguageUtil;

class LocaleProvider {
    static String currentLocale() {
        return LanguageUtil.fixLanguageCode(LanguageUtil.toLocaleCode(LanguageUtil.resolveLocale(AppContextHolder.getContext())));
    }
}
