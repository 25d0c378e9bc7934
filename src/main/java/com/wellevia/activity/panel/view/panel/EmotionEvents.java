/*
 * What the emotion input bar tells: an emotion pack selected (or failed, with a text), and its
 * listeners: content sent (with a result callback), a more-function chosen (album, camera), closed.
 */
package com.wellevia.activity.panel.view.panel;

import com.wellevia.activity.panel.view.panel.interfaces.EmotionSelectListener;

public interface EmotionEvents extends EmotionSelectListener {

    /** Hears the typed content sent. */
    interface ContentSendListener {
        void onContentSend(String content, int msgType);

        void onContentSendWithCallback(String content, SendResultCallback sendResultCallback);
    }

    /** Tells the bar whether the content went (it then clears the input). */
    interface SendResultCallback {
        void onResult(boolean success);
    }

    /** Hears a more-function chosen. */
    interface MoreFunctionListener {
        void onMoreFunctionClick(MoreFunctionType type);
    }

    enum MoreFunctionType {
        MORE_FUNCTION_ALBUM,
        MORE_FUNCTION_CAMERA
    }

    /** Hears the bar closed. */
    interface CloseListener {
        void onClose();
    }
}
