/*
 * Builds the JSON request header by filling a Header instance from stored preferences, device
 * utilities, the DFGA device-info map and the game session, then serializing it with a default
 * Gson. The two static getHeaderJson overloads run the same steps. They differ only in where the
 * app id and package name come from: passed in by the caller, or read from the decrypted config
 * and the Context. Gson writes every instance field under its Java name, so the field names are
 * the JSON keys, and the result is also written to the debug log.
 */
package com.wellevia.global.core.bean;

import android.content.Context;

import com.google.gson.Gson;
import com.wellevia.dfga.sdk.DfgaPlatform;
import com.wellevia.global.base.AppContextHolder;
import com.wellevia.global.base.update.config.ConfigReader;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.base.utils.SpUtil;
import com.wellevia.global.core.common.Constant;
import com.wellevia.global.core.manager.SdkSessionManager;
import com.wellevia.global.core.utils.DeviceUtil;
import com.wellevia.global.core.utils.LanguageUtil;

import java.util.Calendar;

/**
 * Describe :请求头部内容获取
 */
public class Header {

    /**
     * Gson serializes every field by its Java name, so renaming one changes the key the server
     * receives. Fields left null are omitted from the output by a default Gson.
     */
    private String afId;
    private String androidAdId;
    /**
     * A long, so the int overload widens the caller's value, while the other overload parses it
     * from a string.
     */
    private long appId;
    private String appLanguage;
    private String packageName;
    private String appVersion;
    private String deviceLanguage;
    private String deviceName;
    private String deviceTimeZone;
    private String udid;
    private String ndid;
    private int osType;
    private String phoneSystemVersion;
    private String sdkVersion;

    /**
     * Both getHeaderJson methods put the same resolved channel id string into channelId and
     * mediaId.
     */
    private String channelId;
    private String mediaId;

    /**
     * Filled from the DFGA device-info map entries with the same names. Null is mapped to an empty
     * string, so these three keys always appear in the JSON.
     */
    private String ctz;
    private String ctzid;
    private String csl;

    /**
     * Copied from SdkSessionManager without a null guard, so an unset value drops the key from the
     * JSON instead of sending an empty string.
     */
    private String gameClientLang;
    private String gameServerTz;

    private String serverId;
    /**
     * Set from the same fixed literal in both overloads, so the two must be updated together.
     */
    private String sdkServerVersion;  // 此次sdk 的打包的时间yyyyMMdd

    /**
     * Takes the app id and package name from the caller instead of the config entry and
     * Context.getPackageName(). Every other value is gathered exactly as in the no-argument
     * overload, so a change to one body must be mirrored in the other.
     */
    public static String getHeaderJson(int appID, String packageId) {
        Context context = AppContextHolder.getContext();
        Header header = new Header();
        header.setAfId(SpUtil.getStringOrEmpty(context, "preference_param_appsflyer_id"));
        header.setAndroidAdId(SpUtil.getStringOrEmpty(context, "preference_param_advertising_id"));
        header.setAppId(appID);
        // appLanguage comes from the locale resolved for the app, while deviceLanguage below uses
        // the system locale, so the two can differ.
        header.setAppLanguage(LanguageUtil.toLocaleCode(LanguageUtil.resolveLocale(context)));
        header.setPackageName(packageId);
        header.setAppVersion(DeviceUtil.getVersionName(context));

        header.setDeviceLanguage(LanguageUtil.toLocaleCode(LanguageUtil.systemLocale()));
        header.setDeviceName(DeviceUtil.getDeviceModel());
        // A whole-hour offset string such as +8, built by getTimeZoneShort.
        header.setDeviceTimeZone(getTimeZoneShort());
        header.setUdid(DeviceUtil.getCurrentDeviceId(context));
        header.setNdid(DeviceUtil.getDfgaDeviceId(context));
        header.setOsType(DeviceUtil.getPlatformType());
        header.setPhoneSystemVersion(DeviceUtil.getOsVersion());

        // Fixed literal repeated in both overloads.
        header.setSdkVersion("4.200.0");
        String channelIdStr = String.valueOf(Constant.resolveChannelId(context));
        header.setChannelId(channelIdStr);
        header.setMediaId(channelIdStr);

        // getDeviceInfo is called once per key, and each value is cast to String, so a non-String
        // entry would throw ClassCastException here.
        String ctz = (String)DfgaPlatform.getInstance().getDeviceInfo(context).get("ctz");
        String ctzid = (String)DfgaPlatform.getInstance().getDeviceInfo(context).get("ctzid");
        String csl = (String)DfgaPlatform.getInstance().getDeviceInfo(context).get("csl");
        String gameClientLang = SdkSessionManager.getInstance().getGameSetLanguage();
        String gameServerTz = SdkSessionManager.getInstance().getGameServerTimezone();
        String serverId = SdkSessionManager.getInstance().getGameServerId();
        // Null DFGA values become empty strings; the session values below get no such replacement.
        header.setCsl(csl ==null ? "" : csl);
        header.setCtz(ctz ==null ? "" : ctz);
        header.setCtzid(ctzid ==null ? "" : ctzid);
        header.setGameClientLang(gameClientLang);
        header.setGameServerTz(gameServerTz);
        header.setServerId(serverId);

        header.setSdkServerVersion("20260917");


        // A fresh default Gson is created per call: no Expose filtering, null fields skipped, and
        // field names used as keys.
        String json = new Gson().toJson(header);
        // The full header JSON, with every field value, goes to the debug log on each call.
        LogUtil.logDebug("Request Header Info : " + json);
        return json;
    }


    /**
     * Reads the app id from the decrypted config entry appId and parses it with Long.parseLong. A
     * missing or non-numeric entry throws NumberFormatException to the caller before any JSON is
     * built. The package name comes from the Context.
     */
    public static String getHeaderJson() {
        Context context = AppContextHolder.getContext();
        Header header = new Header();
        header.setAfId(SpUtil.getStringOrEmpty(context, "preference_param_appsflyer_id"));
        header.setAndroidAdId(SpUtil.getStringOrEmpty(context, "preference_param_advertising_id"));
        header.setAppId(Long.parseLong(ConfigReader.getDecryptedString(context, "appId")));
        header.setAppLanguage(LanguageUtil.toLocaleCode(LanguageUtil.resolveLocale(context)));
        header.setPackageName(context.getPackageName());
        header.setAppVersion(DeviceUtil.getVersionName(context));
        header.setDeviceLanguage(LanguageUtil.toLocaleCode(LanguageUtil.systemLocale()));
        header.setDeviceName(DeviceUtil.getDeviceModel());
        header.setDeviceTimeZone(getTimeZoneShort());
        header.setUdid(DeviceUtil.getCurrentDeviceId(context));
        header.setNdid(DeviceUtil.getDfgaDeviceId(context));
        header.setOsType(DeviceUtil.getPlatformType());
        header.setPhoneSystemVersion(DeviceUtil.getOsVersion());

        header.setSdkVersion("4.200.0");


        String channelIdStr = String.valueOf(Constant.resolveChannelId(context));
        header.setChannelId(channelIdStr);
        header.setMediaId(channelIdStr);

        String ctz = (String)DfgaPlatform.getInstance().getDeviceInfo(context).get("ctz");
        String ctzid = (String)DfgaPlatform.getInstance().getDeviceInfo(context).get("ctzid");
        String csl = (String)DfgaPlatform.getInstance().getDeviceInfo(context).get("csl");
        String gameClientLang = SdkSessionManager.getInstance().getGameSetLanguage();
        String gameServerTz = SdkSessionManager.getInstance().getGameServerTimezone();
        String serverId = SdkSessionManager.getInstance().getGameServerId();
        header.setCsl(csl ==null ? "" : csl);
        header.setCtz(ctz ==null ? "" : ctz);
        header.setCtzid(ctzid ==null ? "" : ctzid);
        header.setGameClientLang(gameClientLang);
        header.setGameServerTz(gameServerTz);
        header.setServerId(serverId);

        header.setSdkServerVersion("20260917");

        String json = new Gson().toJson(header);
        LogUtil.logDebug("Request Header Info : " + json);
        return json;
    }

    /**
     * Computes the device's standard offset from UTC in whole hours, taken from the raw
     * ZONE_OFFSET of the calendar. For UTC+8 the offset is 28,800,000 ms;
     * dividing by 3,600,000 gives 8, returned as +8. Integer division drops fractions, so a +5:30
     * zone yields +5.
     */
    private static String getTimeZoneShort() {
        Calendar instance =  Calendar.getInstance();
        // ZONE_OFFSET is the raw offset without DST_OFFSET, so a daylight-saving shift does not
        // show in the result.
        // 取时区偏移，换算成小时数

        Long time = (long) (instance.get(Calendar.ZONE_OFFSET) / (1000 * 60 * 60));
        // Logs the hour count before it is formatted.
        LogUtil.logDebug(String.valueOf(time.intValue()));

        String str = "";
        // Zero and positive counts get an explicit plus sign, so UTC becomes +0; negative counts
        // already carry their minus sign from String.valueOf.
        if(time.intValue()>= 0){
            str = "+" + String.valueOf(time.intValue());
        }else {
            str = String.valueOf(time.intValue());
        }
        return String.valueOf(str);
    }

    public String getAfId() {
        return afId;
    }

    public String getAndroidAdId() {
        return androidAdId;
    }

    public long getAppId() {
        return appId;
    }

    public String getAppLanguage() {
        return appLanguage;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getCsl() {
        return csl;
    }

    public String getCtz() {
        return ctz;
    }

    public String getCtzid() {
        return ctzid;
    }

    public String getDeviceLanguage() {
        return deviceLanguage;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceTimeZone() {
        return deviceTimeZone;
    }

    public String getGameClientLang() {
        return gameClientLang;
    }

    public String getGameServerTz() {
        return gameServerTz;
    }

    public String getMediaId() {
        return mediaId;
    }

    public String getNdid() {
        return ndid;
    }

    public int getOsType() {
        return osType;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPhoneSystemVersion() {
        return phoneSystemVersion;
    }

    public String getSdkServerVersion() {
        return sdkServerVersion;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getServerId() {
        return serverId;
    }

    public String getUdid() {
        return udid;
    }

    public void setAfId(String afId) {
        this.afId = afId;
    }

    public void setAndroidAdId(String androidAdId) {
        this.androidAdId = androidAdId;
    }

    public void setAppId(long appId) {
        this.appId = appId;
    }

    public void setAppLanguage(String appLanguage) {
        this.appLanguage = appLanguage;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setCsl(String csl) {
        this.csl = csl;
    }

    public void setCtz(String ctz) {
        this.ctz = ctz;
    }

    public void setCtzid(String ctzid) {
        this.ctzid = ctzid;
    }

    public void setDeviceLanguage(String deviceLanguage) {
        this.deviceLanguage = deviceLanguage;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceTimeZone(String deviceTimeZone) {
        this.deviceTimeZone = deviceTimeZone;
    }

    public void setGameClientLang(String gameClientLang) {
        this.gameClientLang = gameClientLang;
    }

    public void setGameServerTz(String gameServerTz) {
        this.gameServerTz = gameServerTz;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public void setNdid(String ndid) {
        this.ndid = ndid;
    }

    public void setOsType(int osType) {
        this.osType = osType;
    }

    /**
     * The parameter is named packageId but it sets packageName, which is the key written to the
     * JSON.
     */
    public void setPackageName(String packageId) {
        this.packageName = packageId;
    }

    public void setPhoneSystemVersion(String phoneSystemVersion) {
        this.phoneSystemVersion = phoneSystemVersion;
    }

    public void setSdkServerVersion(String sdkServerVersion) {
        this.sdkServerVersion = sdkServerVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }
}
