/*
 * Groups achievement, event, player-info, login and stats operations under the Pgs prefix, and
 * each call takes the current Activity plus one asynchronous callback. Calls that return data use
 * IValueCallback: Boolean for achievement step changes, String for loginPgs, and bean types for
 * loaded results. Calls that only succeed or fail use ICommonCallback.
 */
package com.wellevia.one.global.api;

import android.app.Activity;

import com.wellevia.one.global.IOneGlobalSDKCallback;
import com.wellevia.one.global.bean.PgsAchieveResult;
import com.wellevia.one.global.bean.PgsEventLoadInfo;
import com.wellevia.one.global.bean.PgsGameEventData;
import com.wellevia.one.global.bean.PgsPlayerUserInfo;

import java.util.List;

public interface PgsApi {


    void  loadPgsAchievements(Activity activity, IOneGlobalSDKCallback.IValueCallback<PgsAchieveResult> callback);

    void setPgsAchievementSteps(Activity activity, String pgsAchievementKey, int step, IOneGlobalSDKCallback.IValueCallback<Boolean> callback);

    void incrementPgsAchievement(Activity activity, String pgsAchievementKey, int step, IOneGlobalSDKCallback.IValueCallback<Boolean> callback);

    void showPgsAchievements(Activity activity, IOneGlobalSDKCallback.ICommonCallback callback);

    void revealPgsAchievement(Activity activity, String pgsAchievementKey, IOneGlobalSDKCallback.ICommonCallback callback);

    void unlockPgsAchievement(Activity activity, String pgsAchievementKey, IOneGlobalSDKCallback.ICommonCallback callback);

    void incrementPgsEvent(Activity context, String pgsEventKey, int step, IOneGlobalSDKCallback.ICommonCallback callback);

    /**
     * Takes a list of event keys and answers with a single PgsEventLoadInfo for the whole list.
     */
    void loadPgsEvents(Activity context, List<String> pgsEventKeys, IOneGlobalSDKCallback.IValueCallback<PgsEventLoadInfo> callback);

    void getPgsPlayerInfo(Activity activity, IOneGlobalSDKCallback.IValueCallback<PgsPlayerUserInfo> callback);

    void loginPgs(Activity activity, IOneGlobalSDKCallback.IValueCallback<String> callback);

    /**
     * Sends the whole list of PgsGameEventData in one call, with one outcome for all of it.
     */
    void recordPgsGameStats(Activity activity, List<PgsGameEventData> statsList, IOneGlobalSDKCallback.ICommonCallback callback);
}
