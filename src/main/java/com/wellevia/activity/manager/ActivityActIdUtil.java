/*
 * The page's "changeDatabaseActIdStatus": the status of an activity id (for example read or shown)
 * is kept in the pages' store (preferences "wp_act_cache", key "actId_<id>") and the page is
 * answered; an empty id answers -2.
 */
package com.wellevia.activity.manager;

import android.content.Context;
import android.text.TextUtils;

import com.wellevia.activity.models.ActIdInfo;
import com.wellevia.activity.utils.FileActionUtils;
import com.wellevia.jsbridge.JsCallback;

public class ActivityActIdUtil {

    public static void handleActId(Context context, ActIdInfo info, JsCallback callback) {
        if (info == null || TextUtils.isEmpty(info.actId)) {
            FileActionUtils.sendError(-2, "actId is empty.", callback);
            return;
        }
        context.getSharedPreferences("wp_act_cache", Context.MODE_PRIVATE).edit()
                .putString("actId_" + info.actId, info.status).apply();
        FileActionUtils.sendResult("actId", info.actId, callback);
    }
}
