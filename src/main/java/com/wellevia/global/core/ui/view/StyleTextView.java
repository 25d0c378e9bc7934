/*
 * A text line with up to two tappable parts, e.g. "I agree to the Privacy Policy and the Terms":
 * setAllText gives the whole text, setSubOneText/setSubTwoText the parts inside it that become
 * links (underlined when setHasUnderLine(true)), and complete() builds the spans. Each setter
 * returns this so a screen chains them. A part that is empty or not found in the text stays plain.
 */
package com.wellevia.global.core.ui.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

public class StyleTextView extends AppCompatTextView {

    public interface OnClickItemListener {
        void onClick(View view);
    }

    private String allText;
    private String subOneText;
    private String subTwoText;
    private boolean hasUnderLine;
    private OnClickItemListener subOneListener;
    private OnClickItemListener subTwoListener;

    public StyleTextView(Context context) {
        super(context);
    }

    public StyleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StyleTextView setAllText(String allText) {
        this.allText = allText;
        return this;
    }

    public StyleTextView setSubOneText(String subOneText) {
        this.subOneText = subOneText;
        return this;
    }

    public StyleTextView setSubTwoText(String subTwoText) {
        this.subTwoText = subTwoText;
        return this;
    }

    public StyleTextView setHasUnderLine(boolean hasUnderLine) {
        this.hasUnderLine = hasUnderLine;
        return this;
    }

    public StyleTextView setSubOneListener(OnClickItemListener listener) {
        this.subOneListener = listener;
        return this;
    }

    public StyleTextView setSubTwoListener(OnClickItemListener listener) {
        this.subTwoListener = listener;
        return this;
    }

    /**
     * Shows the text with the two parts as links; call it after the setters.
     */
    public void complete() {
        String text = allText == null ? "" : allText;
        SpannableString spannable = new SpannableString(text);
        addLink(spannable, text, subOneText, subOneListener);
        addLink(spannable, text, subTwoText, subTwoListener);
        setText(spannable);
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void addLink(SpannableString spannable, String text, String part, final OnClickItemListener listener) {
        if (TextUtils.isEmpty(part)) {
            return;
        }
        int start = text.indexOf(part);
        if (start < 0) {
            return;
        }
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (listener != null) {
                    listener.onClick(widget);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(hasUnderLine);
            }
        }, start, start + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
