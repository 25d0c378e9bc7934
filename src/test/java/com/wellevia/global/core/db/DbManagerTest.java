/*
 * Drives DbManager's account store end to end with Rx schedulers forced onto the calling thread,
 * so each save, delete and query finishes before the next statement. Query results are flattened
 * to uid/token/type/loginCount strings and compared in order.
 */
package com.wellevia.global.core.db;

import static org.junit.Assert.assertEquals;

import com.wellevia.global.base.AppContextHolder;
import com.wellevia.global.base.update.config.GlobalConfigManager;
import com.wellevia.global.core.bean.LoginBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/** Saved accounts: one row per app and uid, newest login first, deleted by uid or all at once. */
@RunWith(RobolectricTestRunner.class)
public class DbManagerTest {

    @After
    public void tearDown() {
        // Undoes the scheduler overrides so other tests get real threads again.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /**
     * Builds a login whose username is derived from the uid; the other fields keep their defaults.
     */
    private static LoginBean login(String uid, String token, int type) {
        LoginBean bean = new LoginBean();
        bean.setUid(uid);
        bean.setToken(token);
        bean.setLoginType(type);
        bean.setUsername("name " + uid);
        return bean;
    }

    private static List<String> accounts(String appId) {
        List<String> out = new ArrayList<>();
        // With trampoline schedulers, onNext runs before queryAccounts returns, so out is complete
        // when returned; an error is recorded as a row instead of being thrown.
        DbManager.getInstance().queryAccounts(appId, new Observer<List<AccountInfo>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(List<AccountInfo> list) {
                for (AccountInfo info : list) {
                    out.add(info.getUid() + "/" + info.getToken() + "/" + info.getType() + "/" + info.getLoginCount());
                }
            }

            @Override
            public void onError(Throwable e) {
                out.add("error " + e);
            }

            @Override
            public void onComplete() {
            }
        });
        return out;
    }

    @Test
    public void savesListsAndDeletesTheAccountsOfTheApp() {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        // The single and main-thread schedulers both run inline from here on, which every
        // assertion below relies on.
        RxJavaPlugins.setSingleSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        String appId = GlobalConfigManager.getInstance().getAppId();
        DbManager db = DbManager.getInstance();
        // Clears any rows already in the table.
        db.clearAccounts();

        db.saveAccount(login("u1", "t1", 0));
        db.saveAccount(login("u2", "t2", 1));
        db.saveAccount(login("u1", "t1b", 8));
        List<String> saved = accounts(appId);
        // Saving u1 again replaces its token and type, raises its login count to 2, and sorts that
        // newest login ahead of u2.
        assertEquals("[u1/t1b/8/2, u2/t2/1/1]", saved.toString());
        // Rows are scoped by app id, so another id sees none.
        assertEquals("[]", accounts("another-app").toString());

        db.deleteAccountByUidAsync("u1");
        assertEquals("[u2/t2/1/1]", accounts(appId).toString());
        db.clearAccounts();
        assertEquals("[]", accounts(appId).toString());
    }
}
