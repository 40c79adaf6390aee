/*
 * Limits input to numbers of at most CODE_LENGTH characters and calls the listener each time the
 * text reaches exactly that length. InputCallback adds nothing to OnInputListener, and
 * setInputCallback accepts it as one.
 */
package com.example.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The verification code input: digits only, and a complete code is handed to the listener.
 */
public class ZFBPasswordView extends EditText {

    public static final int CODE_LENGTH = 6;

    public interface OnInputListener {
        void onInputComplete(String code);
    }

    public interface InputCallback extends OnInputListener {
    }

    private OnInputListener listener;

    public ZFBPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // The length filter caps both typing and pasting at six characters, so the text cannot
        // overshoot and skip the completion check.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires each time the length returns to six, for example after the last digit is
                // deleted and typed again.
                if (s.length() == CODE_LENGTH && listener != null) {
                    listener.onInputComplete(s.toString());
                }
            }
        });
    }

    public void setInputCallback(OnInputListener listener) {
        this.listener = listener;
    }
}
