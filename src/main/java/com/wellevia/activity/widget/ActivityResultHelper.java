/*
 * Starts an activity for a result from any Activity and hands the result to a callback: a
 * headless fragment is added to the activity, starts the intent and, on its onActivityResult,
 * calls the callback with the request code and removes itself. When no app takes the intent the
 * callback hears RESULT_CANCELED at once.
 */
package com.wellevia.activity.widget;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;

import com.wellevia.activity.utils.Logger;

public class ActivityResultHelper {

    private static final String TAG = "wp_act_result_helper";
    private static final ActivityResultHelper INSTANCE = new ActivityResultHelper();

    /** Hears the result of the started activity. */
    public interface ActivityResultCallback2 {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    public static ActivityResultHelper getInstance() {
        return INSTANCE;
    }

    private ActivityResultHelper() {
    }

    public void startActivityForResult(Activity activity, Intent intent, int requestCode, ActivityResultCallback2 callback) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ResultFragment fragment = new ResultFragment();
        fragment.intent = intent;
        fragment.requestCode = requestCode;
        fragment.callback = callback;
        FragmentManager manager = activity.getFragmentManager();
        manager.beginTransaction().add(fragment, TAG + requestCode).commitAllowingStateLoss();
        manager.executePendingTransactions();
    }

    /** The headless fragment that starts the intent and receives its result. */
    public static class ResultFragment extends Fragment {
        Intent intent;
        int requestCode;
        ActivityResultCallback2 callback;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (intent == null) {
                return;
            }
            try {
                startActivityForResult(intent, requestCode);
            } catch (RuntimeException e) {
                Logger.e("ActivityResultHelper start " + e.getMessage());
                deliver(Activity.RESULT_CANCELED, null);
            }
        }

        @Override
        public void onActivityResult(int code, int resultCode, Intent data) {
            deliver(resultCode, data);
        }

        private void deliver(int resultCode, Intent data) {
            ActivityResultCallback2 target = callback;
            callback = null;
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
            if (target != null) {
                target.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
