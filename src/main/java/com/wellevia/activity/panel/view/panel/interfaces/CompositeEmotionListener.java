/*
 * Fans out emoji selection callbacks to up to two receivers: a keyboard helper taken from a
 * dialog, and a chained EmotionEvents listener. Each constructor fills only one of the two fields,
 * so an instance built by either one forwards to a single receiver and skips the null one.
 */
package com.wellevia.activity.panel.view.panel.interfaces;

import com.wellevia.activity.panel.view.panel.EmotionEvents;
import com.wellevia.activity.panel.view.panel.EmotionKeyBoardDialog;
import com.wellevia.activity.panel.view.panel.KeyboardHelper;
import com.wellevia.activity.panel.view.panel.emotion.Emotion;

public class CompositeEmotionListener implements EmotionSelectListener {

    private EmotionEvents chainedListener;
    private KeyboardHelper keyboardHelper;

    /**
     * A null argument leaves both fields null, so every callback on this instance does nothing.
     */
    public CompositeEmotionListener(EmotionEvents chainedListener) {
        if (chainedListener != null) {
            this.chainedListener = chainedListener;
        }
    }

    public CompositeEmotionListener(EmotionKeyBoardDialog keyboardDialog) {
        if (keyboardDialog != null) {
            this.keyboardHelper = keyboardDialog.getKeyboardHelper();
        }
    }

    /**
     * 回调返回选择的表情/动画
     *
     * @param emotion
     */
    @Override
    public void onEmotionSelected(Emotion emotion) {
        // The helper is notified before the chained listener; the text variant keeps the same
        // order.
        if (this.keyboardHelper != null) {
            this.keyboardHelper.onEmotionSelected(emotion);
        }
        if (this.chainedListener != null) {
            this.chainedListener.onEmotionSelected(emotion);
        }
    }

    @Override
    public void onEmotionSelectedWithText(Emotion emotion, String text) {
        if (this.keyboardHelper != null) {
            this.keyboardHelper.onEmotionSelectedWithText(emotion, text);
        }

        if (this.chainedListener != null) {
            this.chainedListener.onEmotionSelectedWithText(emotion, text);
        }
    }
}
