/*
 * The string-patch config ResUpdateManager downloads (JSON, parsed by Gson): the SDK version the
 * patch is for, its resource version and the archives (url and MD5) to fetch.
 */
package com.wellevia.global.core.update;

import java.util.List;

public class PatchConfig {
    private String sdkVersion;
    private String resVersion;
    private List<PatchSource> sources;

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getResVersion() {
        return resVersion;
    }

    public List<PatchSource> getSources() {
        return sources;
    }

    /** One patch archive: where to download it and its MD5. */
    public static class PatchSource {
        String url;
        String md5;
    }
}
