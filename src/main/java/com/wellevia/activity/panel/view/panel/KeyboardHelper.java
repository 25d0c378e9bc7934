/*
 * Drives the emotion keyboard dialog's content (layout wp_act_common_chat_with_titlebar_layout):
 * its title bar's close and the input bar (EmotionKeyBoardBottomView) in it. Sent text goes to the
 * EmotionCallback and closes the dialog (DismissCallback); emotion packs the page names are
 * loaded into the bar, and a pack the page reports later is added.
 */
package com.wellevia.activity.panel.view.panel;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.view.View;

import com.wellevia.activity.panel.view.panel.emotion.Emotion;
import com.wellevia.activity.utils.Logger;
import com.wellevia.global.base.commom.ResourceHelper;

import java.util.List;

public class KeyboardHelper {

    /** Hears the text sent from the keyboard. */
    public interface EmotionCallback {
        void onSend(String content);
    }

    /** Asked to close the keyboard dialog. */
    public interface DismissCallback {
        void onDismiss();
    }

    private EmotionKeyBoardBottomView bottomView;
    private EmotionCallback emotionCallback;
    private DismissCallback dismissCallback;
    private boolean attached;

    public void setAttached(boolean attached) {
        this.attached = attached;
        if (bottomView != null) {
            if (attached) {
                bottomView.onAttach();
            } else {
                bottomView.onDetach();
            }
        }
    }

    public void setEmotionCallback(EmotionCallback callback) {
        emotionCallback = callback;
    }

    public void setDismissCallback(DismissCallback callback) {
        dismissCallback = callback;
    }

    public void initView(View view, Activity activity) {
        View close = view.findViewById(ResourceHelper.getViewId(activity, "wp_act_chat_title_close"));
        if (close != null) {
            close.setOnClickListener(v -> dismiss());
        }
        bottomView = (EmotionKeyBoardBottomView) view.findViewById(ResourceHelper.getViewId(activity, "wp_act_chat_bottom_view"));
        bottomView.init(activity, java.util.Collections.<Emotion>emptyList())
                .setOnContentSendListener(new EmotionEvents.ContentSendListener() {
                    @Override
                    public void onContentSend(String content, int msgType) {
                        Logger.d("KeyboardHelper send " + content.length() + " chars");
                    }

                    @Override
                    public void onContentSendWithCallback(String content, EmotionEvents.SendResultCallback result) {
                        if (emotionCallback != null) {
                            emotionCallback.onSend(content);
                        }
                        result.onResult(true);
                        dismiss();
                    }
                })
                .setOnCloseListener(this::dismiss);
        bottomView.onAttach();
    }

    /** Loads the packs: downloaded and unzipped as needed. */
    public void loadEmotions(Context context, List<Emotion> emotions) {
        if (bottomView != null) {
            bottomView.loadEmotions(emotions, true);
        }
    }

    /** Loads packs whose zips are saved already (unzipped as needed, no download). */
    public void loadTypedEmotions(Context context, List<Emotion> emotions) {
        if (bottomView != null) {
            bottomView.loadEmotions(emotions, false);
        }
    }

    public void onEmotionSelected(Emotion emotion) {
        if (bottomView != null && attached) {
            bottomView.onEmotionSelected(emotion);
        }
    }

    public void onEmotionSelectedWithText(Emotion emotion, String text) {
        if (bottomView != null && attached) {
            bottomView.onEmotionSelectedWithText(emotion, text);
        }
    }

    public void onPreShow() {
        if (bottomView != null) {
            bottomView.setVisibility(View.VISIBLE);
        }
    }

    public void onDialogShow(DialogFragment dialog) {
        if (bottomView != null) {
            bottomView.onViewShow(dialog);
        }
    }

    public void onStop() {
        if (bottomView != null) {
            bottomView.onStop();
        }
    }

    private void dismiss() {
        if (dismissCallback != null) {
            dismissCallback.onDismiss();
        }
    }
}
