/*
 * Stand-in for Play Games Services v2's PlayGames entry point and its clients (not served on the
 * registry). One in-memory store per process: the signed-in player is the one the example or a test
 * names with signInAs (or the system property "stub.pgs.player"); with none named sign-in answers
 * "not authenticated". Achievements are defined with defineAchievement and change state as the
 * game unlocks, reveals and increments them; events are counted as they are incremented; game
 * stats events are kept for the example to read. Nothing is sent anywhere.
 */
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.event.Event;
import com.google.android.gms.games.event.EventBuffer;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PlayGames {
    /** Status code of an achievement id the game never defined (Games' ACHIEVEMENT_UNKNOWN). */
    public static final int STATUS_ACHIEVEMENT_UNKNOWN = 3001;
    /** Status code of a call made while no player is signed in (CommonStatusCodes.SIGN_IN_REQUIRED). */
    public static final int STATUS_SIGN_IN_REQUIRED = 4;

    private static Player account;
    private static boolean signedIn;
    private static final Map<String, Achievement> ACHIEVEMENTS = new LinkedHashMap<>();
    private static final Map<String, Long> EVENTS = new LinkedHashMap<>();
    static final List<com.google.android.gms.games.playergameevent.PlayerGameEvent> RECORDED = new ArrayList<>();

    private PlayGames() {
    }

    /** Names the account the stand-in signs in (null: sign-in is not authenticated). */
    public static synchronized void signInAs(String playerId, String displayName) {
        account = playerId == null ? null : new Player(playerId, displayName);
        signedIn = false;
    }

    /** Defines an achievement (totalSteps 0: a standard one) in the hidden or revealed state. */
    public static synchronized void defineAchievement(String id, String name, int totalSteps, boolean hidden) {
        ACHIEVEMENTS.put(id, new Achievement(id, name, totalSteps,
                hidden ? Achievement.STATE_HIDDEN : Achievement.STATE_REVEALED));
    }

    /** The game stats events recorded so far (read by the example). */
    public static synchronized List<com.google.android.gms.games.playergameevent.PlayerGameEvent> getRecordedEvents() {
        return new ArrayList<>(RECORDED);
    }

    public static GamesSignInClient getGamesSignInClient(Activity activity) {
        checkReady(activity);
        return new GamesSignInClient();
    }

    public static PlayersClient getPlayersClient(Activity activity) {
        checkReady(activity);
        return new PlayersClient();
    }

    public static AchievementsClient getAchievementsClient(Activity activity) {
        checkReady(activity);
        return new AchievementsClient();
    }

    public static EventsClient getEventsClient(Activity activity) {
        checkReady(activity);
        return new EventsClient();
    }

    public static GameStatsClient getGameStatsClient(Activity activity) {
        checkReady(activity);
        return new GameStatsClient();
    }

    private static void checkReady(Activity activity) {
        if (activity == null) {
            throw new NullPointerException("activity == null");
        }
        if (!PlayGamesSdk.isInitialized()) {
            throw new IllegalStateException("PlayGamesSdk.initialize was not called");
        }
    }

    private static synchronized Player current() {
        return signedIn ? account : null;
    }

    static <T> Task<T> whenSignedIn(java.util.concurrent.Callable<T> action) {
        synchronized (PlayGames.class) {
            if (current() == null) {
                return Tasks.forException(new ApiException(new Status(STATUS_SIGN_IN_REQUIRED)));
            }
            try {
                return Tasks.forResult(action.call());
            } catch (Exception e) {
                return Tasks.forException(e);
            }
        }
    }

    static synchronized void countEvent(String eventId, long amount) {
        Long value = EVENTS.get(eventId);
        EVENTS.put(eventId, (value == null ? 0 : value) + amount);
    }

    static synchronized EventBuffer events(String[] ids) {
        List<Event> list = new ArrayList<>();
        for (Map.Entry<String, Long> e : EVENTS.entrySet()) {
            if (ids == null || java.util.Arrays.asList(ids).contains(e.getKey())) {
                list.add(new Event(e.getKey(), e.getValue(), account));
            }
        }
        return new EventBuffer(list);
    }

    /** Signs in the named account: authenticated only when the example or a test named one. */
    public static final class GamesSignInClient {
        public Task<AuthenticationResult> signIn() {
            synchronized (PlayGames.class) {
                if (account == null) {
                    String id = System.getProperty("stub.pgs.player");
                    if (id != null && !id.isEmpty()) {
                        account = new Player(id, id);
                    }
                }
                signedIn = account != null;
                return Tasks.forResult(new AuthenticationResult(signedIn));
            }
        }

        public Task<AuthenticationResult> isAuthenticated() {
            return Tasks.forResult(new AuthenticationResult(current() != null));
        }
    }

    public static final class PlayersClient {
        public Task<Player> getCurrentPlayer() {
            return whenSignedIn(PlayGames::current);
        }
    }

    public static final class AchievementsClient {
        public Task<AnnotatedData<AchievementBuffer>> load(boolean forceReload) {
            return whenSignedIn(() -> new AnnotatedData<>(
                    new AchievementBuffer(new ArrayList<>(ACHIEVEMENTS.values()), current()), false));
        }

        public Task<Intent> getAchievementsIntent() {
            return whenSignedIn(() -> new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS"));
        }

        public Task<Void> unlockImmediate(String id) {
            return whenSignedIn(() -> {
                find(id).unlock();
                return null;
            });
        }

        public Task<Void> revealImmediate(String id) {
            return whenSignedIn(() -> {
                find(id).reveal();
                return null;
            });
        }

        public Task<Boolean> incrementImmediate(String id, int numSteps) {
            return whenSignedIn(() -> find(id).setSteps(find(id).getCurrentSteps() + numSteps));
        }

        public Task<Boolean> setStepsImmediate(String id, int numSteps) {
            return whenSignedIn(() -> find(id).setSteps(Math.max(find(id).getCurrentSteps(), numSteps)));
        }

        private static Achievement find(String id) throws ApiException {
            Achievement a = ACHIEVEMENTS.get(id);
            if (a == null) {
                throw new ApiException(new Status(STATUS_ACHIEVEMENT_UNKNOWN));
            }
            return a;
        }
    }
}
