/*
 * The page's "notifyNextShow": what the page wants shown the next time it opens is kept in the
 * preferences "wp_act_biz" (key next_show) for the page to read back.
 */
package com.wellevia.activity.biz;

import android.content.Context;

import com.wellevia.activity.models.ServiceInfo;
import com.wellevia.activity.utils.Logger;

public class BizManager {
    private static final BizManager INSTANCE = new BizManager();

    public static BizManager getInstance() {
        return INSTANCE;
    }

    public void startService(Context context, ServiceInfo info) {
        Logger.d("notifyNextShow " + info.data);
        context.getSharedPreferences("wp_act_biz", Context.MODE_PRIVATE).edit().putString("next_show", info.data).apply();
    }
}
