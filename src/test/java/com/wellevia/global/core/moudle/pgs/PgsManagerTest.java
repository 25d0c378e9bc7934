/*
 * Play Games jobs through PgsManager and the Games v2 stand-in: the guards (no signed-in account,
 * bad arguments, calls before login) and a signed-in account's achievements.
 */
package com.wellevia.global.core.moudle.pgs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.achievement.Achievement;
import com.wellevia.global.base.AppContextHolder;
import com.wellevia.global.core.ErrorCode;
import com.wellevia.global.core.IGlobalSdkAPICallback;
import com.wellevia.global.core.bean.pgs.PgsAchievementLoadResult;
import com.wellevia.global.core.bean.pgs.PgsPlayerInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PgsManagerTest {
    private Activity activity;
    /**
     * A shared singleton, so a login in one call is seen by later calls in the same test.
     */
    private final PgsManager pgs = PgsManager.getInstance();

    /**
     * Captures one callback outcome: success stores data and sets code 0, while failure stores the
     * error code and leaves data untouched.
     */
    static final class Result<T> implements IGlobalSdkAPICallback.ICommonCallBack<T> {
        T data;
        /**
         * Null until a callback fires, so unboxing with (int) throws if a call never answered.
         */
        Integer code;

        @Override
        public void onSuccess(T d) {
            data = d;
            code = 0;
        }

        @Override
        public void onFail(int c, String msg) {
            code = c;
        }
    }

    @Before
    public void setUp() {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Drains the main looper so callbacks posted there have run before the result is read.
     */
    private <T> Result<T> idle(Result<T> r) {
        shadowOf(Looper.getMainLooper()).idle();
        return r;
    }

    @Test
    public void withoutAnAccountLoginFailsAndEveryCallNeedsLogin() {
        // No signed-in account, so login gets an empty result and later calls report not logged
        // in.
        PlayGames.signInAs(null, null);
        assertEquals(ErrorCode.SdkError.PGS_EMPTY_RESULT.code,
                (int) idle(call((Result<String> r) -> pgs.login(activity, r))).code);
        Result<PgsPlayerInfo> info = idle(call((Result<PgsPlayerInfo> r) -> pgs.getPlayerInfo(activity, r)));
        assertEquals(ErrorCode.SdkError.PGS_NOT_LOGGED_IN.code, (int) info.code);
        // The failure leaves data unset.
        assertNull(info.data);
    }

    @Test
    public void signedInPlayerUnlocksAndCountsAchievements() {
        // Signs in p-42 and defines achievement steps; the increments below show it needs 5 steps.
        PlayGames.signInAs("p-42", "Ann");
        PlayGames.defineAchievement("steps", "Walker", 5, true);
        Result<String> login = idle(call((Result<String> r) -> pgs.login(activity, r)));
        assertEquals("p-42", login.data);

        // A zero increment and a blank id are both rejected as invalid parameters.
        assertEquals(ErrorCode.SdkError.PGS_INVALID_PARAM.code,
                (int) idle(call((Result<Boolean> r) -> pgs.incrementAchievement(activity, "steps", 0, r))).code);
        assertEquals(ErrorCode.SdkError.PGS_INVALID_PARAM.code,
                (int) idle(call((Result<Object> r) -> pgs.unlockAchievement(activity, " ", r))).code);
        // An unknown id passes the argument check and fails with the Games status code itself.
        assertEquals(PlayGames.STATUS_ACHIEVEMENT_UNKNOWN,
                (int) idle(call((Result<Object> r) -> pgs.unlockAchievement(activity, "nope", r))).code);

        // 3 of 5 steps leaves it locked (false); 2 more reach 5 and unlock it (true).
        assertEquals(Boolean.FALSE, idle(call((Result<Boolean> r) -> pgs.incrementAchievement(activity, "steps", 3, r))).data);
        assertEquals(Boolean.TRUE, idle(call((Result<Boolean> r) -> pgs.incrementAchievement(activity, "steps", 2, r))).data);
        // Loading lists the one defined achievement, now unlocked.
        Result<PgsAchievementLoadResult> loaded = idle(call((Result<PgsAchievementLoadResult> r) -> pgs.loadAchievements(activity, r)));
        assertEquals(1, loaded.data.getAchievements().size());
        assertEquals(Achievement.STATE_UNLOCKED, loaded.data.getAchievements().get(0).getState());
    }

    /**
     * Lets a lambda start a call on a fresh Result whose type is fixed by the lambda's parameter.
     */
    interface Call<T> {
        void run(Result<T> r);
    }

    /**
     * Creates the Result, runs the call and returns the Result at once; callers idle the looper
     * before reading an answer that was posted.
     */
    private static <T> Result<T> call(Call<T> c) {
        Result<T> r = new Result<>();
        c.run(r);
        return r;
    }
}
