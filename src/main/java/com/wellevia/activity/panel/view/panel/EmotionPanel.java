/*
 * The chat page's native input bar as its host sees it (EmotionExternalPanel): its view, height,
 * the page's events (rendered, picture width), show/hide and lifecycle, and camera results.
 */
package com.wellevia.activity.panel.view.panel;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.view.ViewGroup;

import com.wellevia.activity.models.KefuPageInfo;

public interface EmotionPanel {
    int getEmotionViewHeight();

    ViewGroup root();

    void onStop();

    void onViewShowByActivity(Activity activity);

    void onViewShow(DialogFragment dialogFragment);

    void onShowCloseIcon();

    void onPageComplete(KefuPageInfo pageInfo);

    void onDetach();

    void doAfterGetJsPicWidth(int width);

    void hideBottomView();

    int getLeftPicWidth();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
