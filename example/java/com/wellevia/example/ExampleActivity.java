/*
 * The example game's Activity: a plain screen with a title, standing for the game's main
 * activity. Like a game it forwards its lifecycle to the facade (OneGlobalSDK), names its config
 * appId and calls init with its channel, appId and the init, login and logout callbacks; every
 * callback the game receives is printed as "[game] ...".
 */
package com.wellevia.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellevia.one.global.IOneGlobalSDKCallback;
import com.wellevia.one.global.OneGlobalSDK;

public class ExampleActivity extends Activity {

    private static final String TAG = ExampleApplication.TAG;
    /** The example game's appId (its config asset globalsdk_config-900001.xml). */
    static final String APP_ID = "900001";
    /** The example game's channel. */
    static final int CHANNEL_ID = 1;

    /** Whether init has answered (the host waits for it before the script). */
    volatile boolean initAnswered;

    /** Prints what the game receives. */
    static void game(String text) {
        System.out.println("[game] " + text);
    }

    /** The completion callback of a lifecycle forward. */
    static IOneGlobalSDKCallback.ICompleteCallback complete(final String step) {
        return new IOneGlobalSDKCallback.ICompleteCallback() {
            @Override
            public void onComplete() {
                game(step + " complete");
            }
        };
    }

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
        OneGlobalSDK.getDefault().onCreate(this, savedInstanceState, complete("onCreate"));
        OneGlobalSDK.getDefault().setUpConfigAppId(this, APP_ID);
        init();
    }

    /** init with the game's callbacks. */
    void init() {
        OneGlobalSDK.getDefault().init(this, CHANNEL_ID, APP_ID, new IOneGlobalSDKCallback.IInitCallback() {
            @Override
            public void onInitSucceed() {
                initAnswered = true;
                game("onInitSucceed");
            }

            @Override
            public void onInitFailed(String message) {
                initAnswered = true;
                game("onInitFailed " + message);
            }
        }, new IOneGlobalSDKCallback.ILoginCallback() {
            @Override
            public void onLoginSucceed(String userId, String sessionId) {
                game("onLoginSucceed uid=" + userId + " token=" + sessionId);
            }

            @Override
            public void onLoginFailed(int errorCode, String msgDetail) {
                game("onLoginFailed " + errorCode + " " + msgDetail);
            }

            @Override
            public void onLoginCancelled() {
                game("onLoginCancelled");
            }
        }, new IOneGlobalSDKCallback.ILogoutCallback() {
            @Override
            public void onLogoutSucceed() {
                game("onLogoutSucceed");
            }

            @Override
            public void onLogoutFailed(String msgDetail) {
                game("onLogoutFailed " + msgDetail);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        OneGlobalSDK.getDefault().onStart(this, complete("onStart"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        OneGlobalSDK.getDefault().onResume(this, complete("onResume"));
    }

    @Override
    protected void onPause() {
        OneGlobalSDK.getDefault().onPause(this, complete("onPause"));
        super.onPause();
    }

    @Override
    protected void onStop() {
        OneGlobalSDK.getDefault().onStop(complete("onStop"));
        super.onStop();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        OneGlobalSDK.getDefault().onNewIntent(this, intent, complete("onNewIntent"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        OneGlobalSDK.getDefault().onActivityResult(this, requestCode, resultCode, data, complete("onActivityResult"));
    }

    @Override
    protected void onDestroy() {
        OneGlobalSDK.getDefault().onDestroy(this, complete("onDestroy"));
        System.out.println(TAG + "game activity destroyed");
        super.onDestroy();
    }
}
