/*
 * Conversions between the forms a login type takes in the SDK: the server's integer code
 * (GlobalSDKPlatform.ILoginType), the provider tag the login platforms and records use
 * (GlobalSDKPlatform.THIRD_TYPE, "guest" and the like for the SDK's own types), and the resource
 * names of its icon and text. Also turns third-login results, saved accounts, share platforms,
 * translation types and ip locations into what the server and the records take. One table,
 * TYPES, holds every login type; every conversion reads it, so a type is added in one place.
 */
package com.wellevia.global.core.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.wellevia.global.base.commom.ResourceHelper;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.core.GlobalSDKPlatform.ILoginType;
import com.wellevia.global.core.bean.IpLocationResult;
import com.wellevia.global.core.bean.LoginBean;
import com.wellevia.global.core.bean.ThirdInfo;
import com.wellevia.global.core.bean.UserInfo;
import com.wellevia.global.core.db.AccountInfo;
import com.wellevia.global.login.ThirdLoginResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class ConvertUtil {
    private static final String TAG = "ConvertUtil ";

    /** Server code, provider tag, resource key (lower-case ILoginType name). */
    private static final Object[][] TYPES = {
            {ILoginType.GUEST, "guest", "guest"},
            {ILoginType.FACEBOOK, "fb", "facebook"},
            {ILoginType.GOOGLE, "google", "google"},
            {ILoginType.TWITTER, "twitter", "twitter"},
            {ILoginType.LINE, "line", "line"},
            {ILoginType.GOOGLEPLAY, "gp", "googleplay"},
            {ILoginType.PHONE, "phone", "phone"},
            {ILoginType.EMAIL, "email", "email"},
            {ILoginType.VK, "vk", "vk"},
            {ILoginType.NAVER, "naver", "naver"},
            {ILoginType.APPLE, "apple", "apple"},
            {ILoginType.WECHAT, "wechat", "wechat"},
            {ILoginType.INHERIT_CODE, "inherit_code", "inherit_code"},
            {ILoginType.YANDEX, "yandex", "yandex"},
            {ILoginType.MAILRU, "mailru", "mailru"},
            {ILoginType.INFIPLAY, "infiplay", "infiplay"},
            {ILoginType.HW, "huawei", "hw"},
            {ILoginType.SHARE_CODE, "shareCode", "share_code"},
            {ILoginType.HONOR, "honor", "honor"},
            {ILoginType.STEAM, "steam", "steam"},
            {ILoginType.PC, "pc", "pc"},
            {ILoginType.PLAYSTATION, "playstation", "playstation"},
            {ILoginType.APJ, "apj", "apj"},
            {ILoginType.CR, "cr", "cr"},
            {ILoginType.GUEST_PASSWORD, "guest_password", "guest_password"},
    };

    /** The SDK's own login types; every other type is a third-party provider. */
    private static final int[] OWN_TYPES = {ILoginType.GUEST, ILoginType.PHONE, ILoginType.EMAIL,
            ILoginType.INHERIT_CODE, ILoginType.SHARE_CODE, ILoginType.PC, ILoginType.GUEST_PASSWORD};

    private static Object[] row(int type) {
        for (Object[] row : TYPES) {
            if ((int) row[0] == type) {
                return row;
            }
        }
        return null;
    }

    /**
     * Server login type to provider tag ("fb", "google", "guest" ...): the name the login
     * platforms, the session's third info and the records use. "" for an unknown type.
     */
    public static String toLoginTypeName(int type) {
        Object[] row = row(type);
        return row == null ? "" : (String) row[1];
    }

    /**
     * Provider tag back to the server login type; ILoginType.DEFAULT for an unknown tag.
     */
    public static int clientToServer(String loginKind) {
        for (Object[] row : TYPES) {
            if (row[1].equals(loginKind)) {
                return (int) row[0];
            }
        }
        return ILoginType.DEFAULT;
    }

    /** True for a known type that a third-party platform signs in. */
    public static boolean isSupportedThirdType(int type) {
        if (row(type) == null) {
            return false;
        }
        for (int own : OWN_TYPES) {
            if (own == type) {
                return false;
            }
        }
        return true;
    }

    /**
     * The config's type list without null or unknown codes, in the same order. PC (22) is left out: in
     * the list it flags QR login, a PC's login that this device confirms (InitAssistPlatform), not a way to log in here.
     */
    public static List<Integer> convertTypes(List<Integer> types) {
        List<Integer> result = new ArrayList<>();
        if (types != null) {
            for (Integer type : types) {
                if (type != null && type != ILoginType.PC && row(type) != null) {
                    result.add(type);
                }
            }
        }
        return result;
    }

    private static String resourceKey(int type) {
        Object[] row = row(type);
        return row == null ? null : (String) row[2];
    }

    /** Drawable name of a login type's icon, global_common_login_type_<key>; "" when unknown. */
    public static String getTypeDrawableName(int type) {
        String key = resourceKey(type);
        return key == null ? "" : "global_common_login_type_" + key;
    }

    /** String name of a login type's text, global_lib_login_type_<key>; "" when unknown. */
    public static String getBindTypeTextName(int type) {
        String key = resourceKey(type);
        return key == null ? "" : "global_lib_login_type_" + key;
    }

    /**
     * The hint shown when the app a third login needs is missing: the provider's text put in
     * global_lib_app_not_installed. "" for a type that needs no app.
     */
    public static String getAppNotInstalledTip(Context context, int type) {
        if (!isSupportedThirdType(type) || context == null) {
            return "";
        }
        try {
            String name = ResourceHelper.getString(context, getBindTypeTextName(type));
            return String.format(ResourceHelper.getString(context, "global_lib_app_not_installed"), name);
        } catch (RuntimeException e) {
            LogUtil.logError(TAG + "no hint for type " + type);
            return "";
        }
    }

    /** The record name of binding a type (apj, cr ...): "bind" followed by its tag. */
    public static String getEventName(int type) {
        String name = toLoginTypeName(type);
        return TextUtils.isEmpty(name) ? "" : "bind" + name.substring(0, 1).toUpperCase(Locale.ROOT) + name.substring(1);
    }

    /** A third-login result as the ThirdInfo the server calls take. */
    public static ThirdInfo toThirdInfo(ThirdLoginResult result) {
        ThirdInfo thirdInfo = new ThirdInfo();
        if (result == null) {
            return thirdInfo;
        }
        thirdInfo.setThirdId(result.getThirdId());
        thirdInfo.setThirdAuthToken(result.getThirdToken());
        thirdInfo.setThirdUsername(result.getThirdName());
        thirdInfo.setThirdEmail(result.getThirdEmail());
        thirdInfo.setThirdAvatar(result.getThirdAvatar());
        thirdInfo.setGoogleId(result.getGoogleId());
        thirdInfo.setAppleIdToken(result.getAppleIdToken());
        thirdInfo.setTwitterSecret(result.getTwitterSecret());
        thirdInfo.setLineIdToken(result.getLineIdToken());
        thirdInfo.setThirdCode(result.getThirdCode());
        thirdInfo.setExtra(result.getExtra());
        return thirdInfo;
    }

    /** The login reply's third accounts as the session's UserInfo.ThirdUser list. */
    public static List<UserInfo.ThirdUser> convertThirdUsers(List<LoginBean.ThirdUser> thirdUsers) {
        List<UserInfo.ThirdUser> result = new ArrayList<>();
        if (thirdUsers == null) {
            return result;
        }
        for (LoginBean.ThirdUser from : thirdUsers) {
            if (from == null) {
                continue;
            }
            UserInfo.ThirdUser to = new UserInfo.ThirdUser();
            to.setAvatar(from.getAvatar());
            to.setThirdEmail(from.getThirdEmail());
            to.setThirdId(from.getThirdId());
            to.setThirdType(String.valueOf(from.getThirdType()));
            to.setUid(from.getUid());
            to.setUsername(from.getUsername());
            result.add(to);
        }
        return result;
    }

    /** Saved accounts as the userTokenList the token check sends: [{"userId", "token"}, ...]. */
    public static String toTokenCheckParams(List<AccountInfo> accounts) {
        JsonArray array = new JsonArray();
        if (accounts != null) {
            for (AccountInfo account : accounts) {
                JsonObject item = new JsonObject();
                item.addProperty("userId", account.getUid());
                item.addProperty("token", account.getToken());
                array.add(item);
            }
        }
        return array.toString();
    }

    /** Share platform number as the code the share records carry. */
    public static String toSharePlatformCode(int sharePlatform) {
        return String.valueOf(sharePlatform);
    }

    /** The message shown when sharing to a platform fails: global_lib_share_fail. */
    public static String getShareErrorMessage(Context context, int sharePlatform) {
        try {
            return ResourceHelper.getString(context, "global_lib_share_fail");
        } catch (RuntimeException e) {
            LogUtil.logError(TAG + "no share message for " + sharePlatform);
            return "";
        }
    }

    /** The session's translation type as the code the translate record carries ("" for none). */
    public static String toTranslationTypeCode(String translationType) {
        return translationType == null ? "" : translationType;
    }

    /** An ip location as the map the game's location callback receives. */
    public static HashMap<String, String> toLocationMap(IpLocationResult location) {
        HashMap<String, String> map = new HashMap<>();
        if (location != null) {
            map.put("ip", location.getIp());
            map.put("countryCode", location.getCountryCode());
            map.put("province", location.getRegion());
            map.put("city", location.getCity());
        }
        return map;
    }

    /** Now in milliseconds: the time a confirmed purchase is sent with. */
    public static long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }
}
