/*
 * Retry button action that replays newGuestLoginByGame with the handler's saved arguments and
 * isRecord false, so retries are not tracked again.
 */
package com.wellevia.global.core.platform.core;

import android.view.View;

class RetryListener implements View.OnClickListener {
    final GuestLoginErrorHandler handler;

    RetryListener(GuestLoginErrorHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        GamePlatform.newGuestLoginByGame(handler.context, handler.uid, handler.token, false, handler.callback);
    }
}
