/*
 * Stacks a centred spinner and a centred failure text in a frame and shows at most one of them.
 * setState sets the visibility of the frame and of both children from one int. The constructor
 * starts in the content state, so the overlay stays gone until a screen sets loading or error.
 */
package com.example.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Covers a screen's content while it loads or after loading failed. States: 1 content (this view
 * is gone), 2 loading (a spinner), 3 error (a failure notice).
 */
public class AbnormalStateView extends FrameLayout {

    public static final int STATE_CONTENT = 1;
    public static final int STATE_LOADING = 2;
    public static final int STATE_ERROR = 3;

    private final ProgressBar loadingView;
    private final TextView errorView;
    private int state;

    public AbnormalStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadingView = new ProgressBar(context);
        errorView = new TextView(context);
        errorView.setText("加载失败");
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        addView(loadingView, params);
        // Each child gets its own params object; the copy keeps the same size and centre gravity.
        addView(errorView, new LayoutParams(params));
        setState(STATE_CONTENT);
    }

    public void setState(int state) {
        this.state = state;
        // A value other than the three constants hides both children but leaves the frame visible,
        // so it covers the content with a blank area.
        setVisibility(state == STATE_CONTENT ? GONE : VISIBLE);
        loadingView.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
        errorView.setVisibility(state == STATE_ERROR ? VISIBLE : GONE);
    }

    public int getState() {
        return state;
    }
}
