/*
 * Compound view that inflates an age input layout and exposes its hint label and age text field to
 * the screen that hosts it. The children are looked up by resource name at construction. reset and
 * setHintText skip their work if a lookup left their field null.
 */
package com.wellevia.global.core.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.wellevia.global.base.commom.ResourceHelper;

public class AgeEditorView extends ConstraintLayout {
    private TextView mHintView;
    private EditText mAgeEditView;

    /**
     * Both shorter constructors chain to the three-argument one, so init runs exactly once.
     */
    public AgeEditorView(Context context) {
        this(context, null);
    }

    public AgeEditorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AgeEditorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View view = inflate(getContext(), ResourceHelper.getLayoutId(getContext(), "global_agreement_age_editor"), this);
        mHintView = view.findViewById(ResourceHelper.getViewId(getContext(), "tv_age_editor_hint"));
        mAgeEditView = view.findViewById(ResourceHelper.getViewId(getContext(), "edit_age_editor_input"));
    }

    public EditText getAgeEditText() {
        return mAgeEditView;
    }

    public TextView getHintTextView() {
        return mHintView;
    }


    public void reset() {
        if(null == mAgeEditView) {
            return;
        }

        mAgeEditView.setText("");
    }

    public void setHintText(String hintText) {
        if(null == mHintView) {
            return;
        }

        // Empty and null hint text both clear the label, so null is never passed to setText.
        if(TextUtils.isEmpty(hintText)) {
            mHintView.setText("");
        } else {
            mHintView.setText(hintText);
        }
    }
}
