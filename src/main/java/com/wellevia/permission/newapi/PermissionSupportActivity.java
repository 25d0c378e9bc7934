/*
 * Hosts one queued permission request on behalf of a caller's Activity. It reads a state key from
 * its launching intent, finds the shared PermissionState in PermissionUtil.states, and takes the
 * next PermissionRequest from that state's queue. It hands the request to a PermissionRequestFlow,
 * then forwards the system's permission and settings results to that flow. If any piece is missing
 * it finishes at once without animation. On destroy it makes sure the callback or the queue's next
 * step still runs.
 */
package com.wellevia.permission.newapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Locale;

public class PermissionSupportActivity extends Activity {
    
    private final int requestCode = 0x1012;
    private PermissionRequest request;
    private PermissionRequestFlow flow;
    

    /**
     * Returns a context whose configuration uses the given locale, or returns the input unchanged
     * when either argument is null.
     */
    private Context applyLocale(Context context, Locale locale) {
        if (locale == null || context == null){
            return context;
        }
        Resources resources = context.getResources();
        Configuration config = new Configuration(resources.getConfiguration());
        resources.getDisplayMetrics();
        config.setLocale(locale);
        return context.createConfigurationContext(config);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // PermissionUtil.locale is set by the locale-taking requestPermission overload; while it
        // is null the base context keeps the system locale.
        Locale find_locale = PermissionUtil.locale;
        if (find_locale != null) {
            newBase = applyLocale(newBase, find_locale);
        }
        super.attachBaseContext(newBase);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (flow != null) {
            flow.onSettingsResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();

        boolean isCorrect = intent != null && !TextUtils.isEmpty(intent.getStringExtra("key_for_activity_from"));
        Log.e("PermissionUtil", "onCreate isCorrect : " + isCorrect);
        if (!isCorrect) {
            finishWithoutAnimation();
            return;
        }

        String key = intent.getStringExtra("key_for_activity_from");
        PermissionState queue = (PermissionState) PermissionUtil.states.get(key);
        Log.e("PermissionUtil", "onCreate stateQueue is null : " + (queue == null));

        if (queue == null) {
            finishWithoutAnimation();
            return;
        }

        // poll removes the request here, so the queue's head is already the following request when
        // processNext later peeks at it.
        request = (PermissionRequest) queue.getRequests().poll();

        // A request with any missing part is dropped with no callback, and the queue moves on to
        // its next request.
        if (request == null || request.getTips() == null || request.getPerms() == null || request.getCallback() == null || request.getState() == null) {
            request = null;
            queue.setCallbackInvoked(false);
            finishWithoutAnimation();
            queue.processNext();
            return;
        }

        flow = new PermissionRequestFlow(this);

        flow.start(requestCode, request.isShowSetting(), request.getTips(), request.getPerms(), request.getState(), request.getCallback());
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Nothing is reported when onCreate returned before taking a complete request.
        if (request == null || request.getTips() == null || request.getActivity() == null || request.getCallback() == null || request.getState() == null) {
            return;
        }

        // callbackInvoked false means the flow never reached notifyResult, for example when the
        // activity was destroyed while a dialog was open. The caller then gets every requested
        // permission as denied. When it is true, finishFlow set it, and it is cleared here so the
        // next request on this state starts with false.
        if (!request.getState().isCallbackInvoked()) {

            // When the caller's own Activity is finishing, its callback is skipped and the queue
            // just moves on.
            if (request.getActivity().isFinishing()) {
                Log.d("PermissionUtil", "onDestroy: request permissions activity is finishing, so don't callback");
                request.getState().processNext();
                return;
            }

            try {
                // The finally block makes sure the queue advances even if the caller's callback
                // throws.
                request.getCallback().onPermissionResult(new ArrayList(0), new ArrayList(request.getPerms().keySet()), new ArrayList(0));
            } finally {
                request.getState().processNext();
            }
        } else {
            request.getState().setCallbackInvoked(false);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (flow != null) {
            flow.onPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    
    /**
     * Passing 0, 0 to overridePendingTransition right after finish removes the exit transition.
     */
    private void finishWithoutAnimation() {
        finish();
        overridePendingTransition(0, 0);
    }
}
