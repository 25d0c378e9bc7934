/*
 * Keeps a group of TextViews or Buttons enabled only while a caller-supplied Validator accepts the
 * current contents of a group of EditTexts. ValidatorBuilder collects both groups and the
 * Validator and refuses to build without them. addWatcher then attaches one shared TextWatcher to
 * every field, so each edit reruns validate, which applies the single result to every view.
 * removeWatcher detaches the watcher, and refresh reruns the check on demand.
 */
package com.wellevia.global.base.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TextInputValidator {
    private final List<EditText> editTexts;
    private final List<TextView> views;
    private final Validator validator;
    private TextWatcher watcher;

    /**
     * Copies the builder's lists so that fields or views added to the builder later do not affect
     * this instance.
     */
    private TextInputValidator(ValidatorBuilder builder) {
        editTexts = new ArrayList<>(builder.editTexts);
        views = new ArrayList<>(builder.views);
        validator = builder.validator;
    }

    public static ValidatorBuilder builder() {
        return new ValidatorBuilder();
    }

    /**
     * The fields reach the Validator in the order they were added, and one boolean drives the
     * enabled state of every view.
     */
    private void validate() {
        if (validator == null) {
            return;
        }
        EditText[] array = editTexts.toArray(new EditText[0]);
        boolean isVaild = validator.isValid(array);
        for (TextView view : views) {
            if (view != null) {
                view.setEnabled(isVaild);
            }
        }
    }

    /**
     * Does nothing when no watcher is attached. Exceptions during removal are ignored, so removal
     * is attempted on every field.
     */
    public void removeWatcher() {
        if (watcher != null) {
            for (EditText editText : editTexts) {
                if (editText != null) {
                    try {
                        editText.removeTextChangedListener(watcher);
                    } catch (Exception ignored) {
                    }
                }
            }
            watcher = null;
        }
    }

    /**
     * Calling this twice without removeWatcher in between leaves the first watcher attached, since
     * removeWatcher only detaches the watcher stored last.
     */
    public void addWatcher() {
        if (editTexts.isEmpty() || views.isEmpty()) {
            return;
        }
        watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                validate();
            }
        };
        for (EditText editText : editTexts) {
            if (editText != null) {
                editText.addTextChangedListener(watcher);
            }
        }
        // Runs once right away so the views match any text already present before the first edit.
        validate();
    }

    public void refresh() {
        validate();
    }

    public interface Validator {
        boolean isValid(EditText[] editTexts);
    }

    /**
     * Null arguments and null entries are skipped, so the lists hold only real views.
     */
    public static class ValidatorBuilder {
        private final List<EditText> editTexts = new ArrayList<>();
        private final List<TextView> views = new ArrayList<>();
        private Validator validator;

        public ValidatorBuilder addEditText(final EditText editText) {
            if (editText != null) {
                this.editTexts.add(editText);
            }
            return this;
        }

        public ValidatorBuilder addEditTexts(final EditText... editTexts) {
            if (editTexts != null) {
                for (EditText editText : editTexts) {
                    if (editText != null) {
                        this.editTexts.add(editText);
                    }
                }
            }
            return this;
        }

        public ValidatorBuilder addView(final TextView view) {
            if (view != null) {
                this.views.add(view);
            }
            return this;
        }

        /**
         * Buttons are TextViews, so they join the same list as addView entries.
         */
        public ValidatorBuilder addButtons(final Button... views) {
            if (views != null) {
                for (Button view : views) {
                    if (view != null) {
                        this.views.add(view);
                    }
                }
            }
            return this;
        }

        public ValidatorBuilder setValidator(final Validator validator) {
            this.validator = validator;
            return this;
        }

        /**
         * Requires at least one EditText, at least one view and a Validator; otherwise it throws
         * IllegalArgumentException.
         */
        public TextInputValidator build() {

            if (editTexts.isEmpty() || views.isEmpty()) {
                throw new IllegalArgumentException("EditTexts and Buttons cannot be empty");
            }
            if (validator == null) {
                throw new IllegalArgumentException("Validator cannot be null");
            }
            return new TextInputValidator(this);
        }
    }
}
