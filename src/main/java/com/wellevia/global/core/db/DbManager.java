/*
 * The accounts that logged in on this device, per app, in an SQLite table (global_accounts.db,
 * table account, one row per app id and uid). Saving a login inserts the account or updates its
 * token, name, avatar and type, adds one to its login count and stamps the time; the token login
 * screens list an app's accounts, newest first, and accounts are deleted by uid or all at once.
 * Writes and queries run in their call order on one background thread (a clear followed by a save
 * keeps the saved account, and a query sees the writes called before it); a query reports its list
 * to the Observer on the main thread. All SQL takes its values as parameters.
 */
package com.wellevia.global.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.wellevia.global.base.AppContextHolder;
import com.wellevia.global.base.update.config.GlobalConfigManager;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.core.bean.LoginBean;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class DbManager {
    private static final String TAG = "DbManager ";
    private static final String DB_NAME = "global_accounts.db";
    private static final String TABLE = "account";

    private static volatile DbManager instance;
    private final Helper helper;

    private DbManager(Context context) {
        helper = new Helper(context.getApplicationContext());
    }

    public static DbManager getInstance() {
        if (instance == null) {
            synchronized (DbManager.class) {
                if (instance == null) {
                    instance = new DbManager(AppContextHolder.getContext());
                }
            }
        }
        return instance;
    }

    private static String appId() {
        String appId = GlobalConfigManager.getInstance().getAppId();
        return appId == null ? "" : appId;
    }

    /** Saves the account of a login (see the class comment). A bean without uid is skipped. */
    public void saveAccount(final LoginBean loginBean) {
        if (loginBean == null || loginBean.getUid() == null) {
            return;
        }
        final String appId = appId();
        run(() -> {
            SQLiteDatabase db = helper.getWritableDatabase();
            int count = 0;
            try (Cursor cursor = db.rawQuery("SELECT loginCount FROM " + TABLE + " WHERE appId = ? AND uid = ?",
                    new String[]{appId, loginBean.getUid()})) {
                if (cursor.moveToFirst()) {
                    count = cursor.getInt(0);
                }
            }
            ContentValues values = new ContentValues();
            values.put("appId", appId);
            values.put("uid", loginBean.getUid());
            values.put("token", loginBean.getToken());
            values.put("name", loginBean.getUsername());
            values.put("avatar", loginBean.getAvatar());
            values.put("type", loginBean.getLoginType());
            values.put("lastLoginTime", System.currentTimeMillis() / 1000);
            values.put("loginCount", count + 1);
            db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        });
    }

    /** Deletes the account with this uid from the current app's list. */
    public void deleteAccountByUidAsync(final String uid) {
        final String appId = appId();
        run(() -> helper.getWritableDatabase().delete(TABLE, "appId = ? AND uid = ?",
                new String[]{appId, uid == null ? "" : uid}));
    }

    /** Deletes every saved account of the current app. */
    public void clearAccounts() {
        final String appId = appId();
        run(() -> helper.getWritableDatabase().delete(TABLE, "appId = ?", new String[]{appId}));
    }

    /**
     * Emits the accounts of this app, newest login first (an empty list when there are none),
     * then completes; a database error goes to onError.
     */
    public void queryAccounts(final String appId, Observer<List<AccountInfo>> observer) {
        Observable.fromCallable(() -> listAccounts(appId == null ? "" : appId))
                .subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    List<AccountInfo> listAccounts(String appId) {
        List<AccountInfo> accounts = new ArrayList<>();
        try (Cursor c = helper.getReadableDatabase().rawQuery("SELECT appId, uid, token, name, avatar, type, "
                + "lastLoginTime, loginCount FROM " + TABLE + " WHERE appId = ? ORDER BY lastLoginTime DESC, rowid DESC",
                new String[]{appId})) {
            while (c.moveToNext()) {
                accounts.add(new AccountInfo(c.getString(0), c.getString(1), c.getString(2), c.getString(3),
                        c.getString(4), c.getInt(5), c.getLong(6), c.getInt(7)));
            }
        }
        return accounts;
    }

    private void run(Runnable write) {
        Observable.fromCallable(() -> {
            write.run();
            return true;
        }).subscribeOn(Schedulers.single()).subscribe(ok -> { }, e -> LogUtil.logError(TAG + "write failed: " + e.getMessage()));
    }

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, DB_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (appId TEXT NOT NULL, uid TEXT NOT NULL, token TEXT, name TEXT, "
                    + "avatar TEXT, type INTEGER, lastLoginTime INTEGER, loginCount INTEGER, PRIMARY KEY (appId, uid))");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
