/*
 * The example game's Activity: a plain screen with a title, standing for the game's main
 * activity. It forwards its lifecycle to the SDK at the marked places (facade not in the build
 * yet) and prints each step.
 */
package com.wellevia.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ExampleActivity extends Activity {

    private static final String TAG = ExampleApplication.TAG;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("Example game");
        root.addView(title);
        setContentView(root);
        System.out.println(TAG + "game activity created");
        // ---- facade: OneGlobalSDK.getDefault().onCreate(this, savedInstanceState, ...), setUpConfigAppId(this, <appId>)
        //      and init(this, <channelId>, <appId>, initCallback, loginCallback, logoutCallback) go here
    }

    @Override
    protected void onResume() {
        super.onResume();
        // ---- facade: OneGlobalSDK.getDefault().onResume(this, ...)
    }

    @Override
    protected void onPause() {
        // ---- facade: OneGlobalSDK.getDefault().onPause(this, ...)
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ---- facade: OneGlobalSDK.getDefault().onActivityResult(this, requestCode, resultCode, data, ...)
    }

    @Override
    protected void onDestroy() {
        // ---- facade: OneGlobalSDK.getDefault().onDestroy(this, ...)
        System.out.println(TAG + "game activity destroyed");
        super.onDestroy();
    }
}
