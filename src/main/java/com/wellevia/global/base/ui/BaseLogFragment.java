/*
 * Logs fragment lifecycle callbacks with LogUtil.logWithClass, passing the instance so the
 * concrete subclass can be identified, and then delegates to Fragment. Beyond the activity
 * callbacks it also records attach, view creation, view destruction and detach, so the log shows
 * the full fragment order. BaseFragment overrides several of these and calls super first, so these
 * entries come before its own work.
 */
package com.wellevia.global.base.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.wellevia.global.base.utils.LogUtil;

/**
 * 调试日志
 */

public abstract class BaseLogFragment extends Fragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Logged after the host activity's onCreate, between onCreateView and onViewCreated in the
        // usual order.
        LogUtil.logWithClass(this, "onActivityCreated");
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        LogUtil.logWithClass(this, "onAttach");
        // Logged before super, so the entry appears even if attaching fails.
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogUtil.logWithClass(this, "onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.logWithClass(this, "onCreateView");
        // Returns Fragment's default, which is null unless the fragment was built with a layout
        // id; subclasses must supply their own view.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        LogUtil.logWithClass(this, "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Marks teardown of the view only; the fragment instance may live on and create a new
        // view.
        LogUtil.logWithClass(this, "onDestroyView");
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        LogUtil.logWithClass(this, "onDetach");
        // The last callback logged, after onDestroy.
        super.onDetach();
    }

    @Override
    public void onPause() {
        LogUtil.logWithClass(this, "onPause");
        super.onPause();
    }

    @Override
    public void onResume() {
        LogUtil.logWithClass(this, "onResume");
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        LogUtil.logWithClass(this, "onSaveInstanceState");
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        LogUtil.logWithClass(this, "onStart");
        super.onStart();
    }

    @Override
    public void onStop() {
        LogUtil.logWithClass(this, "onStop");
        super.onStop();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        LogUtil.logWithClass(this, "onViewCreated");
        // Logged right after onCreateView returns a view.
        super.onViewCreated(view, savedInstanceState);
    }
}
