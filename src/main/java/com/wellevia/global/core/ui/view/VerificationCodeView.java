/*
 * Input for a verification code of CODE_LENGTH digits. It is a digits-only text field capped at
 * that length; as soon as the last digit is typed it reports the whole code once through
 * OnCodeCompleteListener (editing it back below the length re-arms the report).
 */
package com.wellevia.global.core.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class VerificationCodeView extends AppCompatEditText {

    public static final int CODE_LENGTH = 6;

    public interface OnCodeCompleteListener {
        void onCodeComplete(String code);
    }

    private OnCodeCompleteListener listener;
    private boolean reported;

    public VerificationCodeView(Context context) {
        this(context, null);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        setLetterSpacing(0.5f);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() < CODE_LENGTH) {
                    reported = false;
                } else if (!reported && listener != null) {
                    reported = true;
                    listener.onCodeComplete(s.toString());
                }
            }
        });
    }

    public void setOnCodeCompleteListener(OnCodeCompleteListener listener) {
        this.listener = listener;
    }
}
