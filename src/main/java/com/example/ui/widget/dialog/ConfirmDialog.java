/*
 * A Dialog with a fixed layout. The builder creates it at once, and each setter fills or wires one
 * of its views by id. Both buttons go through bind, which passes the dialog and BUTTON_NEGATIVE or
 * BUTTON_POSITIVE to the listener, or dismisses when the listener is null.
 */
package com.example.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixnevel.corelib.R;

/**
 * A question with a cancel and a confirm button.
 */
public class ConfirmDialog extends Dialog {

    ConfirmDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_confirm);
    }

    /**
     * With a listener the dialog stays open until the listener closes it; with a null listener the
     * button simply dismisses it.
     */
    void bind(int buttonId, CharSequence text, DialogInterface.OnClickListener listener, int which) {
        Button button = findViewById(buttonId);
        button.setText(text);
        button.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(this, which);
            } else {
                dismiss();
            }
        });
    }

    public static class Builder {
        private final ConfirmDialog dialog;

        public Builder(Context context) {
            dialog = new ConfirmDialog(context);
        }

        public Builder setTitle(CharSequence title) {
            TextView view = dialog.findViewById(R.id.dialog_title);
            view.setText(title);
            // Made visible only when a title is set; otherwise the title keeps the visibility from
            // the layout.
            view.setVisibility(View.VISIBLE);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            ((TextView) dialog.findViewById(R.id.dialog_message)).setText(message);
            return this;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            dialog.bind(R.id.dialog_negative, text, listener, DialogInterface.BUTTON_NEGATIVE);
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            dialog.bind(R.id.dialog_positive, text, listener, DialogInterface.BUTTON_POSITIVE);
            return this;
        }

        /**
         * Returns the same instance the setters changed; nothing is built here.
         */
        public ConfirmDialog create() {
            return dialog;
        }
    }
}
