/*
 * Models the third-party account configuration that Gson reads from JSON: each top-level key such
 * as "line", "google" or "steam" fills one nested config object, and apjPublicKey is kept as a
 * plain string. Every field carries @Expose, so each one is read even when Gson is built to skip
 * fields without that annotation. A key missing from the JSON leaves its field null, so callers
 * must null-check a section after fetching it through its getter. AdjustEvent is the only section
 * that does work beyond holding values: the first time its map is asked for, it decrypts and
 * parses its stored string.
 */
package com.wellevia.global.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.wellevia.global.base.utils.CryptoUtils;
import com.wellevia.global.base.utils.JsonUtil;
import com.wellevia.global.base.utils.LogUtil;

import java.util.HashMap;

/**
 * Root object that holds every platform section side by side; one instance describes one parsed
 * configuration.
 */
public class ThirdAccountConfigBean {
    @Expose
    @SerializedName("line")
    private LineConfig lineConfig;

    @Expose
    @SerializedName("google")
    private GoogleConfig googleConfig;

    @Expose
    @SerializedName("naver")
    private NaverConfig naverConfig;

    @Expose
    @SerializedName("hw")
    private HwConfig hwConfig;

    @Expose
    @SerializedName("infiplay")
    private InfiPlayConfig infiplayConfig;

    @Expose
    @SerializedName("mailru")
    private MailruConfig mailruConfig;

    @Expose
    @SerializedName("crunchyroll")
    private CrunchyrollConfig crConfig;

    @Expose
    @SerializedName("twitter")
    private TwitterConfig twitterConfig;

    @Expose
    @SerializedName("apple")
    private AppleConfig appleConfig;

    /**
     * Kept as a raw string, unlike the other keys, which map to nested objects; it is returned
     * exactly as read, with no decoding here.
     */
    @Expose
    @SerializedName("apjPublicKey")
    private String apjPublicKey;

    @Expose
    @SerializedName("tiktok")
    private TikTokConfig tiktokConfig;

    /**
     * Filled from the "adjust" key; the map inside it is built only on demand, by
     * AdjustEvent.getEventMap.
     */
    @Expose
    @SerializedName("adjust")
    private AdjustEvent adjustEvent;

    @Expose
    @SerializedName("rustore")
    private RuStoreConfig rustore;

    @Expose
    @SerializedName("taptap")
    private TapTapConfig taptap;

    @Expose
    @SerializedName("steam")
    private SteamConfig steamConfig;

    /**
     * Getters return the nested object exactly as Gson set it, or null when its key was absent; no
     * defaults are filled in anywhere in this class.
     */
    public AdjustEvent getAdjustEvent() {
        return adjustEvent;
    }

    public String getApjPublicKey() {
        return apjPublicKey;
    }

    public AppleConfig getAppleConfig() {
        return appleConfig;
    }

    public LineConfig getLineConfig() {
        return lineConfig;
    }

    public CrunchyrollConfig getCrConfig() {
        return crConfig;
    }

    public GoogleConfig getGoogleConfig() {
        return googleConfig;
    }

    public HwConfig getHwConfig() {
        return hwConfig;
    }

    public InfiPlayConfig getInfiplayConfig() {
        return infiplayConfig;
    }

    public MailruConfig getMailruConfig() {
        return mailruConfig;
    }

    public NaverConfig getNaverConfig() {
        return naverConfig;
    }

    public TikTokConfig getTiktokConfig() {
        return tiktokConfig;
    }

    public TwitterConfig getTwitterConfig() {
        return twitterConfig;
    }

    @Override
    public String toString() {
        // Prints each section through its own toString; an absent section is concatenated as the
        // text null.
        return "ThirdAccountConfigBean{" +
                "lineConfig=" + lineConfig +
                ", googleConfig=" + googleConfig +
                ", naverConfig=" + naverConfig +
                ", hwConfig=" + hwConfig +
                ", infiplayConfig=" + infiplayConfig +
                ", mailruConfig=" + mailruConfig +
                ", crConfig=" + crConfig +
                ", twitterConfig=" + twitterConfig +
                ", appleConfig=" + appleConfig +
                ", apjPublicKey='" + apjPublicKey + '\'' +
                ", tiktokConfig=" + tiktokConfig +
                ", AdjustEvent=" + adjustEvent +
                ", rustore=" + rustore +
                ", taptap=" + taptap +
                '}';
    }

    public RuStoreConfig getRustore() {
        return rustore;
    }

    public TapTapConfig getTaptap() {
        return taptap;
    }

    public SteamConfig getSteamConfig() {
        return steamConfig;
    }

    public class SteamConfig {
        @Expose
        @SerializedName("loginUrl")
        private String loginUrl;

        public String getLoginUrl() {
            return loginUrl;
        }

        @Override
        public String toString() {
            return "SteamConfig{" +
                    "loginUrl='" + loginUrl + '\'' +
                    '}';
        }
    }

    /**
     * Holds two independent strings; either one can be null when its key is missing while the
     * other is set.
     */
    public class TapTapConfig {
        @Expose
        @SerializedName("clientId")
        private String clientId;
        @Expose
        @SerializedName("clientToken")
        private String clientToken;

        public String getClientId() {
            return clientId;
        }

        public String getClientToken() {
            return clientToken;
        }

        @Override
        public String toString() {
            return "TapTapConfig{" +
                    "clientId='" + clientId + '\'' +
                    ", clientToken='" + clientToken + '\'' +
                    '}';
        }
    }

    /**
     * Both values are plain strings read as they are; no format check is made on the scheme or the
     * id.
     */
    public class RuStoreConfig {

        @Expose
        @SerializedName("consoleApplicationId")
        private String consoleApplicationId;
        @Expose
        @SerializedName("deeplinkScheme")
        private String deeplinkScheme;

        public String getConsoleApplicationId() {
            return consoleApplicationId;
        }

        public String getDeeplinkScheme() {
            return deeplinkScheme;
        }

        @Override
        public String toString() {
            return "RuStoreConfig{" +
                    "consoleApplicationId='" + consoleApplicationId + '\'' +
                    ", deeplinkScheme='" + deeplinkScheme + '\'' +
                    '}';
        }
    }

    /**
     * The "eventMap" key holds an encrypted string rather than a JSON object; it is stored raw in
     * eventMapJson and turned into a String-to-String map only by getEventMap.
     */
    public class AdjustEvent {
        @Expose
        @SerializedName("eventMap")
        private String eventMapJson;

        // transient: the decoded cache is no JSON field (its name is the raw field's JSON key)
        private transient HashMap<String, String> eventMap;

        // Decodes and parses the event map on first access, then caches it.
        public HashMap<String, String> getEventMap() {
            // Null means the map is not built yet; if decryption or parsing produces null, this
            // check passes again and the next call repeats the whole decode. There is no locking,
            // so two threads may both decode, and the later assignment wins.
            if (eventMap == null) {
                // Decryption uses CryptoUtils' default key, and the output is expected to be a
                // JSON object whose keys and values are all strings.
                String json = CryptoUtils.decryptWithDefaultKey(eventMapJson);
                LogUtil.logDebug("ThirdAccountConfigBean AdjustEvent event json="
                        + json);
                // The anonymous TypeToken subclass keeps the generic HashMap<String, String> type
                // at runtime, so the parser builds that map type, and the cast relies on this.
                eventMap = (HashMap<String, String>) JsonUtil.fromJson(json, new TypeToken<HashMap<String, String>>() {
                }.getType());
            }
            return eventMap;
        }

        @Override
        public String toString() {
            // Prints the stored raw string, not the decoded map, so calling toString never
            // triggers decryption.
            return "AdjustEvent{" +
                    "eventMap='" + eventMapJson + '\'' +
                    '}';
        }
    }

    public class LineConfig {

        @Expose
        @SerializedName("channelId")
        private String channelId;

        public String getChannelId() {
            return channelId;
        }

        @Override
        public String toString() {
            return "LineConfig{" +
                    "channelId='" + channelId + '\'' +
                    '}';
        }
    }

    public class TikTokConfig {
        @Expose
        @SerializedName("clientKey")
        private String clientKey;

        public String getClientKey() {
            return clientKey;
        }

        @Override
        public String toString() {
            return "TikTokConfig{" +
                    "clientKey='" + clientKey + '\'' +
                    '}';
        }
    }

    /**
     * appleLoginCallbackUrl sits beside loginUrl as a separate key; both are returned unchanged,
     * with no URL check.
     */
    public class AppleConfig {
        @Expose
        @SerializedName("clientId")
        private String clientId;
        @Expose
        @SerializedName("loginUrl")
        private String loginUrl;
        @Expose
        @SerializedName("appleLoginCallbackUrl")
        private String appleLoginCallbackUrl;

        public String getAppleLoginCallbackUrl() {
            return appleLoginCallbackUrl;
        }

        public String getClientId() {
            return clientId;
        }

        public String getLoginUrl() {
            return loginUrl;
        }

        @Override
        public String toString() {
            return "AppleConfig{" +
                    "clientId='" + clientId + '\'' +
                    ", loginUrl='" + loginUrl + '\'' +
                    ", appleLoginCallbackUrl='" + appleLoginCallbackUrl + '\'' +
                    '}';
        }
    }

    /**
     * appSecret here, as in MailruConfig and HwConfig, is stored and returned as the plain string
     * from the JSON; nothing decodes it, unlike AdjustEvent's eventMap.
     */
    public class TwitterConfig {
        @Expose
        @SerializedName("appKey")
        private String appKey;
        @Expose
        @SerializedName("appSecret")
        private String appSecret;
        @Expose
        @SerializedName("loginUrl")
        private String loginUrl;

        public String getAppKey() {
            return appKey;
        }

        public String getAppSecret() {
            return appSecret;
        }

        public String getLoginUrl() {
            return loginUrl;
        }

        @Override
        public String toString() {
            return "TwitterConfig{" +
                    "appKey='" + appKey + '\'' +
                    ", appSecret='" + appSecret + '\'' +
                    ", loginUrl='" + loginUrl + '\'' +
                    '}';
        }
    }

    public class CrunchyrollConfig {
        @Expose
        @SerializedName("clientId")
        private String clientId;
        @Expose
        @SerializedName("redirectUri")
        private String redirectUri;
        @Expose
        @SerializedName("loginUrl")
        private String loginUrl;

        public String getClientId() {
            return clientId;
        }

        public String getLoginUrl() {
            return loginUrl;
        }

        public String getRedirectUri() {
            return redirectUri;
        }

        @Override
        public String toString() {
            // The printed label drops the Config suffix of the class name, unlike the other
            // sections, so searches in the output must use the shorter label.
            return "Crunchyroll{" +
                    "clientId='" + clientId + '\'' +
                    ", redirectUri='" + redirectUri + '\'' +
                    ", loginUrl='" + loginUrl + '\'' +
                    '}';
        }
    }

    public class MailruConfig {
        @Expose
        @SerializedName("clientId")
        private String clientId;
        @Expose
        @SerializedName("appSecret")
        private String appSecret;

        public String getAppSecret() {
            return appSecret;
        }

        public String getClientId() {
            return clientId;
        }

        @Override
        public String toString() {
            return "MailruConfig{" +
                    "clientId='" + clientId + '\'' +
                    ", appSecret='" + appSecret + '\'' +
                    '}';
        }
    }

    public class InfiPlayConfig {
        @Expose
        @SerializedName("loginUrl")
        private String loginUrl;

        public String getLoginUrl() {
            return loginUrl;
        }

        @Override
        public String toString() {
            return "InfiPlayConfig{" +
                    "loginUrl='" + loginUrl + '\'' +
                    '}';
        }
    }

    public class HwConfig {
        @Expose
        @SerializedName("appId")
        private String appId;
        @Expose
        @SerializedName("appSecret")
        private String appSecret;
        @Expose
        @SerializedName("hwRedirectUrl")
        private String hwRedirectUrl;

        public String getAppId() {
            return appId;
        }

        public String getAppSecret() {
            return appSecret;
        }

        public String getHwRedirectUrl() {
            return hwRedirectUrl;
        }

        @Override
        public String toString() {
            return "HwConfig{" +
                    "appId='" + appId + '\'' +
                    ", appSecret='" + appSecret + '\'' +
                    ", hwRedirectUrl='" + hwRedirectUrl + '\'' +
                    '}';
        }
    }

    /**
     * canWriteFeedByScreenShot arrives as a string rather than a boolean, so callers must
     * interpret its text themselves; loungeId is likewise kept as a string.
     */
    public class NaverConfig {
        @Expose
        @SerializedName("clientId")
        private String clientId;
        @Expose
        @SerializedName("appSecret")
        private String appSecret;
        @Expose
        @SerializedName("canWriteFeedByScreenShot")
        private String canWriteFeedByScreenShot;
        @Expose
        @SerializedName("loungeId")
        private String loungeId;

        public String getAppSecret() {
            return appSecret;
        }

        public String getCanWriteFeedByScreenShot() {
            return canWriteFeedByScreenShot;
        }

        public String getClientId() {
            return clientId;
        }

        public String getLoungeId() {
            return loungeId;
        }

        @Override
        public String toString() {
            return "NaverConfig{" +
                    "clientId='" + clientId + '\'' +
                    ", appSecret='" + appSecret + '\'' +
                    ", canWriteFeedByScreenShot='" + canWriteFeedByScreenShot + '\'' +
                    ", loungeId='" + loungeId + '\'' +
                    '}';
        }
    }

    /**
     * Holds two client ids, a redirect URL, two captcha keys and one int.
     */
    public class GoogleConfig {

        @Expose
        @SerializedName("webClientId")
        private String webClientId;
        @Expose
        @SerializedName("redirectUrl")
        private String redirectUrl;
        /**
         * androidClientId and webClientId are separate keys returned separately; neither one falls
         * back to the other when missing.
         */
        @Expose
        @SerializedName("androidClientId")
        private String androidClientId;
        /**
         * The V2 and V3 captcha keys are independent strings, and either may be null while the
         * other is set.
         */
        @Expose
        @SerializedName("captchaClientKeyV2")
        private String captchaClientKeyV2;
        @Expose
        @SerializedName("captchaClientKeyV3")
        private String captchaClientKeyV3;
        /**
         * This is the only primitive field in any section: when the key is missing it stays 0
         * rather than null, so 0 cannot be told apart from an absent value.
         */
        @Expose
        @SerializedName("googleLoginUi")
        private int googleLoginUi;

        public String getAndroidClientId() {
            return androidClientId;
        }

        public String getCaptchaClientKeyV2() {
            return captchaClientKeyV2;
        }

        public String getCaptchaClientKeyV3() {
            return captchaClientKeyV3;
        }

        public int getGoogleLoginUi() {
            return googleLoginUi;
        }

        public String getRedirectUrl() {
            return redirectUrl;
        }

        public String getWebClientId() {
            return webClientId;
        }

        @Override
        public String toString() {
            return "GoogleConfig{" +
                    "webClientId='" + webClientId + '\'' +
                    ", redirectUrl='" + redirectUrl + '\'' +
                    ", androidClientId='" + androidClientId + '\'' +
                    ", captchaClientKeyV2='" + captchaClientKeyV2 + '\'' +
                    ", captchaClientKeyV3='" + captchaClientKeyV3 + '\'' +
                    ", googleLoginUi=" + googleLoginUi +
                    '}';
        }
    }
}
