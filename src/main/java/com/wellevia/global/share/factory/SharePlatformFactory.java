/*
 * Maps integer platform ids to implementation classes and creates a fresh instance on each call.
 * Ids whose implementation relies on an optional external SDK are checked first by loading a
 * marker class from that SDK, and a missing class makes createPlatform return null instead of an
 * instance.
 */
package com.wellevia.global.share.factory;

import android.util.SparseArray;

import com.wellevia.global.share.discord.DiscordSharePlatform;
import com.wellevia.global.share.facebook.FacebookSharePlatform;
import com.wellevia.global.share.ins.InstagramSharePlatform;
import com.wellevia.global.share.line.LineSharePlatform;
import com.wellevia.global.share.naver.NaverSharePlatform;
import com.wellevia.global.share.telegram.TelegramSharePlatform;
import com.wellevia.global.share.tiktok.TikTokSharePlatform;
import com.wellevia.global.share.twitter.TwitterSharePlatform;
import com.wellevia.global.share.vk.VkSharePlatform;
import com.wellevia.global.share.wx.WeChatSharePlatform;

public class SharePlatformFactory {
    private static SparseArray<Class> PLATFORM_CLASSES = new SparseArray<>();
    /**
     * Marker class names exist only for ids 1, 12 and 10, matching the checks in
     * isPlatformInstalled.
     */
    private static SparseArray<String> PLATFORM_CLASS_NAMES = new SparseArray<>();

    static {
        PLATFORM_CLASSES.put(1, FacebookSharePlatform.class);
        PLATFORM_CLASSES.put(9, VkSharePlatform.class);
        PLATFORM_CLASSES.put(16, InstagramSharePlatform.class);
        PLATFORM_CLASSES.put(12, WeChatSharePlatform.class);
        PLATFORM_CLASSES.put(3, TwitterSharePlatform.class);
        PLATFORM_CLASSES.put(4, LineSharePlatform.class);
        PLATFORM_CLASSES.put(10, NaverSharePlatform.class);
        PLATFORM_CLASSES.put(19, DiscordSharePlatform.class);
        PLATFORM_CLASSES.put(18, TelegramSharePlatform.class);
        PLATFORM_CLASSES.put(17, TikTokSharePlatform.class);

        PLATFORM_CLASS_NAMES.put(1, "com.facebook.share.Share");
        PLATFORM_CLASS_NAMES.put(12, "com.tencent.mm.opensdk.openapi.IWXAPI");
        PLATFORM_CLASS_NAMES.put(10, "com.navercorp.nng.android.sdk.NNGLink");
    }

    public static AbstractSharePlatform createPlatform(int sharePlatform) {
        if (isPlatformInstalled(sharePlatform)) {

            try {
                // Needs a public no-argument constructor. An id with no entry makes get return
                // null, and the NullPointerException from getName is caught below, so the method
                // returns null: id 9 passes the install check and yields a VkSharePlatform, while
                // id 2 yields null.
                return (AbstractSharePlatform) Class
                    .forName(PLATFORM_CLASSES.get(sharePlatform).getName()).newInstance();
            } catch (IllegalAccessException | InstantiationException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException cnfe) {
                cnfe.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        return null;

    }

    // Facebook, WeChat and Naver depend on optional SDKs that must be present on the classpath
    private static boolean isPlatformInstalled(int sharePlatform) {
        // Every other id, including ones not mapped in PLATFORM_CLASSES, counts as installed.
        if (1 == sharePlatform
            || 12 == sharePlatform
            || 10 == sharePlatform) {
            try {
                // Loading the class only tests that the SDK is present; the returned Class is
                // discarded.
                Class.forName(PLATFORM_CLASS_NAMES.get(sharePlatform));
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                return false;
            }catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

}
