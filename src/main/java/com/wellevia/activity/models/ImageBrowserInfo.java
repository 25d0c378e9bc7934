/*
 * A page's image-browser request: the image URLs to preview.
 * Read from the BaseInfo JSON of the bridge message (the "data" object, or the top level).
 */
package com.wellevia.activity.models;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

public class ImageBrowserInfo extends BaseInfo {
    public List<String> imageUrls = new ArrayList<>();

    public ImageBrowserInfo(BaseInfo baseInfo) {
        super(baseInfo);
        parseJson();
    }

    @Override
    public void parseJson() {
        JSONObject json = getJsonObject();
        if (json == null) {
            return;
        }
        JSONObject objData = json.optJSONObject("data");
        JSONArray imageUrlsArray = objData != null ? objData.optJSONArray("imageUrls") : null;
        for (int i = 0; imageUrlsArray != null && i < imageUrlsArray.length(); i++) {
            imageUrls.add(imageUrlsArray.optString(i));
        }
    }
}
