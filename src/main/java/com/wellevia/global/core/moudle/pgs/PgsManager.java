/*
 * Acts as the single entry point for Play Games calls. Each public method wraps its work in a
 * chain of guards before handing it to a lazily loaded PgsClient. The chain moves to the main
 * thread, rejects a null activity, loads the client by reflection and sends the init tracking
 * event once. It then checks login for every call except login itself, validates arguments, and
 * finally calls the client. Every failure is reported through the caller's callback as an
 * ErrorCode.SdkError code. The mutable fields are only touched on the main thread, which is why
 * they need no synchronization.
 */
package com.wellevia.global.core.moudle.pgs;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.core.ErrorCode;
import com.wellevia.global.core.IGlobalSdkAPICallback;
import com.wellevia.global.core.bean.pgs.PgsAchievementLoadResult;
import com.wellevia.global.core.bean.pgs.PgsEventLoadResult;
import com.wellevia.global.core.bean.pgs.PgsGameEvent;
import com.wellevia.global.core.bean.pgs.PgsPlayerInfo;

import java.lang.reflect.Constructor;
import java.util.List;

/**
 * Manages Google Play Games Services operations.
 */
public final class PgsManager {

    /**
     * Created eagerly at class load. All callers share the same client, login flag and init flag.
     */
    private static final PgsManager INSTANCE = new PgsManager();
    /**
     * Probed by name before the implementation is loaded. If it can't be found, every call fails
     * with PGS_DEPENDENCY_MISSING instead of throwing.
     */
    private static final String PLAY_GAMES_SDK_CLASS = "com.google.android.gms.games.PlayGamesSdk";
    /**
     * Named as a string so this class never links against it directly. It is loaded only after the
     * probe above succeeds, and must implement PgsClient.
     */
    private static final String GOOGLE_PGS_CLIENT_CLASS = "com.wellevia.global.core.moudle.pgs.GooglePgsClient";

    /**
     * Set on the first call whose client load succeeds, so the init event is tracked once per
     * process. It is read and written only on the main thread.
     */
    private boolean initialized;
    /**
     * Rejects a second login while one is pending. It is cleared in both client callbacks and when
     * the client throws synchronously.
     */
    private boolean loginInProgress;
    /**
     * Null until the first successful load in ensureClientLoaded. After a failed load it stays
     * null, so the next call tries again.
     */
    private PgsClient client;

    private PgsManager() {
    }

    /**
     * Returns the PGS manager instance.
     *
     * @return PgsManager
     */
    public static PgsManager getInstance() {
        return INSTANCE;
    }

    /**
     * Triggers Google Play Games user login.
     *
     * @param activity current activity
     * @param callback callback for the player id
     */
    public void login(Activity activity, IGlobalSdkAPICallback.ICommonCallBack<String> callback) {
        // Skips the login check that every other operation gets, since logging in is how that
        // check becomes true.
        runInitialized(activity, callback, () -> beginLogin(activity, callback));
    }

    /**
     * Gets current PGS player info.
     *
     * @param activity current activity
     * @param callback callback for current player info
     */
    public void getPlayerInfo(Activity activity, IGlobalSdkAPICallback.ICommonCallBack<PgsPlayerInfo> callback) {
        // Only the client call is wrapped. The null-callback, activity, client-load and login
        // checks all come from runWithLoginCheck.
        runWithLoginCheck(activity, callback, () -> fetchPlayerInfo(activity, callback));
    }

    /**
     * Loads achievements.
     *
     * @param activity current activity
     * @param callback callback for the achievement result
     */
    public void loadAchievements(Activity activity, IGlobalSdkAPICallback.ICommonCallBack<PgsAchievementLoadResult> callback) {
        runWithLoginCheck(activity, callback, () -> requestAchievements(activity, callback));
    }

    /**
     * Shows the achievement list UI.
     *
     * @param activity current activity
     * @param callback callback for UI show result
     */
    public void showAchievements(Activity activity, IGlobalSdkAPICallback.ICommonCallBack<Object> callback) {
        runWithLoginCheck(activity, callback, () -> requestShowAchievements(activity, callback));
    }

    /**
     * Unlocks an achievement.
     *
     * @param activity      current activity
     * @param achievementId achievement id
     * @param callback      callback for unlock result
     */
    public void unlockAchievement(Activity activity, String achievementId, IGlobalSdkAPICallback.ICommonCallBack<Object> callback) {
        // Validation runs inside the runnable, after the login check. For example, a blank
        // achievementId from a logged-out player reports PGS_NOT_LOGGED_IN, not PGS_INVALID_PARAM.
        runWithLoginCheck(activity, callback, () -> doUnlockAchievement(achievementId, callback, activity));
    }

    /**
     * Increments an incremental achievement.
     *
     * @param activity      current activity
     * @param achievementId achievement id
     * @param numSteps      increment steps
     * @param callback      callback for increment result
     */
    public void incrementAchievement(Activity activity, String achievementId, int numSteps, IGlobalSdkAPICallback.ICommonCallBack<Boolean> callback) {
        runWithLoginCheck(activity, callback, () -> doIncrementAchievement(achievementId, numSteps, callback, activity));
    }

    /**
     * Sets incremental achievement progress.
     *
     * @param activity      current activity
     * @param achievementId achievement id
     * @param numSteps      target steps
     * @param callback      callback for progress update result
     */
    public void setAchievementSteps(Activity activity, String achievementId, int numSteps, IGlobalSdkAPICallback.ICommonCallBack<Boolean> callback) {
        runWithLoginCheck(activity, callback, () -> doSetAchievementSteps(achievementId, numSteps, callback, activity));
    }

    /**
     * Reveals a hidden achievement.
     *
     * @param activity      current activity
     * @param achievementId achievement id
     * @param callback      callback for reveal result
     */
    public void revealAchievement(Activity activity, String achievementId, IGlobalSdkAPICallback.ICommonCallBack<Object> callback) {
        runWithLoginCheck(activity, callback, () -> doRevealAchievement(achievementId, callback, activity));
    }

    /**
     * Loads game events.
     *
     * @param activity  current activity
     * @param eventIds  event ids
     * @param callback  callback for event load result
     */
    public void loadEvents(Activity activity, List<String> eventIds, IGlobalSdkAPICallback.ICommonCallBack<PgsEventLoadResult> callback) {
        // A null or empty eventIds list passes validation and reaches the client unchanged.
        runWithLoginCheck(activity, callback, () -> doLoadEvents(eventIds, callback, activity));
    }

    /**
     * Increments game event numbers.
     *
     * @param activity        current activity
     * @param eventId         game event id
     * @param incrementAmount increment amount
     * @param callback        callback for increment result
     */
    public void incrementEvent(Activity activity, String eventId, int incrementAmount, IGlobalSdkAPICallback.ICommonCallBack<Object> callback) {
        runWithLoginCheck(activity, callback, () -> doIncrementEvent(eventId, incrementAmount, callback, activity));
    }

    /**
     * Records a batch of game stats events.
     *
     * @param activity current activity
     * @param events   game stats events
     * @param callback callback for record result
     */
    public void recordGameStats(Activity activity, List<PgsGameEvent> events, IGlobalSdkAPICallback.ICommonCallBack<Object> callback) {
        // Unlike loadEvents, an empty or null events list is rejected here with PGS_INVALID_PARAM.
        runWithLoginCheck(activity, callback, () -> doRecordGameStats(events, callback, activity));
    }

    private void beginLogin(Activity activity, IGlobalSdkAPICallback.ICommonCallBack<String> callback) {
        // Fails only the new request. The pending login keeps its own callback, which still fires
        // when the client answers.
        if (loginInProgress) {
            failInvalidParam(callback, "A PGS login is already in progress.");
            return;
        }
        loginInProgress = true;
        try {
            // Wraps the callback so the flag is cleared before the caller is told the result. A
            // caller can therefore start a new login from inside onSuccess or onFail.
            client.login(activity, new IGlobalSdkAPICallback.ICommonCallBack<String>() {
                @Override
                public void onSuccess(String playerId) {
                    loginInProgress = false;
                    callback.onSuccess(playerId);
                }

                @Override
                public void onFail(int errorCode, String errorMsg) {
                    loginInProgress = false;
                    callback.onFail(errorCode, errorMsg);
                }
            });
        } catch (RuntimeException | LinkageError throwable) {
            loginInProgress = false;
            LogUtil.logError("PGS login call failed", throwable);
            failWithErrorMessage(callback, ErrorCode.SdkError.PGS_UNKNOWN, messageOf(throwable));
        }
    }

    /**
     * No argument checks are needed here. Activity, client and login were already verified by
     * runWithLoginCheck.
     */
    private void fetchPlayerInfo(Activity activity, IGlobalSdkAPICallback.ICommonCallBack<PgsPlayerInfo> callback) {
        client.getPlayerInfo(activity, callback);
    }

    private void requestAchievements(Activity activity, IGlobalSdkAPICallback.ICommonCallBack<PgsAchievementLoadResult> callback) {
        client.loadAchievements(activity, callback);
    }

    private void requestShowAchievements(Activity activity, IGlobalSdkAPICallback.ICommonCallBack<Object> callback) {
        client.showAchievements(activity, callback);
    }

    /**
     * A validator returns null when the input is valid. Otherwise its message becomes the error
     * text for PGS_INVALID_PARAM, and the client is never called.
     */
    private void doUnlockAchievement(String achievementId, IGlobalSdkAPICallback.ICommonCallBack<Object> callback,
                                     Activity activity) {
        String validationError = PgsValidator.validateAchievementId(achievementId);
        if (validationError != null) {
            failInvalidParam(callback, validationError);
            return;
        }
        client.unlockAchievement(activity, achievementId, callback);
    }

    private void doIncrementAchievement(String achievementId, int numSteps,
                                         IGlobalSdkAPICallback.ICommonCallBack<Boolean> callback, Activity activity) {
        // numSteps must be positive, so 0 fails with "numSteps must be greater than 0.".
        String validationError = PgsValidator.validateAchievementSteps(achievementId, numSteps);
        if (validationError != null) {
            failInvalidParam(callback, validationError);
            return;
        }
        client.incrementAchievement(activity, achievementId, numSteps, callback);
    }

    private void doSetAchievementSteps(String achievementId, int numSteps,
                                       IGlobalSdkAPICallback.ICommonCallBack<Boolean> callback, Activity activity) {
        // Uses the same rule as incrementing: a blank id or numSteps of 0 or less is rejected
        // before the client sees it.
        String validationError = PgsValidator.validateAchievementSteps(achievementId, numSteps);
        if (validationError != null) {
            failInvalidParam(callback, validationError);
            return;
        }
        client.setAchievementSteps(activity, achievementId, numSteps, callback);
    }

    private void doRevealAchievement(String achievementId, IGlobalSdkAPICallback.ICommonCallBack<Object> callback,
                                     Activity activity) {
        String validationError = PgsValidator.validateAchievementId(achievementId);
        if (validationError != null) {
            failInvalidParam(callback, validationError);
            return;
        }
        client.revealAchievement(activity, achievementId, callback);
    }

    private void doLoadEvents(List<String> eventIds, IGlobalSdkAPICallback.ICommonCallBack<PgsEventLoadResult> callback,
                              Activity activity) {
        String validationError = PgsValidator.validateEventIds(eventIds);
        if (validationError != null) {
            failInvalidParam(callback, validationError);
            return;
        }
        client.loadEvents(activity, eventIds, callback);
    }

    private void doIncrementEvent(String eventId, int incrementAmount,
                                  IGlobalSdkAPICallback.ICommonCallBack<Object> callback, Activity activity) {
        // An incrementAmount of 0 is accepted; only negative amounts are rejected.
        String validationError = PgsValidator.validateEventIncrement(eventId, incrementAmount);
        if (validationError != null) {
            failInvalidParam(callback, validationError);
            return;
        }
        client.incrementEvent(activity, eventId, incrementAmount, callback);
    }

    private void doRecordGameStats(List<PgsGameEvent> events, IGlobalSdkAPICallback.ICommonCallBack<Object> callback,
                                   Activity activity) {
        String validationError = PgsValidator.validateGameEvents(events);
        if (validationError != null) {
            failInvalidParam(callback, validationError);
            return;
        }
        client.recordGameStats(activity, events, callback);
    }

    // Runs the action on the main thread, posting it there when called from another thread.
    private <T> void runOnMainThread(Activity activity, IGlobalSdkAPICallback.ICommonCallBack<T> callback,
                                     Runnable runnable) {
        // Nothing can be reported without a callback, so the request is dropped after logging.
        // Every later failure path needs a callback to report through.
        if (callback == null) {
            LogUtil.log("PGS callback must not be null.");
            return;
        }
        // The activity check lives inside the task, so a null activity is also reported on the
        // main thread.
        Runnable task = () -> runWithActivity(activity, callback, runnable);
        // On the main thread the task runs at once, and the callback may fire before the public
        // method returns. From other threads it runs later, after being posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }

    /**
     * Nests the guards in order: main thread, then the activity null check, then runGuarded's
     * client load and init tracking, then the action inside its try.
     */
    private <T> void runInitialized(Activity activity, IGlobalSdkAPICallback.ICommonCallBack<T> callback,
                                    Runnable runnable) {
        runOnMainThread(activity, callback, () -> runGuarded(callback, activity, runnable));
    }

    /**
     * Puts the login check inside runGuarded. client.isLoggedIn is therefore only called once the
     * client exists, and anything it throws becomes PGS_UNKNOWN.
     */
    private <T> void runWithLoginCheck(Activity activity, IGlobalSdkAPICallback.ICommonCallBack<T> callback,
                                       Runnable runnable) {
        runInitialized(activity, callback, () -> runIfLoggedIn(callback, runnable));
    }

    private void runGuarded(IGlobalSdkAPICallback.ICommonCallBack callback, Activity activity, Runnable runnable) {
        if (!ensureClientLoaded(callback)) {
            return;
        }
        // Tracked only after a successful client load. A call that fails with
        // PGS_DEPENDENCY_MISSING sends no init event and leaves the flag false.
        if (!initialized) {
            initialized = true;
            PgsTracker.trackEvent(activity, PgsEventParams.INIT_EVENT);
        }
        try {
            runnable.run();
        } catch (RuntimeException | LinkageError throwable) {
            LogUtil.logError("PGS call failed", throwable);
            failWithErrorMessage(callback, ErrorCode.SdkError.PGS_UNKNOWN, messageOf(throwable));
        }
    }

    private void runIfLoggedIn(IGlobalSdkAPICallback.ICommonCallBack callback, Runnable runnable) {
        // A false result fails the call with PGS_NOT_LOGGED_IN, and the action is not run.
        if (!client.isLoggedIn()) {
            failWithError(callback, ErrorCode.SdkError.PGS_NOT_LOGGED_IN);
            return;
        }
        runnable.run();
    }

    private static void runWithActivity(Activity activity, IGlobalSdkAPICallback.ICommonCallBack callback,
                                        Runnable runnable) {
        // The null activity is rejected before the client is loaded. A call with a null activity
        // therefore never triggers reflection or the init event.
        if (activity == null) {
            failInvalidParam(callback, "activity must not be null.");
            return;
        }
        runnable.run();
    }

    private boolean ensureClientLoaded(IGlobalSdkAPICallback.ICommonCallBack callback) {
        // Returns the cached instance, so reflection runs only until the first load succeeds.
        if (client != null) {
            return true;
        }
        if (!ClassAvailability.isClassPresent(PLAY_GAMES_SDK_CLASS)) {
            failWithError(callback, ErrorCode.SdkError.PGS_DEPENDENCY_MISSING);
            return false;
        }
        try {
            // Initializes the class with this class's own loader, so it resolves from the same
            // classpath as the manager.
            Class<?> clientClass = Class.forName(GOOGLE_PGS_CLIENT_CLASS, true, PgsManager.class.getClassLoader());
            Constructor<?> constructor = clientClass.getDeclaredConstructor();
            // Lets a non-public no-argument constructor be used.
            constructor.setAccessible(true);
            // A class that doesn't implement PgsClient throws ClassCastException here. The catch
            // below turns it into PGS_DEPENDENCY_MISSING.
            client = (PgsClient) constructor.newInstance();
            return true;
        } catch (ReflectiveOperationException | ClassCastException | LinkageError | SecurityException throwable) {
            LogUtil.logError("PGS implementation load failed", throwable);
            failWithErrorMessage(callback, ErrorCode.SdkError.PGS_DEPENDENCY_MISSING, messageOf(throwable));
            return false;
        }
    }

    private static void failInvalidParam(IGlobalSdkAPICallback.ICommonCallBack callback, String message) {
        failWithErrorMessage(callback, ErrorCode.SdkError.PGS_INVALID_PARAM, message);
    }

    private static void failWithError(IGlobalSdkAPICallback.ICommonCallBack callback, ErrorCode.SdkError error) {
        callback.onFail(error.code, error.message);
    }

    private static void failWithErrorMessage(IGlobalSdkAPICallback.ICommonCallBack callback,
                                             ErrorCode.SdkError error,
                                             String message) {
        // A blank or null message falls back to the error's default text. For example, a
        // NullPointerException with no message reports PGS_UNKNOWN's own message.
        callback.onFail(error.code, PgsValidator.isBlank(message) ? error.message : message);
    }

    private static String messageOf(Throwable throwable) {
        // Tolerates a null throwable. A null message is then replaced by failWithErrorMessage.
        return throwable == null ? null : throwable.getMessage();
    }
}
