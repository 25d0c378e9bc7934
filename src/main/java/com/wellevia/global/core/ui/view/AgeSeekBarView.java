/*
 * Compound view that picks an age with a SeekBar and shows the value in a bubble that follows the
 * thumb. The bar's progress is an offset from min, so the age is min plus progress. The top value
 * is shown as max followed by a plus sign. Each progress change updates the bubble's text and
 * position and then informs the listener; releasing the thumb reports the final age.
 */
package com.wellevia.global.core.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.wellevia.global.base.commom.ResourceHelper;

public class AgeSeekBarView extends ConstraintLayout {
    private TextView tvBubble;
    private SeekBar seekBar;
    private TextView tvTitle;

    /**
     * Age range; progress runs from 0 to max minus min, so with the defaults 0 and 35, progress 35
     * shows as 35+.
     */
    private int min = 0;
    private int max = 35;
    private OnAgeChangeListener listener;


    public AgeSeekBarView(Context context) {
        this(context, null);
    }

    public AgeSeekBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AgeSeekBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View view = inflate(getContext(), ResourceHelper.getLayoutId(getContext(),
                "global_agreement_age_seekbar"), this);
        tvBubble = view.findViewById(ResourceHelper.getViewId(getContext(), "tvBubble"));
        seekBar = view.findViewById(ResourceHelper.getViewId(getContext(), "seekBar"));
        tvTitle = view.findViewById(ResourceHelper.getViewId(getContext(), "tvTitle"));

        // init configuration
        seekBar.setMax(max - min);
        updateValue(0);

        // add gesture listener
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                updateValue(progress);
                if (listener != null) {
                    listener.onAgeChanged(getCurrentValue(), fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.onStop(getCurrentValue());
                }
            }
        });

        // The bubble is placed again once the view has been laid out, because the widths read in
        // moveBubble are still zero during init.
        post(this::moveBubble);
    }

    private void moveBubble() {
        int thumbOffset = seekBar.getThumbOffset();
        int width = seekBar.getWidth() - thumbOffset * 2;
        int progress = seekBar.getProgress();
        float max = seekBar.getMax();

        float ratio = progress * 1f / max;
        // Maps progress onto the track between the thumb offsets and centres the bubble on it. For
        // example, a 200-pixel bar with offset 10, progress 18 of 36 and a 40-pixel bubble gives
        // the bar's x plus 10 + 180 × 0.5 − 20, which is x plus 80.
        float x = seekBar.getX() + thumbOffset + width * ratio - tvBubble.getWidth() / 2f;

        float boundaryMin = seekBar.getX();
        float boundaryMax = seekBar.getX() + seekBar.getWidth() - tvBubble.getWidth();

        // Clamps the bubble so it never extends past either end of the bar.
        x = Math.max(boundaryMin, Math.min(x, boundaryMax));
        tvBubble.setX(x);
    }

    private void updateValue(int progress) {
        int value = min + progress;
        if (value == max) {
            tvBubble.setText(max + "+");
        } else {
            tvBubble.setText(String.valueOf(value));
        }

        moveBubble();
    }

    public int getCurrentValue() {
        return min + seekBar.getProgress();
    }

    public void setCurrentValue(int value) {
        // Out-of-range values are clamped first, so 50 becomes 35 with the default range. A
        // changed progress then reaches onProgressChanged with fromUser false.
        int currentProgressValue = Math.max(min, Math.min(max, value));
        seekBar.setProgress(currentProgressValue - this.min);
    }

    public void setOnAgeChangeListener(OnAgeChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Applies the new range and refreshes the bubble for the kept progress, which now stands for a
     * different age.
     */
    public void setRange(int min, int max) {
        this.min = min;
        this.max = max;
        seekBar.setMax(max - min);

        updateValue(seekBar.getProgress());
    }

    public void setTitle(String value) {
        tvTitle.setText(value);
    }

    public interface OnAgeChangeListener {
        void onAgeChanged(int age, boolean fromUser);

        void onStop(int age);
    }
}
