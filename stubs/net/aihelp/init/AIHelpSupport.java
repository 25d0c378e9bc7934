/*
 * Stand-in for the AIHelp customer-service SDK (net.aihelp). Maven Central serves only 4.2.6,
 * whose init callback takes no arguments, while the code uses the later (success, message) form.
 * init checks its credentials and answers the init callback (failed when one is empty); show opens
 * an entrance only after a successful init and records it with the language and user it was
 * given (getShown; printed as "[aihelp] shows ..."). Nothing is sent anywhere.
 */
package net.aihelp.init;

import android.content.Context;

import net.aihelp.config.UserConfig;
import net.aihelp.ui.listener.OnAIHelpInitializedCallback;

public class AIHelpSupport {
    private static OnAIHelpInitializedCallback initCallback;
    private static boolean initialized;
    private static String language;
    private static UserConfig user;
    private static String shown;

    public static synchronized void setOnAIHelpInitializedCallback(OnAIHelpInitializedCallback callback) {
        initCallback = callback;
    }

    public static void init(Context context, String appKey, String domain, String appId, String lang) {
        boolean ok = context != null && !isEmpty(appKey) && !isEmpty(domain) && !isEmpty(appId);
        OnAIHelpInitializedCallback callback;
        synchronized (AIHelpSupport.class) {
            initialized = ok;
            if (ok) {
                language = lang;
            }
            callback = initCallback;
        }
        if (callback != null) {
            callback.onAIHelpInitialized(ok, ok ? "" : "appKey, domain and appId are required");
        }
    }

    /** Opens the entrance with this id; false when AIHelp is not initialised or the id is empty. */
    public static synchronized boolean show(String entranceId) {
        if (!initialized || isEmpty(entranceId)) {
            return false;
        }
        shown = entranceId + " lang=" + language
                + (user == null ? "" : " user=" + user.getUserId() + " server=" + user.getServerId());
        System.out.println("[aihelp] shows " + shown);
        return true;
    }

    public static synchronized void updateSDKLanguage(String lang) {
        language = lang;
    }

    public static synchronized void updateUserInfo(UserConfig config) {
        user = config;
    }

    /** What the last successful show opened, or null. */
    public static synchronized String getShown() {
        return shown;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
