/*
 * The game's answer to a page action it was handed (ActivitySDK.OnJsActionListener): a JSON string
 * or a map, which the bridge turns into the reply to the page.
 */
package com.wellevia.activity.callback;

import java.util.HashMap;

public interface ResultCallBack {
    void onResult(String result);

    void onResultMap(HashMap<String, Object> result);
}
