/*
 * How the user terms page ends (SystemApi.openUserTerm): the game's agree callback, or else the
 * game activity to start once the terms are agreed.
 */
package com.wellevia.one.global.bean;

import android.app.Activity;

import com.wellevia.one.global.IOneGlobalSDKCallback;

public class TermConfig {
    public IOneGlobalSDKCallback.IAgreeUserTermCallback iAgreeUserTermCallback;
    public Class<? extends Activity> gameActivityClass;
}
