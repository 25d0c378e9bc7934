/*
 * The input row of a PanelSwitchLayout: holds the input field and the text picked to go into it
 * (an emotion's token); its InputAction inserts that text at the cursor or deletes the character
 * before it.
 */
package com.wellevia.activity.panel.view.panel.view;

import android.content.Context;
import android.text.Editable;
import android.widget.EditText;
import android.widget.LinearLayout;

public class ContentContainer extends LinearLayout {

    /** Edits of the input field. */
    public interface InputAction {
        void insertText(EditText editText);

        void deleteText(EditText editText);
    }

    private String pickedText = "";
    private EditText editText;

    private final InputAction inputAction = new InputAction() {
        @Override
        public void insertText(EditText target) {
            int start = Math.max(target.getSelectionStart(), 0);
            int end = Math.max(target.getSelectionEnd(), 0);
            target.getText().replace(Math.min(start, end), Math.max(start, end), pickedText);
        }

        @Override
        public void deleteText(EditText target) {
            Editable text = target.getText();
            int cursor = target.getSelectionStart();
            if (cursor > 0) {
                text.delete(cursor - 1, cursor);
            }
        }
    };

    public ContentContainer(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    public EditText getEditText() {
        return editText;
    }

    /** The text the next insertText puts in. */
    public void setPickedText(String text) {
        pickedText = text == null ? "" : text;
    }

    public InputAction getInputActionImpl() {
        return inputAction;
    }
}
