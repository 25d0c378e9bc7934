/*
 * Base of the crash handlers: registration, the crash and environment folders of its crash type
 * under the app's files folder, the environment collected at each crash, and the info file that
 * record writes beside each crash file (thread, type and message).
 */
package com.wellevia.android.library.crashsdk.sys;

import com.wellevia.android.library.crashsdk.SdkConstants;
import com.wellevia.android.library.crashsdk.log.Logger2;
import com.wellevia.android.library.crashsdk.net.json.EnvJson;
import com.wellevia.android.library.crashsdk.utils.FileUtils;
import com.wellevia.global.base.AppContextHolder;

import java.io.File;

public abstract class BaseCrashHandler {
    protected final Logger2 logger = Logger2.getLogger("CrashSDK." + getClass().getSimpleName());
    protected boolean isDebugMode = SdkConstants.DEBUG;
    protected final EnvJson environment = new EnvJson();
    private boolean registered;

    public abstract CrashType getCrashType();

    /**
     * Starts handling; false when already registered or when the SDK has no context yet.
     */
    public boolean register() {
        if (registered || AppContextHolder.getContext() == null) {
            return false;
        }
        new File(getCrashDir()).mkdirs();
        new File(getEnvDir()).mkdirs();
        registered = true;
        return true;
    }

    public void unregister() {
        registered = false;
    }

    /**
     * A crash reported while not registered is ignored.
     */
    public boolean isIgnored() {
        return !registered;
    }

    public String getCrashDir() {
        return AppContextHolder.getContext().getFilesDir() + File.separator + "crashsdk" + File.separator + getCrashType().getCrashType();
    }

    public String getEnvDir() {
        return getCrashDir() + FileUtils.ENV_DIR_SUFFIX;
    }

    public void record(String crashPath, Thread thread, Throwable throwable) {
        String threadName = thread != null ? thread.getName() : "main";
        String info = "thread=" + threadName + "\ntype=" + getCrashType().getCrashType() + "\nmessage=" + throwable.getMessage();
        boolean result = FileUtils.writeToPath(FileUtils.getInfoFilePath(new File(crashPath)), info);
        logger.debug("record info " + crashPath + ": " + result);
    }
}
