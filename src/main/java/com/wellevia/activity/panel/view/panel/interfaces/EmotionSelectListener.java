package com.wellevia.activity.panel.view.panel.interfaces;

import com.wellevia.activity.panel.view.panel.emotion.Emotion;

public interface EmotionSelectListener {

    /**
     * 回调返回选择的表情/动画
     *
     * @param emotion
     */
    void onEmotionSelected(Emotion emotion);

    /**
     * 选取表情动画回调（带有文字描述）
     *
     * @param emotion
     * @param text
     */
    void onEmotionSelectedWithText(Emotion emotion, String text);
}
