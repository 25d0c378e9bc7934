/*
 * Declares the Play Games operations that PgsManager forwards to after its own checks. Every call
 * except isLoggedIn takes the current activity and reports its outcome through an ICommonCallBack.
 * The callback's type parameter carries each call's result: a player id string, player info, load
 * results or a Boolean, with Object where only success or failure matters. isLoggedIn is the one
 * synchronous query. The manager asks it before every operation except login, and only forwards
 * the call when it returns true. Argument checks such as blank ids or non-positive steps are done
 * before these methods are reached, so an implementation receives only values that passed
 * PgsValidator.
 */
package com.wellevia.global.core.moudle.pgs;

import android.app.Activity;

import com.wellevia.global.core.IGlobalSdkAPICallback;
import com.wellevia.global.core.bean.pgs.PgsAchievementLoadResult;
import com.wellevia.global.core.bean.pgs.PgsEventLoadResult;
import com.wellevia.global.core.bean.pgs.PgsGameEvent;
import com.wellevia.global.core.bean.pgs.PgsPlayerInfo;

import java.util.List;

/**
 * Package-private, so only this package can implement it or call it. PgsManager builds its
 * implementation reflectively through getDeclaredConstructor() and a cast to this interface. An
 * implementation therefore needs a no-argument constructor and must implement this type, or
 * loading fails with PGS_DEPENDENCY_MISSING. If an implementation throws a RuntimeException or
 * LinkageError from any of these methods, the manager reports PGS_UNKNOWN on the same callback.
 * The implementation should then not invoke that callback as well.
 */
interface PgsClient {
    /**
     * Triggers Google Play Games user login.
     *
     * @param activity current activity
     * @param callback callback for the player id
     */
    void login(Activity activity, IGlobalSdkAPICallback.ICommonCallBack<String> callback);

    /**
     * Gets current PGS player info.
     *
     * @param activity current activity
     * @param callback callback for current player info
     */
    void getPlayerInfo(Activity activity, IGlobalSdkAPICallback.ICommonCallBack<PgsPlayerInfo> callback);

    /**
     * Loads achievements.
     *
     * @param activity current activity
     * @param callback callback for the achievement result
     */
    void loadAchievements(Activity activity, IGlobalSdkAPICallback.ICommonCallBack<PgsAchievementLoadResult> callback);

    /**
     * Shows the achievement list UI.
     *
     * @param activity current activity
     * @param callback callback for UI show result
     */
    void showAchievements(Activity activity, IGlobalSdkAPICallback.ICommonCallBack<Object> callback);

    /**
     * Unlocks an achievement.
     *
     * @param activity      current activity
     * @param achievementId achievement id
     * @param callback      callback for unlock result
     */
    void unlockAchievement(Activity activity, String achievementId, IGlobalSdkAPICallback.ICommonCallBack<Object> callback);

    /**
     * Increments an incremental achievement.
     *
     * @param activity      current activity
     * @param achievementId achievement id
     * @param numSteps      increment steps
     * @param callback      callback for increment result
     */
    void incrementAchievement(Activity activity, String achievementId, int numSteps, IGlobalSdkAPICallback.ICommonCallBack<Boolean> callback);

    /**
     * Sets incremental achievement progress.
     *
     * @param activity      current activity
     * @param achievementId achievement id
     * @param numSteps      target steps
     * @param callback      callback for progress update result
     */
    void setAchievementSteps(Activity activity, String achievementId, int numSteps, IGlobalSdkAPICallback.ICommonCallBack<Boolean> callback);

    /**
     * Reveals a hidden achievement.
     *
     * @param activity      current activity
     * @param achievementId achievement id
     * @param callback      callback for reveal result
     */
    void revealAchievement(Activity activity, String achievementId, IGlobalSdkAPICallback.ICommonCallBack<Object> callback);

    /**
     * Loads game events.
     *
     * @param activity  current activity
     * @param eventIds  event ids
     * @param callback  callback for event load result
     */
    void loadEvents(Activity activity, List<String> eventIds, IGlobalSdkAPICallback.ICommonCallBack<PgsEventLoadResult> callback);

    /**
     * Increments game event numbers.
     *
     * @param activity        current activity
     * @param eventId         game event id
     * @param incrementAmount increment amount
     * @param callback        callback for increment result
     */
    void incrementEvent(Activity activity, String eventId, int incrementAmount, IGlobalSdkAPICallback.ICommonCallBack<Object> callback);

    /**
     * Records a batch of game stats events.
     *
     * @param activity current activity
     * @param events   game stats events
     * @param callback callback for record result
     */
    void recordGameStats(Activity activity, List<PgsGameEvent> events, IGlobalSdkAPICallback.ICommonCallBack<Object> callback);

    /**
     * Returns whether the player is currently logged in.
     *
     * @return current login state
     */
    boolean isLoggedIn();
}
