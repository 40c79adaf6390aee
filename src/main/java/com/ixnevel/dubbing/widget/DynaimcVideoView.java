/*
 * Adapts a BaseVideoView player so its control visibility follows the screen mode and the playback
 * state. updateScreenViews sets each control's visibility for screen modes 0, 1 and 2. Modes 0 and
 * 2 get the same layout. onTouch hands events to the base class only outside modes 0 and 2.
 * setUiWitStateAndScreen lets the base class apply a state first and then sets the start button's
 * visibility for that state.
 */
package com.ixnevel.dubbing.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class DynaimcVideoView extends BaseVideoView {

    public DynaimcVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynaimcVideoView(Context context) {
        super(context);
    }

    /**
     * Shows or hides the controls for the given screen mode.
     *
     * @param currentScreen screen mode
     */
    @Override
    public void updateScreenViews(int currentScreen) {
        Log.d("DetailVideoView", "currentScreenUpdateView : " + currentScreen);
        // Mode 1 hides the fullscreen button and shows the back button, title and fullscreen info
        // view. The lock button, bottom progress bar and loading view are hidden in each of the
        // three handled modes.
        if (currentScreen == 1) {
            fullscreenButton.setVisibility(View.GONE);
            backButton.setVisibility(View.VISIBLE);
            topContainer.setVisibility(View.VISIBLE);
            bottomContainer.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.VISIBLE);
            currentTimeView.setVisibility(View.VISIBLE);
            fullscreenInfoView.setVisibility(View.VISIBLE);
            startButton.setVisibility(View.VISIBLE);
            lockButton.setVisibility(View.GONE);
            bottomProgressBar.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
        } else if (currentScreen == 0) {
            // Mode 0 swaps that arrangement: the fullscreen button is shown, while the back
            // button, title and fullscreen info view are hidden.
            fullscreenButton.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.GONE);
            topContainer.setVisibility(View.VISIBLE);
            bottomContainer.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.GONE);
            currentTimeView.setVisibility(View.VISIBLE);
            fullscreenInfoView.setVisibility(View.GONE);
            startButton.setVisibility(View.VISIBLE);
            lockButton.setVisibility(View.GONE);
            bottomProgressBar.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
        } else if (currentScreen == 2) {
            // Mode 2 sets exactly the same visibilities as mode 0. Any value other than 0, 1 or 2
            // leaves every view as it was.
            fullscreenButton.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.GONE);
            topContainer.setVisibility(View.VISIBLE);
            bottomContainer.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.GONE);
            currentTimeView.setVisibility(View.VISIBLE);
            fullscreenInfoView.setVisibility(View.GONE);
            startButton.setVisibility(View.VISIBLE);
            lockButton.setVisibility(View.GONE);
            bottomProgressBar.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);

        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // touch handling is disabled in screen modes 0 and 2
        if (currentScreen == 0 || currentScreen == 2) {
            // Returning false reports the event as not consumed, and the base class's onTouch
            // never runs.
            return false;
        }
        // Only screen modes other than 0 and 2 reach the base class's touch handling.
        return super.onTouch(v, event);
    }

    @Override
    public void setUiWitStateAndScreen(int state) {
        // The base call comes first, so the start button visibility set in the switch below is the
        // last one applied.
        super.setUiWitStateAndScreen(state);
        // This switches on the currentState field rather than the state argument. States not
        // listed, such as 4, leave the start button as the base call set it.
        switch (currentState) {
            case 0:
                startButton.setVisibility(VISIBLE);
                break;
            case 1:
                startButton.setVisibility(INVISIBLE);
                break;
            case 2:
                if (currentScreen == 1) {
                    startButton.setVisibility(VISIBLE);
                } else {
                    startButton.setVisibility(VISIBLE);
                    // In state 2, only screen modes other than 1 schedule the controls to hide. In
                    // mode 1 the button stays visible with no hide scheduled.
                    scheduleHideControls();
                }
                break;
            case 3:
                // In state 3 the start button ends up invisible whatever the screen mode is.
                if (currentScreen == 1) {
                    startButton.setVisibility(INVISIBLE);
                } else {
                    startButton.setVisibility(INVISIBLE);
                }
                break;
            case 5:
                if (currentScreen == 1) {
                    startButton.setVisibility(VISIBLE);
                } else {
                    startButton.setVisibility(VISIBLE);
                }
                break;
            case 6:
                if (currentScreen == 1) {
                    startButton.setVisibility(INVISIBLE);
                } else {
                    startButton.setVisibility(INVISIBLE);
                }
                break;
            case 7:
                startButton.setVisibility(VISIBLE);
                break;
            case 8:
                startButton.setVisibility(INVISIBLE);
                break;
            case 9:
                startButton.setVisibility(VISIBLE);
                break;
        }
    }


}
