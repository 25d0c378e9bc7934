/*
 * Maps a login kind string to a new provider instance. Most kinds come from a fixed table filled
 * when the class loads and are instantiated through their no-argument constructors. 'google' is
 * replaced by AuthGoogleLoginPlatform when GMS is unavailable. 'apj' and 'playstation' are loaded
 * by class name at run time, so a missing class yields null. Every failure path logs and returns
 * null, so callers must check the result.
 */
package com.wellevia.global.login.factory;

import android.text.TextUtils;

import com.wellevia.global.base.AppContextHolder;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.base.utils.ServiceAvailabilityUtil;
import com.wellevia.global.login.apple.AppleLoginPlatform;
import com.wellevia.global.login.cr.CrLoginWebPlatform;
import com.wellevia.global.login.facebook.FacebookLoginPlatform;
import com.wellevia.global.login.google.AuthGoogleLoginPlatform;
import com.wellevia.global.login.google.GoogleLoginPlatform;
import com.wellevia.global.login.honor.HonorLoginPlatform;
import com.wellevia.global.login.huawei.HwLoginPlatform;
import com.wellevia.global.login.infiplay.InfiPlayLoginPlatform;
import com.wellevia.global.login.line.LineLoginPlatform;
import com.wellevia.global.login.mail.MailRuLoginPlatform;
import com.wellevia.global.login.naver.NaverLoginPlatform;
import com.wellevia.global.login.steam.SteamLoginPlatform;
import com.wellevia.global.login.twitter.TwitterLoginPlatform;
import com.wellevia.global.login.vk.VkLoginPlatform;
import com.wellevia.global.login.wechat.WeChatLoginPlatform;
import com.wellevia.global.login.yandex.YandexLoginPlatform;

import java.util.HashMap;
import java.util.Map;

public class LoginPlatformFactory {

    private static final String APJ_CLASS_NAME = "com.wellevia.global.core.ui.apj.ApjLoginPlatform";
    private static final String PLAYSTATION_CLASS_NAME = "com.wellevia.global.core.moudle.login.PlaystationPlatform";
    /**
     * Filled once in the static block and only read afterwards. Each class needs a no-argument
     * constructor callable from here, or create returns null.
     */
    private static final Map<String, Class<? extends ThirdLoginPlatform>> PLATFORM_CLASSES = new HashMap<>();

    static {
        PLATFORM_CLASSES.put("google", GoogleLoginPlatform.class);
        PLATFORM_CLASSES.put("fb", FacebookLoginPlatform.class);
        PLATFORM_CLASSES.put("vk", VkLoginPlatform.class);
        PLATFORM_CLASSES.put("naver", NaverLoginPlatform.class);
        PLATFORM_CLASSES.put("line", LineLoginPlatform.class);
        PLATFORM_CLASSES.put("wechat", WeChatLoginPlatform.class);
        PLATFORM_CLASSES.put("twitter", TwitterLoginPlatform.class);
        PLATFORM_CLASSES.put("yandex", YandexLoginPlatform.class);
        PLATFORM_CLASSES.put("mailru", MailRuLoginPlatform.class);
        PLATFORM_CLASSES.put("infiplay", InfiPlayLoginPlatform.class);
        PLATFORM_CLASSES.put("huawei", HwLoginPlatform.class);
        PLATFORM_CLASSES.put("honor", HonorLoginPlatform.class);
        PLATFORM_CLASSES.put("apple", AppleLoginPlatform.class);
        PLATFORM_CLASSES.put("cr", CrLoginWebPlatform.class);
        PLATFORM_CLASSES.put("steam", SteamLoginPlatform.class);
    }

    public static ThirdLoginPlatform create(String loginKind) {
        if (TextUtils.isEmpty(loginKind)) {
            LogUtil.logWarn("loginKind is empty");
            return null;
        }

        try {
            // This check runs before the table lookup, so without GMS the 'google' kind never
            // reaches GoogleLoginPlatform.
            if ("google".equals(loginKind) && !ServiceAvailabilityUtil.isGmsAvailable(AppContextHolder.getContext())) {
                LogUtil.logDebug(loginKind + " start login without gms");
                return new AuthGoogleLoginPlatform();
            }

            // These kinds are not in the table and are resolved by name. For example, 'apj' loads
            // APJ_CLASS_NAME, and if that class is absent, Class.forName throws and create returns
            // null.
            if ("apj".equals(loginKind)) {
                return createByClassName(APJ_CLASS_NAME);
            }

            if ("playstation".equals(loginKind)) {
                return createByClassName(PLAYSTATION_CLASS_NAME);
            }

            Class<? extends ThirdLoginPlatform> clazz = PLATFORM_CLASSES.get(loginKind);
            if (clazz == null) {
                LogUtil.logWarn(loginKind + ": login platform is not supported");
                return null;
            }

            // Each call builds a fresh instance, so no provider state is shared between create
            // calls.
            return clazz.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | ClassCastException | LinkageError | SecurityException e) {
            LogUtil.logError(loginKind + ": platform creation failed", e);
        }
        return null;
    }

    private static ThirdLoginPlatform createByClassName(String className) throws ReflectiveOperationException {
        // asSubclass rejects a class that does not extend ThirdLoginPlatform before any instance
        // is created.
        Class<? extends ThirdLoginPlatform> clazz = Class.forName(className)
                .asSubclass(ThirdLoginPlatform.class);
        return clazz.getDeclaredConstructor().newInstance();
    }
}
