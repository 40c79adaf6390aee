/*
 * A Dialog with a fixed layout, filled by id through a builder that creates the instance up front;
 * create returns it. The single button calls its listener with BUTTON_POSITIVE and does not
 * dismiss, so the listener closes the dialog.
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
 * A notice with a title, a message, an optional highlighted line and one button.
 */
public class TipDialog extends Dialog {

    TipDialog(Context context) {
        super(context);
        // The content is set in the constructor so the builder's setters can look up views before
        // the dialog is shown.
        setContentView(R.layout.dialog_tip);
    }

    public static class Builder {
        private final TipDialog dialog;

        public Builder(Context context) {
            dialog = new TipDialog(context);
        }

        public Builder setTitle(CharSequence title) {
            ((TextView) dialog.findViewById(R.id.dialog_title)).setText(title);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            ((TextView) dialog.findViewById(R.id.dialog_message)).setText(message);
            return this;
        }

        public Builder setPositiveText(CharSequence text) {
            TextView view = dialog.findViewById(R.id.dialog_positive_text);
            view.setText(text);
            // The highlighted line is shown only once a text is set.
            view.setVisibility(View.VISIBLE);
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            Button button = dialog.findViewById(R.id.dialog_positive);
            button.setText(text);
            button.setOnClickListener(v -> listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE));
            return this;
        }

        public TipDialog create() {
            return dialog;
        }
    }
}
