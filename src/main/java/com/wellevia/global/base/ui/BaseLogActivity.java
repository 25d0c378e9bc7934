/*
 * Logs each activity lifecycle callback with LogUtil.logWithClass, which is passed the instance so
 * the concrete subclass can be identified, then hands the callback to AppCompatActivity unchanged.
 */
package com.wellevia.global.base.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.wellevia.global.base.utils.LogUtil;

/**
 * 调试使用Activity
 */

public abstract class BaseLogActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Logging comes before super in every callback, so the entry is written even if the
        // framework call then fails.
        LogUtil.logWithClass(this, "onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        LogUtil.logWithClass(this, "onDestroy");
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        LogUtil.logWithClass(this, "onPause");
        super.onPause();
    }

    @Override
    protected void onRestart() {
        // Logged only when a stopped activity comes back, before onStart.
        LogUtil.logWithClass(this, "onRestart");
        super.onRestart();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Runs only when the activity is recreated from saved state, so its log line marks a
        // restore.
        LogUtil.logWithClass(this, "onRestoreInstanceState");
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        LogUtil.logWithClass(this, "onResume");
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The system decides when state is saved, so this line may not show up on every stop.
        LogUtil.logWithClass(this, "onSaveInstanceState");
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        LogUtil.logWithClass(this, "onStart");
        super.onStart();
    }

    @Override
    protected void onStop() {
        LogUtil.logWithClass(this, "onStop");
        super.onStop();
    }
}
