/*
 * Detects a touch release on the right compound drawable and reports it to one listener. The view
 * itself never changes the text or how it is shown, so the listener does the toggling.
 * DrawableRightListener lets a caller implement only togglePasswordVisibility and still pass
 * itself to setDrawableRightListener.
 */
package com.example.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * A password field whose right drawable (the show/hide eye) tells a listener when it is tapped.
 */
public class EditTextPassword extends EditText {

    public interface OnDrawableRightListener {
        void onDrawableRightClick();
    }

    /** The same listener, for screens that name the tap by what it does. */
    public interface DrawableRightListener extends OnDrawableRightListener {
        void togglePasswordVisibility();

        @Override
        default void onDrawableRightClick() {
            togglePasswordVisibility();
        }
    }

    private OnDrawableRightListener listener;

    public EditTextPassword(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawableRightListener(OnDrawableRightListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable right = getCompoundDrawables()[2];
        // Without a listener the tap falls through to EditText like any other touch. The hit test
        // is the same as in ClearEditText: the drawable's width inside the right padding.
        if (event.getAction() == MotionEvent.ACTION_UP && right != null && listener != null
                && event.getX() >= getWidth() - getPaddingRight() - right.getBounds().width()) {
            listener.onDrawableRightClick();
            return true;
        }
        return super.onTouchEvent(event);
    }
}
