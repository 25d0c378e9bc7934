/*
 * Base of the APJ account steps that follow the login page (verification code, new password):
 * onInitData reads the state the previous step put into the bundle (verify mode, e-mail, shown
 * e-mail, token, earlier code, new e-mail, login or bind) into fields the step works with. A step
 * refills its inputs from the bundle in reStoreView and writes them back in goBackAndKeep, so the
 * user's input survives going back and forth.
 */
package com.wellevia.global.core.ui.apj;

import android.os.Bundle;

import com.wellevia.global.core.ui.base.BaseLanguageFragment;

public abstract class BaseAPJFragment extends BaseLanguageFragment {

    /**
     * One of APJHelper.APJ_VERIFY_MODE_* (1 new device, 2 forgot password, 3 register, 4 and 5 the
     * two e-mail change steps, 6 password reset); 0 when the bundle has none.
     */
    protected int verifyMode;
    /**
     * The e-mail the request goes to (apj_email).
     */
    protected String email;
    /**
     * The e-mail shown to the user (apj_user_email).
     */
    protected String userEmail;
    protected String accessToken;
    /**
     * The code entered on the step before (apj_vcode).
     */
    protected String preVcode;
    protected String newEmail;
    /**
     * True in the login flow, false when binding or changing a signed-in account.
     */
    protected boolean mIsLogin = true;

    @Override
    protected void onInitData() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        verifyMode = bundle.getInt("apj_verify_mode", 0);
        email = bundle.getString(APJHelper.KEY_APJ_EMAIL);
        userEmail = bundle.getString("apj_user_email");
        accessToken = bundle.getString(APJHelper.KEY_APJ_TOKEN);
        preVcode = bundle.getString(APJHelper.KEY_APJ_VCODE);
        newEmail = bundle.getString(APJHelper.KEY_APJ_KEEP_NEW_EMAIL);
        mIsLogin = bundle.getBoolean("fragment_phone_is_login", true);
    }

    /**
     * Refills the inputs from the bundle when the step is shown again.
     */
    protected abstract void reStoreView();

    /**
     * Keeps the inputs in the bundle and goes back one step.
     */
    protected abstract void goBackAndKeep();
}
