/*
 * Builds the configuration of an on-demand video player from the "data" object of the BaseInfo
 * JSON. It covers a playlist with its resolutions, a title, which control buttons to show, the
 * starting index and a placement rectangle. Every flag and coordinate has an explicit default, so
 * a missing key gives a fixed value. setRect lets a caller replace the rectangle after parsing.
 */
package com.wellevia.activity.models;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class VodPlayerInfo extends BaseInfo {
    // 播放地址
    public ArrayList<String> urls = new ArrayList<>();

    // 对应的分辨率
    public ArrayList<String> resolutions = new ArrayList<>();

    // 视频标题
    public String title;

    // 显示保存到相册按钮
    public boolean showSaveAlbumBtn;

    // 显示倍速按钮
    public boolean showRateBtn;

    // 显示清晰度按钮
    public boolean showResBtn;

    // 显示悬浮窗按钮
    public boolean showFloatWindowBtn;

    // 显示后台播放按钮
    public boolean showBackgroundBtn;

    // 显示全屏按钮
    public boolean showFullScreenBtn;

    // 默认播放的索引
    public int defaultPlayIndex;

    // 支持内嵌播放
    public boolean allowVideoEmbedded;

    // 位置横坐标
    public float x;
    // 位置纵坐标
    public float y;
    // 视频宽
    public float width;
    // 视频高
    public float height;

    /**
     * parseJson runs after the list initialisers, so the lists exist when entries are appended.
     */
    public VodPlayerInfo(BaseInfo baseInfo) {
        super(baseInfo);
        parseJson();
    }

    /**
     * Replaces x, y, width and height from the first four elements, in that order. A shorter array
     * changes nothing.
     */
    public void setRect(float[] rect) {
        if (rect.length >= 4) {
            x = rect[0];
            y = rect[1];
            width = rect[2];
            height = rect[3];
        }
    }

    @Override
    public void parseJson() {
        if (checkJsonObjData()) {
            JSONObject objData = getJsonObject().optJSONObject("data");
            title = objData.optString("title");
            defaultPlayIndex = objData.optInt("defaultPlayIndex", 0);
            // Defaults when a key is absent: the save-to-album, speed and floating-window buttons
            // are on, while the resolution, background and full-screen buttons and embedded play
            // are off.
            showSaveAlbumBtn = objData.optBoolean("showSaveAlbumBtn", true);
            showRateBtn = objData.optBoolean("showRateBtn", true);
            showResBtn = objData.optBoolean("showResBtn", false);
            showFloatWindowBtn = objData.optBoolean("showFloatWindowBtn", true);
            showBackgroundBtn = objData.optBoolean("showBackgroundBtn", false);
            this.showFullScreenBtn = objData.optBoolean("showFullScreenBtn", false);
            allowVideoEmbedded = objData.optBoolean("allowVideoEmbedded", false);
            x = (float) objData.optDouble("x", 0);
            y = (float) objData.optDouble("y", 0);
            // A missing width or height reads as -1, while a missing x or y reads as 0.
            width = (float) objData.optDouble("width", -1);
            height = (float) objData.optDouble("height", -1);

            JSONArray urlsArray = objData.optJSONArray("urls");
            JSONArray videoPaths = objData.optJSONArray("videoPaths");
            JSONArray resolutionsArray = objData.optJSONArray("resolutions");

            // urls entries come first and videoPaths entries are appended after them, e.g. urls
            // ["a","b"] and videoPaths ["c"] give ["a","b","c"]. resolutions is filled on its own,
            // so its length need not match urls.
            if (urlsArray != null) {
                for (int i = 0; i < urlsArray.length(); i++) {
                    // A missing element gives "" and any other value gives its text. Each
                    // parseJson call appends again, so calling it twice duplicates the entries.
                    urls.add(urlsArray.optString(i, ""));
                }
            }
            if (videoPaths != null) { // videoPaths 也加入播放地址
                for (int i = 0; i < videoPaths.length(); i++) {
                    urls.add(videoPaths.optString(i, ""));
                }
            }
            if (resolutionsArray != null) {
                for (int i = 0; i < resolutionsArray.length(); i++) {
                    resolutions.add(resolutionsArray.optString(i, ""));
                }
            }
        }
    }

    @Override
    public String toString() {
        return "VodPlayerInfo{" +
                "urls=" + urls +
                ", resolutions=" + resolutions +
                ", title='" + title + '\'' +
                ", showSaveAlbumBtn=" + showSaveAlbumBtn +
                ", showRateBtn=" + showRateBtn +
                ", showResBtn=" + showResBtn +
                ", showFloatWindowBtn=" + showFloatWindowBtn +
                ", showBackgroundBtn=" + showBackgroundBtn +
                ", showFullScreenBtn=" + showFullScreenBtn +
                ", defaultPlayIndex=" + defaultPlayIndex +
                ", allowVideoEmbedded=" + allowVideoEmbedded +
                ", x=" + x +
                ", y=" + y +
                ", width=" + width +
                ", height=" + height +
                '}';
    }
}
