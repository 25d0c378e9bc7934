/*
 * Wraps the Play Games v2 client calls (sign-in, player profile, achievements, events and game
 * stats) behind the PgsClient interface and reports each outcome through the SDK's callbacks and
 * analytics tracking. Each public method starts a Play Games Task and finishes in its completion
 * listener: it checks success, rejects null or blank results as PGS_EMPTY_RESULT, maps Google
 * objects into SDK beans, tracks an event, and then calls onSuccess. Failures go through
 * ErrorInfo, which turns a Throwable into a code and message. The playerId field is the only
 * shared state: login clears and then sets it, getPlayerInfo refreshes it, and every tracking call
 * reads it.
 */
package com.wellevia.global.core.moudle.pgs;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.AuthenticationResult;
import com.google.android.gms.games.CurrentPlayerInfo;
import com.google.android.gms.games.EventsClient;
import com.google.android.gms.games.GameStatsClient;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.PlayGamesSdk;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.PlayerLevel;
import com.google.android.gms.games.PlayerLevelInfo;
import com.google.android.gms.games.PlayerRelationshipInfo;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.event.Event;
import com.google.android.gms.games.event.EventBuffer;
import com.google.android.gms.games.playergameevent.PlayerGameEvent;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.Task;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.core.ErrorCode;
import com.wellevia.global.core.GlobalSDKPlatform;
import com.wellevia.global.core.IGlobalSdkAPICallback;
import com.wellevia.global.core.bean.pgs.PgsAchievementInfo;
import com.wellevia.global.core.bean.pgs.PgsAchievementLoadResult;
import com.wellevia.global.core.bean.pgs.PgsEventInfo;
import com.wellevia.global.core.bean.pgs.PgsEventLoadResult;
import com.wellevia.global.core.bean.pgs.PgsGameEvent;
import com.wellevia.global.core.bean.pgs.PgsPlayerInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class GooglePgsClient implements PgsClient {

    /**
     * Empty string means no signed-in player. Only getCurrentPlayerForLogin and getPlayerInfo set
     * a real value, and login clears it first, so isLoggedIn and the tracked player ids always
     * reflect the last successful player lookup.
     */
    private String playerId = "";

    // 统一将 Google Task 失败解析为 SDK code/message。
    private static <T> void fail(final IGlobalSdkAPICallback.ICommonCallBack<T> callBack,
                                 final Throwable throwable) {
        // Example: an ApiException with status code 4 reaches the callback as code 4. A null
        // throwable, as on a cancelled Task, reaches it as the PGS_UNKNOWN code and message.
        final ErrorInfo errorInfo = ErrorInfo.fromThrowable(throwable);
        callBack.onFail(errorInfo.code, errorInfo.message);
    }

    private void failLogin(final Activity activity,
                           final IGlobalSdkAPICallback.ICommonCallBack<String> callBack,
                           final Throwable throwable) {
        // Same conversion as fail, but goes through the tracking overload so the login failure is
        // also recorded as an analytics event.
        final ErrorInfo errorInfo = ErrorInfo.fromThrowable(throwable);
        failLogin(activity, callBack, errorInfo.code, errorInfo.message);
    }

    private void failProfile(final Activity activity,
                             final IGlobalSdkAPICallback.ICommonCallBack<PgsPlayerInfo> callBack,
                             final Throwable throwable) {
        // Same conversion as fail, but goes through the tracking overload so the profile failure
        // is recorded along with the current playerId.
        final ErrorInfo errorInfo = ErrorInfo.fromThrowable(throwable);
        failProfile(activity, callBack, errorInfo.code, errorInfo.message);
    }

    // 校验/空结果类失败不来自 Task exception，单独走这里。
    private static <T> void fail(final IGlobalSdkAPICallback.ICommonCallBack<T> callBack,
                                 final ErrorCode.SdkError error,
                                 final String message) {
        // Only the numeric code is taken from the SdkError; the caller's message replaces the
        // error's own default message.
        callBack.onFail(error.code, message);
    }

    private void failLogin(final Activity activity,
                           final IGlobalSdkAPICallback.ICommonCallBack<String> callBack,
                           final ErrorCode.SdkError error,
                           final String message) {
        failLogin(activity, callBack, error.code, message);
    }

    private void failProfile(final Activity activity,
                             final IGlobalSdkAPICallback.ICommonCallBack<PgsPlayerInfo> callBack,
                             final ErrorCode.SdkError error,
                             final String message) {
        failProfile(activity, callBack, error.code, message);
    }

    private void failLogin(final Activity activity,
                           final IGlobalSdkAPICallback.ICommonCallBack<String> callBack,
                           final int code,
                           final String message) {
        // The failure is tracked before the callback runs, so the event is recorded even if the
        // callback throws.
        PgsTracker.trackEventWithHints(activity, "pgsLoginFailed",
                PgsEventParams.errorParams(code, message));
        callBack.onFail(code, message);
    }

    private void failProfile(final Activity activity,
                             final IGlobalSdkAPICallback.ICommonCallBack<PgsPlayerInfo> callBack,
                             final int code,
                             final String message) {
        // playerId is read at failure time, so it may be empty when no login has succeeded yet.
        PgsTracker.trackEventWithHints(activity, "pgsGetProfileFailed",
                PgsEventParams.playerErrorParams(playerId, code, message));
        callBack.onFail(code, message);
    }

    private static void addGameEventProperty(final PlayerGameEvent.Builder builder,
                                             final String key,
                                             final Object value) {
        // Chooses the builder overload from the runtime type. Example: "lvl"→"5" stays a String,
        // true stays a Boolean, 1.5f becomes the double 1.5, and the Integer 7 becomes the long 7.
        if (value instanceof String) {
            builder.addProperty(key, (String) value);
        } else if (value instanceof Boolean) {
            builder.addProperty(key, (Boolean) value);
        } else if (value instanceof Float || value instanceof Double) {
            builder.addProperty(key, ((Number) value).doubleValue());
        } else {
            // Every other type is treated as a Number. A null value throws NullPointerException
            // and a non-number such as a Character throws ClassCastException; recordGameStats
            // catches both and reports failure.
            builder.addProperty(key, ((Number) value).longValue());
        }
    }

    private void completeAchievementSteps(final Activity activity,
                                          final Task<Boolean> task,
                                          final String achievementId,
                                          final int steps,
                                          final String eventName,
                                          final IGlobalSdkAPICallback.ICommonCallBack<Boolean> callBack) {
        // Shared by incrementAchievement and setAchievementSteps, which differ only in the Task
        // they start and the event name they track.
        task.addOnCompleteListener(task1 -> {
            if (!task1.isSuccessful()) {
                fail(callBack, task1.getException());
                return;
            }

            // The Boolean that the Play Games step task produced is passed to the caller
            // unchanged. A null result is reported as PGS_EMPTY_RESULT instead of calling
            // onSuccess(null).
            final Boolean result = task1.getResult();
            if (result == null) {
                fail(callBack, ErrorCode.SdkError.PGS_EMPTY_RESULT,
                        "PGS achievement step result is empty.");
                return;
            }
            // Tracking happens only on success, and before the callback, so the recorded steps
            // match the steps the caller requested.
            PgsTracker.trackEventWithHints(activity, eventName,
                    PgsEventParams.achievementStepsParams(playerId, achievementId, steps));
            callBack.onSuccess(result);
        });
    }

    private void getCurrentPlayerForLogin(final Activity activity,
                                          final IGlobalSdkAPICallback.ICommonCallBack<String> callBack) {
        try {
            // Second stage of login, reached only after sign-in has authenticated; it looks up the
            // player to get a usable id.
            PlayGames.getPlayersClient(activity).getCurrentPlayer()
                    .addOnCompleteListener(task -> {
                        if (!task.isSuccessful()) {
                            failLogin(activity, callBack, task.getException());
                            return;
                        }

                        final String currentPlayerId;
                        try {
                            final Player player = task.getResult();
                            // A missing Player and a missing or blank id are both treated as an
                            // empty result, so login never succeeds with a blank id.
                            currentPlayerId = player == null ? null : player.getPlayerId();
                            if (PgsValidator.isBlank(currentPlayerId)) {
                                failLogin(activity, callBack, ErrorCode.SdkError.PGS_EMPTY_RESULT,
                                        "PGS current player or playerId is empty.");
                                return;
                            }
                        } catch (RuntimeException | LinkageError e) {
                            failLogin(activity, callBack, e);
                            return;
                        }
                        // playerId is stored before tracking and the callback, so isLoggedIn
                        // already returns true when onSuccess runs.
                        playerId = currentPlayerId;
                        PgsTracker.trackEventWithHints(activity,
                                "pgsLoginSuccess",
                                PgsEventParams.playerIdParams(currentPlayerId));
                        callBack.onSuccess(playerId);
                    });
        } catch (RuntimeException | LinkageError e) {
            failLogin(activity, callBack, e);
        }
    }

    static PgsAchievementInfo mapAchievement(final Achievement achievement) {
        // Only incremental achievements have step data. Example: a standard achievement maps to
        // currentSteps 0, totalSteps 0 and null formatted steps, while an incremental one at 3 of
        // 10 maps to 3 and 10.
        final int type = achievement.getType();
        final boolean incremental = type == Achievement.TYPE_INCREMENTAL;
        final int currentSteps = incremental ? achievement.getCurrentSteps() : 0;
        final int totalSteps = incremental ? achievement.getTotalSteps() : 0;
        final String formattedCurrentSteps =
                incremental ? achievement.getFormattedCurrentSteps() : null;
        final String formattedTotalSteps =
                incremental ? achievement.getFormattedTotalSteps() : null;
        // Image Uris are turned into strings by uri(), and a missing player gives a null playerId
        // instead of an exception.
        final Player player = achievement.getPlayer();
        return new PgsAchievementInfo(
                achievement.getAchievementId(), type, achievement.getState(),
                achievement.getName(), achievement.getDescription(),
                uri(achievement.getUnlockedImageUri()), achievement.getUnlockedImageUrl(),
                uri(achievement.getRevealedImageUri()), achievement.getRevealedImageUrl(),
                currentSteps, totalSteps, formattedCurrentSteps, formattedTotalSteps,
                achievement.getLastUpdatedTimestamp(),
                achievement.getXpValue(),
                player == null ? null : player.getPlayerId());
    }

    private static PgsPlayerInfo.CurrentPlayerInfo mapCurrentPlayerInfo(
            final CurrentPlayerInfo source) {
        // A null source maps to null, so PgsPlayerInfo can carry absent sub-objects without
        // failing.
        return source == null ? null : new PgsPlayerInfo.CurrentPlayerInfo(
                source.getFriendsListVisibilityStatus());
    }

    static PgsEventInfo mapEvent(final Event event) {
        // Same conventions as mapAchievement: a null Uri or player becomes a null field.
        final Player player = event.getPlayer();
        return new PgsEventInfo(
                event.getEventId(), event.getName(), event.getDescription(),
                uri(event.getIconImageUri()), event.getIconImageUrl(),
                player == null ? null : player.getPlayerId(),
                event.getValue(), event.getFormattedValue(), event.isVisible());
    }

    /**
     * Called for both the current and the next level. Either one may be absent, and each absent
     * level maps to null.
     */
    private static PgsPlayerInfo.Level mapLevel(final PlayerLevel source) {
        return source == null ? null : new PgsPlayerInfo.Level(
                source.getLevelNumber(), source.getMinXp(), source.getMaxXp());
    }

    private static PgsPlayerInfo.LevelInfo mapLevelInfo(final PlayerLevelInfo source) {
        // Nested levels are mapped through mapLevel, so a null current or next level is kept as
        // null.
        return source == null ? null : new PgsPlayerInfo.LevelInfo(source.getCurrentXpTotal(),
                source.getLastLevelUpTimestamp(), mapLevel(source.getCurrentLevel()),
                mapLevel(source.getNextLevel()));
    }

    static PgsPlayerInfo mapPlayer(final Player player) {
        // The player must be non-null. getPlayerInfo checks this before calling, and nested level,
        // relationship and current-player info may each come back null.
        return new PgsPlayerInfo(player.getPlayerId(), player.getDisplayName(),
                player.getTitle(), player.hasIconImage(),
                uri(player.getIconImageUri()), player.getIconImageUrl(),
                player.hasHiResImage(), uri(player.getHiResImageUri()),
                player.getHiResImageUrl(), player.getRetrievedTimestamp(),
                player.getLastPlayedWithTimestamp(),
                uri(player.getBannerImageLandscapeUri()),
                player.getBannerImageLandscapeUrl(),
                uri(player.getBannerImagePortraitUri()),
                player.getBannerImagePortraitUrl(),
                mapLevelInfo(player.getLevelInfo()),
                mapRelationshipInfo(player.getRelationshipInfo()),
                mapCurrentPlayerInfo(player.getCurrentPlayerInfo()));
    }

    private static PgsPlayerInfo.RelationshipInfo mapRelationshipInfo(
            final PlayerRelationshipInfo source) {
        return source == null ? null : new PgsPlayerInfo.RelationshipInfo(
                source.getFriendStatus());
    }

    private static String uri(final Uri uri) {
        // Keeps a null Uri as null instead of the text "null".
        return uri == null ? null : uri.toString();
    }

    @Override
    public boolean isLoggedIn() {
        // Depends only on the cached playerId. Play Games is not asked, so this turns true only
        // after a login or profile lookup has succeeded in this instance.
        return !PgsValidator.isBlank(playerId);
    }

    @Override
    public void login(final Activity activity,
                      final IGlobalSdkAPICallback.ICommonCallBack<String> callBack) {
        // Cleared before sign-in starts, so while a login is in progress or after it fails the
        // client reports itself as not logged in.
        playerId = "";
        PgsTracker.trackEvent(activity, "pgsLoginBegin");
        try {
            // Games v2 needs its SDK initialised before the first client call; repeating it is harmless.
            PlayGamesSdk.initialize(activity.getApplicationContext());
            // A login moves through two Tasks in order: signIn must authenticate before
            // getCurrentPlayerForLogin asks for the player id.
            PlayGames.getGamesSignInClient(activity).signIn()
                    .addOnCanceledListener(new OnCanceledListener() {
                        @Override
                        public void onCanceled() {
                            // Cancellation is only logged here. The complete listener also runs
                            // for a cancelled Task, sees it as unsuccessful with a null exception,
                            // and reports PGS_UNKNOWN.
                            LogUtil.logError("onCanceled");
                        }
                    })
                    .addOnCompleteListener(task -> {
                        if (!task.isSuccessful()) {
                            failLogin(activity, callBack, task.getException());
                            return;
                        }

                        try {
                            final AuthenticationResult result = task.getResult();
                            // A successful Task can still carry an unauthenticated result, and
                            // that case is also reported as PGS_EMPTY_RESULT.
                            if (result == null || !result.isAuthenticated()) {
                                failLogin(activity, callBack, ErrorCode.SdkError.PGS_EMPTY_RESULT,
                                        "PGS authentication result is empty or unauthenticated.");
                                return;
                            }
                            // The callback is passed on, so the player lookup alone decides
                            // whether login succeeds or fails.
                            getCurrentPlayerForLogin(activity, callBack);
                        } catch (RuntimeException | LinkageError e) {
                            failLogin(activity, callBack, e);
                        }
                    });
        } catch (RuntimeException | LinkageError e) {
            failLogin(activity, callBack, e);
        }
    }

    @Override
    public void getPlayerInfo(final Activity activity,
                              final IGlobalSdkAPICallback.ICommonCallBack<PgsPlayerInfo> callBack) {
        // The begin event carries the cached playerId, which may be empty if no login has
        // succeeded yet.
        PgsTracker.trackEventWithHints(activity, "pgsGetProfileBegin",
                PgsEventParams.playerIdParams(playerId));
        try {
            PlayGames.getPlayersClient(activity).getCurrentPlayer()
                    .addOnCompleteListener(task -> {
                        if (!task.isSuccessful()) {
                            failProfile(activity, callBack, task.getException());
                            return;
                        }

                        final PgsPlayerInfo playerInfo;
                        try {
                            final Player player = task.getResult();
                            // Rejected before mapPlayer runs, because mapPlayer dereferences the
                            // player without checking it.
                            if (player == null || PgsValidator.isBlank(player.getPlayerId())) {
                                failProfile(activity, callBack, ErrorCode.SdkError.PGS_EMPTY_RESULT,
                                        "PGS current player or playerId is empty.");
                                return;
                            }
                            playerInfo = mapPlayer(player);
                            // Refreshes the cached id from the profile, so a profile lookup also
                            // makes isLoggedIn true.
                            playerId = playerInfo.getPlayerId();
                        } catch (RuntimeException | LinkageError e) {
                            failProfile(activity, callBack, e);
                            return;
                        }
                        // The whole mapped profile goes into the tracking params under the key
                        // "profile".
                        PgsTracker.trackEventWithHints(activity,
                                "pgsGetProfileSuccess",
                                PgsEventParams.keyValueParams(
                                        "profile", playerInfo));
                        callBack.onSuccess(playerInfo);
                    });
        } catch (RuntimeException | LinkageError e) {
            failProfile(activity, callBack, e);
        }
    }

    @Override
    public void incrementAchievement(final Activity activity,
                                     final String achievementId,
                                     final int steps,
                                     final IGlobalSdkAPICallback.ICommonCallBack<Boolean> callBack) {
        try {
            // Any error while getting the client or starting the Task is caught below. Errors
            // after that are handled by completeAchievementSteps.
            completeAchievementSteps(activity,
                    PlayGames.getAchievementsClient(activity)
                            .incrementImmediate(achievementId, steps),
                    achievementId, steps, "pgsAchievementIncrement", callBack);
        } catch (RuntimeException | LinkageError e) {
            fail(callBack, e);
        }
    }

    @Override
    public void loadAchievements(final Activity activity,
                                 final IGlobalSdkAPICallback.ICommonCallBack<
                                         PgsAchievementLoadResult> callBack) {
        try {
            // Passing true forces a fresh load from the server. isStale on the result still
            // reports whether the data came from cache.
            PlayGames.getAchievementsClient(activity).load(true)
                    .addOnCompleteListener(task -> {
                        if (!task.isSuccessful()) {
                            fail(callBack, task.getException());
                            return;
                        }

                        final PgsAchievementLoadResult loadResult;
                        try {
                            final AnnotatedData<AchievementBuffer> result = task.getResult();
                            // A null AnnotatedData and a null buffer inside it are both treated as
                            // an empty result.
                            final AchievementBuffer data = result == null ? null : result.get();
                            if (data == null) {
                                fail(callBack, ErrorCode.SdkError.PGS_EMPTY_RESULT,
                                        "PGS achievement result is empty.");
                                return;
                            }
                            // ReleasingMapper releases the buffer even if mapping one achievement
                            // throws, and that exception is then reported through fail.
                            final List<PgsAchievementInfo> items = ReleasingMapper.<Achievement,
                                    PgsAchievementInfo>mapAll(data,
                                    GooglePgsClient::mapAchievement, data::release);
                            // result is known to be non-null here, because data was non-null only
                            // when result was.
                            loadResult = new PgsAchievementLoadResult(result.isStale(), items);
                        } catch (RuntimeException | LinkageError e) {
                            fail(callBack, e);
                            return;
                        }
                        // Tracking and the callback run outside the try, so an error thrown by the
                        // callback is not reported as a second failure.
                        PgsTracker.trackEventWithHints(activity,
                                "pgsAchievementLoad",
                                PgsEventParams.playerKeyValueParams(
                                        playerId, "achievements",
                                loadResult));
                        callBack.onSuccess(loadResult);
                    });
        } catch (RuntimeException | LinkageError e) {
            fail(callBack, e);
        }
    }

    @Override
    public void loadEvents(final Activity activity,
                           final List<String> eventIds,
                           final IGlobalSdkAPICallback.ICommonCallBack<PgsEventLoadResult> callBack) {
        try {
            // 传入 eventIds 时按 id 拉取，否则全量 load。
            final EventsClient client = PlayGames.getEventsClient(activity);
            // A null or empty id list loads every event. Example: ["e1","e2"] calls
            // loadByIds(true, ["e1","e2"]), while an empty list calls load(true).
            final Task<AnnotatedData<EventBuffer>> task =
                    eventIds == null || eventIds.isEmpty()
                            ? client.load(true)
                            : client.loadByIds(true, eventIds.toArray(new String[0]));
            task.addOnCompleteListener(task1 -> {
                if (!task1.isSuccessful()) {
                    fail(callBack, task1.getException());
                    return;
                }
                final PgsEventLoadResult loadResult;
                try {
                    final AnnotatedData<EventBuffer> result = task1.getResult();
                    final EventBuffer data = result == null ? null : result.get();
                    if (data == null) {
                        fail(callBack, ErrorCode.SdkError.PGS_EMPTY_RESULT,
                                "PGS event result is empty.");
                        return;
                    }
                    // Same release-in-finally mapping as loadAchievements, applied to the event
                    // buffer.
                    final List<PgsEventInfo> items = ReleasingMapper.<Event, PgsEventInfo>mapAll(
                            data, GooglePgsClient::mapEvent, data::release);
                    loadResult = new PgsEventLoadResult(result.isStale(), items);
                } catch (RuntimeException | LinkageError e) {
                    fail(callBack, e);
                    return;
                }
                PgsTracker.trackEventWithHints(activity,
                        "pgsEventsLoad",
                        PgsEventParams.playerKeyValueParams(
                                playerId, "events", loadResult));
                callBack.onSuccess(loadResult);
            });
        } catch (RuntimeException | LinkageError e) {
            fail(callBack, e);
        }
    }

    @Override
    public void incrementEvent(final Activity activity,
                               final String eventId,
                               final int incrementAmount,
                               final IGlobalSdkAPICallback.ICommonCallBack<Object> callBack) {
        try {
            // The returned Task is not observed, so success is reported as soon as the call
            // returns without throwing, not when Play Games confirms it.
            PlayGames.getEventsClient(activity).increment(eventId, incrementAmount);
        } catch (RuntimeException | LinkageError e) {
            fail(callBack, e);
            return;
        }
        PgsTracker.trackEventWithHints(activity, "pgsEventsIncrement",
                PgsEventParams.eventIncrementParams(playerId, eventId, incrementAmount));
        // The callback type is Object and success always carries null.
        callBack.onSuccess(null);
    }

    @Override
    public void unlockAchievement(final Activity activity,
                                  final String achievementId,
                                  final IGlobalSdkAPICallback.ICommonCallBack<Object> callBack) {
        try {
            // Uses the Immediate variant so the Task completes only after Play Games handles the
            // unlock. Tracking and onSuccess wait for that.
            PlayGames.getAchievementsClient(activity).unlockImmediate(achievementId)
                    .addOnCompleteListener(task -> {
                        if (!task.isSuccessful()) {
                            fail(callBack, task.getException());
                            return;
                        }
                        PgsTracker.trackEventWithHints(activity,
                                "pgsAchievementUnlock",
                                PgsEventParams.achievementParams(playerId, achievementId));
                        callBack.onSuccess(null);
                    });
        } catch (RuntimeException | LinkageError e) {
            fail(callBack, e);
        }
    }

    @Override
    public void revealAchievement(final Activity activity,
                                  final String achievementId,
                                  final IGlobalSdkAPICallback.ICommonCallBack<Object> callBack) {
        try {
            // Same flow as unlockAchievement, but with the reveal call and tracking event.
            PlayGames.getAchievementsClient(activity).revealImmediate(achievementId)
                    .addOnCompleteListener(task -> {
                        if (!task.isSuccessful()) {
                            fail(callBack, task.getException());
                            return;
                        }
                        PgsTracker.trackEventWithHints(activity,
                                "pgsAchievementReveal",
                                PgsEventParams.achievementParams(playerId, achievementId));
                        callBack.onSuccess(null);
                    });
        } catch (RuntimeException | LinkageError e) {
            fail(callBack, e);
        }
    }

    @Override
    public void setAchievementSteps(final Activity activity,
                                    final String achievementId,
                                    final int steps,
                                    final IGlobalSdkAPICallback.ICommonCallBack<Boolean> callBack) {
        try {
            // Same flow as incrementAchievement. Only the Play Games call and the tracked event
            // name differ.
            completeAchievementSteps(activity,
                    PlayGames.getAchievementsClient(activity)
                            .setStepsImmediate(achievementId, steps),
                    achievementId, steps, "pgsAchievementSetsteps", callBack);
        } catch (RuntimeException | LinkageError e) {
            fail(callBack, e);
        }
    }

    @Override
    public void showAchievements(final Activity activity,
                                 final IGlobalSdkAPICallback.ICommonCallBack<Object> callBack) {
        try {
            PlayGames.getAchievementsClient(activity).getAchievementsIntent()
                    .addOnCompleteListener(task -> {
                        if (!task.isSuccessful()) {
                            fail(callBack, task.getException());
                            return;
                        }

                        try {
                            final Intent intent = task.getResult();
                            if (intent == null) {
                                fail(callBack, ErrorCode.SdkError.PGS_EMPTY_RESULT,
                                        "PGS achievements Intent is empty.");
                                return;
                            }
                            // The achievements screen is started with PGS_ACHIEVEMENTS_REQUEST_CODE, so any
                            // result comes back to the activity's onActivityResult under that
                            // code.
                            activity.startActivityForResult(intent, GlobalSDKPlatform.PGS_ACHIEVEMENTS_REQUEST_CODE);
                        } catch (RuntimeException | LinkageError e) {
                            fail(callBack, e);
                            return;
                        }
                        // Success means the screen was launched, not that the user did anything on
                        // it.
                        PgsTracker.trackEventWithHints(activity,
                                "pgsAchievementUI",
                                PgsEventParams.playerIdParams(playerId));
                        callBack.onSuccess(null);
                    });
        } catch (RuntimeException | LinkageError e) {
            fail(callBack, e);
        }
    }

    @Override
    public void recordGameStats(final Activity activity,
                                final List<PgsGameEvent> events,
                                final IGlobalSdkAPICallback.ICommonCallBack<Object> callBack) {
        try {
            // Every event is built before anything is sent. A bad property in any event aborts the
            // whole batch before recordEvents is called.
            final List<PlayerGameEvent> playerGameEvents = new ArrayList<PlayerGameEvent>();
            // A null list or null properties map throws NullPointerException here, which is caught
            // and reported as PGS_UNKNOWN.
            for (final PgsGameEvent source : events) {
                final PlayerGameEvent.Builder builder =
                        new PlayerGameEvent.Builder(source.getEventName());
                for (final Map.Entry<String, Object> entry :
                        source.getProperties().entrySet()) {
                    addGameEventProperty(builder, entry.getKey(), entry.getValue());
                }
                playerGameEvents.add(builder.build());
            }
            final GameStatsClient client = PlayGames.getGameStatsClient(activity);
            // 记录后请求上传，不等待上传结果。
            client.recordEvents(playerGameEvents);
            // Upload is requested right after recording, in the same synchronous block.
            client.requestEventsUpload();
        } catch (RuntimeException | LinkageError e) {
            fail(callBack, e);
            return;
        }
        // The tracked params carry the caller's PgsGameEvent list, not the built PlayerGameEvent
        // objects.
        PgsTracker.trackEventWithHints(activity, "pgsGameStatsRecord",
                PgsEventParams.playerKeyValueParams(
                        playerId, "event", events));
        callBack.onSuccess(null);
    }

    /**
     * Immutable code and message pair used only to feed the fail overloads.
     */
    private static final class ErrorInfo {
        final int code;
        final String message;

        private ErrorInfo(final int code, final String message) {
            this.code = code;
            this.message = message;
        }

        // GMS ApiException 优先透传原始 statusCode，其余异常统一归入 UNKNOWN。
        private static ErrorInfo fromThrowable(final Throwable throwable) {
            if (throwable instanceof ApiException) {
                final ApiException exception = (ApiException) throwable;
                // The Play Games status code is passed through as the SDK code. Only the message
                // falls back to the PGS_UNKNOWN text.
                return new ErrorInfo(
                        exception.getStatusCode(),
                        pickMessage(exception, ErrorCode.SdkError.PGS_UNKNOWN.message));
            }
            // Every non-ApiException, including a null throwable, gets the PGS_UNKNOWN code.
            return new ErrorInfo(
                    ErrorCode.SdkError.PGS_UNKNOWN.code,
                    pickMessage(throwable, ErrorCode.SdkError.PGS_UNKNOWN.message));
        }

        private static String pickMessage(final Throwable throwable, final String fallback) {
            // A null throwable, or a message that is blank by PgsValidator.isBlank, gives the
            // fallback text.
            return throwable == null || PgsValidator.isBlank(throwable.getMessage())
                    ? fallback
                    : throwable.getMessage();
        }
    }
}
