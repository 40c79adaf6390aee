/*
 * Construction captures the view's current text; start() begins the once-a-second ticks, and
 * onFinish puts the text back.
 */
package com.ixnevel.corelib.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * The resend countdown on a code screen: while it runs the view shows the seconds left in the
 * first colour and cannot be tapped; at the end it shows its own text again in the second colour.
 */
public class CountsDownTimer extends CountDownTimer {

    private static final long SECONDS = 60;

    private final TextView view;
    private final int countingColor;
    private final int doneColor;
    private final CharSequence text;

    public CountsDownTimer(Context context, TextView view, int countingColor, int doneColor) {
        // 60 seconds in total, with one tick every 1000 ms.
        super(SECONDS * 1000, 1000);
        this.view = view;
        this.countingColor = countingColor;
        this.doneColor = doneColor;
        // Captured now, so the view must already show its final label when the timer is built.
        this.text = view.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        view.setClickable(false);
        view.setTextColor(countingColor);
        // Rounds up: with 59,001 ms left it shows 60s, and with 1 ms left it shows 1s.
        view.setText((millisUntilFinished + 999) / 1000 + "s");
    }

    @Override
    public void onFinish() {
        view.setClickable(true);
        view.setTextColor(doneColor);
        view.setText(text);
    }
}
