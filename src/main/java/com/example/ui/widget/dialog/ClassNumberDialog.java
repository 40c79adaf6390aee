/*
 * A Dialog with a fixed layout whose buttons and input are looked up by id. The Builder creates
 * the dialog in its constructor, so each setter wires a view of that one instance, and create and
 * build both return it. The confirm click reads the input at click time and passes it with
 * TYPE_CONFIRM to the listener. Neither button dismisses the dialog, so listeners close it
 * themselves if needed.
 */
package com.example.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;

import com.ixnevel.corelib.R;

/**
 * Asks for a class number: cancel, or confirm with the number typed.
 */
public class ClassNumberDialog extends Dialog {

    /** The confirm button's type, handed to OnConfirmListener. */
    public static final int TYPE_CONFIRM = 1;

    ClassNumberDialog(Context context) {
        super(context);
        // The content is set in the constructor so the builder's findViewById calls find the
        // buttons and input.
        setContentView(R.layout.dialog_class_number);
    }

    public static class Builder {

        public interface OnConfirmListener {
            void onConfirm(ClassNumberDialog dialog, int type, String text);
        }

        private final ClassNumberDialog dialog;

        public Builder(Context context) {
            dialog = new ClassNumberDialog(context);
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            Button button = dialog.findViewById(R.id.dialog_negative);
            button.setText(text);
            button.setOnClickListener(v -> listener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE));
            return this;
        }

        public Builder setPositiveButton(CharSequence text, OnConfirmListener listener) {
            Button button = dialog.findViewById(R.id.dialog_positive);
            button.setText(text);
            EditText input = dialog.findViewById(R.id.class_number);
            button.setOnClickListener(v -> listener.onConfirm(dialog, TYPE_CONFIRM, input.getText().toString()));
            return this;
        }

        public ClassNumberDialog create() {
            return dialog;
        }

        public ClassNumberDialog build() {
            return dialog;
        }
    }
}
