/*
 * Bridges the one-global PGS interface to the GlobalSDKGamePlatform singleton. Each method hands
 * its Activity and arguments to the matching platform method, wrapping the caller's listener in an
 * anonymous ICommonCallBack that relays success or failure back. The read methods copy platform
 * beans (player, achievements, events) field by field into one-global beans on the way back.
 * recordPgsGameStats converts in the other direction, before the call. Every relay checks the
 * listener for null, so callers may pass null when they don't need the outcome, and the class
 * holds no state of its own.
 */
package com.wellevia.one.global.core.global;

import android.app.Activity;

import com.wellevia.global.core.GlobalSDKGamePlatform;
import com.wellevia.global.core.IGlobalSdkAPICallback;
import com.wellevia.global.core.bean.pgs.PgsAchievementInfo;
import com.wellevia.global.core.bean.pgs.PgsAchievementLoadResult;
import com.wellevia.global.core.bean.pgs.PgsEventInfo;
import com.wellevia.global.core.bean.pgs.PgsEventLoadResult;
import com.wellevia.global.core.bean.pgs.PgsGameEvent;
import com.wellevia.global.core.bean.pgs.PgsPlayerInfo;
import com.wellevia.one.global.IOneGlobalSDKCallback;
import com.wellevia.one.global.api.PgsApi;
import com.wellevia.one.global.bean.PgsAchieveInfo;
import com.wellevia.one.global.bean.PgsAchieveResult;
import com.wellevia.one.global.bean.PgsEvent;
import com.wellevia.one.global.bean.PgsEventLoadInfo;
import com.wellevia.one.global.bean.PgsGameEventData;
import com.wellevia.one.global.bean.PgsPlayerUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Has no fields, so any instance behaves the same, and all platform state is reached through
 * GlobalSDKGamePlatform.getInstance() on each call.
 */
public class PgsPlatformApi implements PgsApi {
    @Override
    public void loginPgs(Activity activity, final IOneGlobalSDKCallback.IValueCallback<String> listener) {
        // The login result string is handed to the listener exactly as the platform delivers it,
        // with no conversion.
        GlobalSDKGamePlatform.getInstance().loginPgs(activity, new IGlobalSdkAPICallback.ICommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                if (listener != null) {
                    listener.onSuccess(result);
                }
            }

            @Override
            public void onFail(int errorCode, String errorMessage) {
                if (listener != null) {
                    // Failures keep the platform's error code and message unchanged; this wrapper
                    // adds no codes of its own.
                    listener.onFail(errorCode, errorMessage);
                }
            }
        });
    }

    @Override
    public void getPgsPlayerInfo(Activity activity, final IOneGlobalSDKCallback.IValueCallback<PgsPlayerUserInfo> listener) {
        GlobalSDKGamePlatform.getInstance().getPgsPlayerInfo(activity, new IGlobalSdkAPICallback.ICommonCallBack<PgsPlayerInfo>() {
            @Override
            public void onSuccess(PgsPlayerInfo playerGlobalInfo) {
                // With no listener the result has nowhere to go, so the whole conversion below is
                // skipped rather than done and thrown away.
                if (null == listener) {
                    return;
                }

                // A null player from the platform is reported as a success carrying null, not as a
                // failure, so callers must handle null on the success path.
                if (null == playerGlobalInfo) {
                    listener.onSuccess(null);
                    return;
                }

                // Stays null when the platform gives no level info. Inside it, the current and
                // next levels are each copied only when present, so a LevelInfo can hold a null
                // current level, a null next level, or both.
                PgsPlayerUserInfo.LevelInfo levelInfo = null;
                if (null != playerGlobalInfo.getLevelInfo()) {
                    PgsPlayerUserInfo.Level currentLevel = null;
                    if (null != playerGlobalInfo.getLevelInfo().getCurrentLevel()) {
                        // Level takes level number, min XP and max XP positionally; keep this
                        // order in step with the constructor.
                        currentLevel = new PgsPlayerUserInfo.Level(
                                playerGlobalInfo.getLevelInfo().getCurrentLevel().getLevelNumber(),
                                playerGlobalInfo.getLevelInfo().getCurrentLevel().getMinXp(),
                                playerGlobalInfo.getLevelInfo().getCurrentLevel().getMaxXp());
                    }

                    PgsPlayerUserInfo.Level nextLevel = null;
                    if (null != playerGlobalInfo.getLevelInfo().getNextLevel()) {
                        // Same three-field copy as the current level, done separately so that a
                        // missing next level does not stop the current level from being copied.
                        nextLevel = new PgsPlayerUserInfo.Level(
                                playerGlobalInfo.getLevelInfo().getNextLevel().getLevelNumber(),
                                playerGlobalInfo.getLevelInfo().getNextLevel().getMinXp(),
                                playerGlobalInfo.getLevelInfo().getNextLevel().getMaxXp());
                    }

                    // Arguments are total XP, last level-up timestamp, then current and next
                    // level. The two Level objects built above may be null here.
                    levelInfo = new PgsPlayerUserInfo.LevelInfo(
                            playerGlobalInfo.getLevelInfo().getCurrentXpTotal(),
                            playerGlobalInfo.getLevelInfo().getLastLevelUpTimestamp(),
                            currentLevel, nextLevel);
                }

                PgsPlayerUserInfo.RelationshipInfo relationshipInfo = null;
                if (null != playerGlobalInfo.getRelationshipInfo()) {
                    // Only the friend status is carried over into the relationship info.
                    relationshipInfo = new PgsPlayerUserInfo.RelationshipInfo(
                            playerGlobalInfo.getRelationshipInfo().getFriendStatus());
                }

                PgsPlayerUserInfo.CurrentPlayerInfo currentPlayerInfo = null;
                if (null != playerGlobalInfo.getCurrentPlayerInfo()) {
                    // Only the friends-list visibility status is carried over; the object stays
                    // null when the platform omits it.
                    currentPlayerInfo = new PgsPlayerUserInfo.CurrentPlayerInfo(
                            playerGlobalInfo.getCurrentPlayerInfo().getFriendsListVisibilityStatus());
                }

                // Eighteen positional arguments. Several neighbours are parallel pairs (URI then
                // URL for icon, hi-res image and both banners), so a reordering here would not be
                // caught by the reader's eye. Match the PgsPlayerUserInfo constructor exactly when
                // adding or moving fields.
                listener.onSuccess(new PgsPlayerUserInfo(playerGlobalInfo.getPlayerId(), playerGlobalInfo.getDisplayName(), playerGlobalInfo.getTitle(),
                        playerGlobalInfo.getHasIconImage(), playerGlobalInfo.getIconImageUri(), playerGlobalInfo.getIconImageUrl(),
                        playerGlobalInfo.getHasHiResImage(), playerGlobalInfo.getHiResImageUri(), playerGlobalInfo.getHiResImageUrl(),
                        playerGlobalInfo.getRetrievedTimestamp(), playerGlobalInfo.getLastPlayedWithTimestamp(),
                        playerGlobalInfo.getBannerImageLandscapeUri(), playerGlobalInfo.getBannerImageLandscapeUrl(),
                        playerGlobalInfo.getBannerImagePortraitUri(), playerGlobalInfo.getBannerImagePortraitUrl(),
                        levelInfo, relationshipInfo, currentPlayerInfo));
            }

            @Override
            public void onFail(int errorCode, String errorMessage) {
                // Error code and message pass straight through.
                if (listener != null) {
                    listener.onFail(errorCode, errorMessage);
                }
            }
        });
    }

    @Override
    public void loadPgsAchievements(Activity activity, final IOneGlobalSDKCallback.IValueCallback<PgsAchieveResult> listener) {
        GlobalSDKGamePlatform.getInstance().loadPgsAchievements(activity, new IGlobalSdkAPICallback.ICommonCallBack<PgsAchievementLoadResult>() {
            @Override
            public void onSuccess(PgsAchievementLoadResult playerAchievementInfo) {
                // No listener means no conversion work is done at all.
                if (null == listener) {
                    return;
                }

                // A null load result becomes a null success, matching getPgsPlayerInfo.
                if (null == playerAchievementInfo) {
                    listener.onSuccess(null);
                    return;
                }

                // Keeps null apart from empty. A null platform list stays null, while an empty
                // list or one holding only nulls gives an empty list. For example, platform
                // entries [a, null, b] produce a two-element list of a and b.
                List<PgsAchieveInfo> tempList = null;
                if (null != playerAchievementInfo.getAchievements()) {
                    tempList = new ArrayList<>();
                    for (PgsAchievementInfo per : playerAchievementInfo.getAchievements()) {
                        if (null == per) {
                            continue;
                        }

                        // Sixteen fields copied positionally into PgsAchieveInfo, from achievement
                        // id through player id; the order must match its constructor.
                        tempList.add(new PgsAchieveInfo(per.getAchievementId(), per.getType(), per.getState(),
                                per.getName(), per.getDescription(), per.getUnlockedImageUri(), per.getUnlockedImageUrl(),
                                per.getRevealedImageUri(), per.getRevealedImageUrl(), per.getCurrentSteps(), per.getTotalSteps(),
                                per.getFormattedCurrentSteps(), per.getFormattedTotalSteps(), per.getLastUpdatedTimestamp(),
                                per.getXpValue(), per.getPlayerId()));
                    }
                }

                // The stale flag is forwarded alongside the list so callers can tell whether the
                // data may be out of date.
                listener.onSuccess(new PgsAchieveResult(playerAchievementInfo.isStale(), tempList));
            }

            @Override
            public void onFail(int errorCode, String errorMessage) {
                if (null != listener) {
                    listener.onFail(errorCode, errorMessage);
                }
            }
        });
    }

    @Override
    public void loadPgsEvents(Activity activity, List<String> eventIds, final IOneGlobalSDKCallback.IValueCallback<PgsEventLoadInfo> listener) {
        // eventIds is handed to the platform as given; this method neither checks it for null nor
        // filters it.
        GlobalSDKGamePlatform.getInstance().loadPgsEvents(activity, eventIds, new IGlobalSdkAPICallback.ICommonCallBack<PgsEventLoadResult>() {
            @Override
            public void onSuccess(PgsEventLoadResult pgsEventLoadResult) {
                if (null == listener) {
                    return;
                }

                if (null == pgsEventLoadResult) {
                    // A null load result becomes a null success, the same rule as for
                    // achievements.
                    listener.onSuccess(null);
                    return;
                }

                // Same null-versus-empty rule as the achievement list: null only when the platform
                // list itself is null. Null entries are dropped, so [e1, null] yields a
                // one-element list.
                List<PgsEvent> tempList = null;
                if (null != pgsEventLoadResult.getEvents()) {
                    tempList = new ArrayList<>();
                    for (PgsEventInfo per : pgsEventLoadResult.getEvents()) {
                        if (null == per) {
                            continue;
                        }

                        // Nine fields copied positionally into PgsEvent, ending with the
                        // visibility flag.
                        tempList.add(new PgsEvent(per.getEventId(), per.getName(), per.getDescription(),
                                per.getIconImageUri(), per.getIconImageUrl(), per.getPlayerId(),
                                per.getValue(), per.getFormattedValue(), per.isVisible()));
                    }
                }

                // The stale flag and the converted list travel together in one PgsEventLoadInfo.
                listener.onSuccess(new PgsEventLoadInfo(pgsEventLoadResult.isStale(), tempList));
            }

            @Override
            public void onFail(int errorCode, String errorMessage) {
                if (listener != null) {
                    listener.onFail(errorCode, errorMessage);
                }
            }
        });
    }

    @Override
    public void incrementPgsEvent(Activity activity, String eventId, int amount, final IOneGlobalSDKCallback.ICommonCallback listener) {
        // The platform's Object result is ignored because ICommonCallback carries no value; only
        // success or failure reaches the caller.
        GlobalSDKGamePlatform.getInstance().incrementPgsEvent(activity, eventId, amount, new IGlobalSdkAPICallback.ICommonCallBack<Object>() {
            @Override
            public void onSuccess(Object data) {
                if (null != listener) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onFail(int errorCode, String errorMessage) {
                if (null != listener) {
                    listener.onFail(errorCode, errorMessage);
                }
            }
        });
    }

    @Override
    public void revealPgsAchievement(Activity activity, String achievementId, final IOneGlobalSDKCallback.ICommonCallback listener) {
        // Same shape as incrementPgsEvent: any platform payload is dropped and only the outcome is
        // relayed.
        GlobalSDKGamePlatform.getInstance().revealPgsAchievement(activity, achievementId, new IGlobalSdkAPICallback.ICommonCallBack<Object>() {
            @Override
            public void onSuccess(Object data) {
                if (null != listener) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onFail(int errorCode, String errorMessage) {
                if (null != listener) {
                    listener.onFail(errorCode, errorMessage);
                }
            }
        });
    }

    @Override
    public void unlockPgsAchievement(Activity activity, String achievementId, final IOneGlobalSDKCallback.ICommonCallback listener) {
        // Unlock relays only success or failure, like reveal; the platform's payload is never
        // inspected.
        GlobalSDKGamePlatform.getInstance().unlockPgsAchievement(activity, achievementId, new IGlobalSdkAPICallback.ICommonCallBack<Object>() {
            @Override
            public void onSuccess(Object data) {
                if (null != listener) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onFail(int errorCode, String errorMessage) {
                if (null != listener) {
                    listener.onFail(errorCode, errorMessage);
                }
            }
        });
    }

    @Override
    public void incrementPgsAchievement(Activity activity, String achievementId, int numSteps, final IOneGlobalSDKCallback.IValueCallback<Boolean> listener) {
        // Unlike the step-less achievement calls, this one keeps the platform's Boolean and
        // forwards it. The boxed value is passed as-is, never unboxed, so a null Boolean reaches
        // the listener as null.
        GlobalSDKGamePlatform.getInstance().incrementPgsAchievement(activity, achievementId, numSteps, new IGlobalSdkAPICallback.ICommonCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                if (null != listener) {
                    listener.onSuccess(data);
                }
            }

            @Override
            public void onFail(int errorCode, String errorMessage) {
                if (null != listener) {
                    listener.onFail(errorCode, errorMessage);
                }
            }
        });
    }

    @Override
    public void setPgsAchievementSteps(Activity activity, String achievementId, int steps, final IOneGlobalSDKCallback.IValueCallback<Boolean> listener) {
        // Mirrors incrementPgsAchievement: the Boolean result is forwarded unchanged, null
        // included.
        GlobalSDKGamePlatform.getInstance().setPgsAchievementSteps(activity, achievementId, steps, new IGlobalSdkAPICallback.ICommonCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                if (null != listener) {
                    listener.onSuccess(data);
                }
            }

            @Override
            public void onFail(int errorCode, String errorMessage) {
                if (null != listener) {
                    listener.onFail(errorCode, errorMessage);
                }
            }
        });
    }

    @Override
    public void showPgsAchievements(Activity activity, final IOneGlobalSDKCallback.ICommonCallback listener) {
        // The platform's payload is dropped, and the listener learns only whether the call
        // succeeded.
        GlobalSDKGamePlatform.getInstance().showPgsAchievements(activity, new IGlobalSdkAPICallback.ICommonCallBack<Object>() {
            @Override
            public void onSuccess(Object data) {
                if (null != listener) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onFail(int errorCode, String errorMessage) {
                if (null != listener) {
                    listener.onFail(errorCode, errorMessage);
                }
            }
        });
    }

    @Override
    public void recordPgsGameStats(Activity activity, List<PgsGameEventData> gameEvents, final IOneGlobalSDKCallback.ICommonCallback listener) {
        // This is the only conversion done before the platform call. The list passed down is never
        // null: a null gameEvents becomes an empty list, and null entries are skipped. For
        // example, [e1, null, e2] is sent as two events.
        List<PgsGameEvent> tempList = new ArrayList<>();
        if (null != gameEvents) {
            for (PgsGameEventData per : gameEvents) {
                if (null == per) {
                    continue;
                }

                // Only the event name and properties are copied into each PgsGameEvent.
                tempList.add(new PgsGameEvent(per.getEventName(), per.getProperties()));
            }
        }

        // Always called, even when tempList is empty, so the platform decides what an empty batch
        // means.
        GlobalSDKGamePlatform.getInstance().recordPgsGameStats(activity, tempList, new IGlobalSdkAPICallback.ICommonCallBack<Object>() {
            @Override
            public void onSuccess(Object data) {
                if (null != listener) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onFail(int errorCode, String errorMessage) {
                // Error code and message from the platform reach the listener unchanged.
                if (null != listener) {
                    listener.onFail(errorCode, errorMessage);
                }
            }
        });
    }
}
