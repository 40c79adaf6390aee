/*
 * Inflates a fresh error view on each createView call and wires the retry button to retryListener
 * as it is at that moment.
 */
package com.example.ui.widget.state;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnevel.corelib.R;

/**
 * What a list shows when its first load failed: a message and, with a listener, a retry button.
 */
public class ErrorViewConfig {

    public View.OnClickListener retryListener;

    private final Context context;
    private final ViewGroup parent;

    public ErrorViewConfig(Context context, ViewGroup parent) {
        this.context = context;
        this.parent = parent;
    }

    public View createView() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_state_error, parent, false);
        View retry = view.findViewById(R.id.state_button);
        // Without a listener the button is hidden, so setting retryListener later affects only
        // views created afterwards.
        if (retryListener == null) {
            retry.setVisibility(View.GONE);
        } else {
            retry.setOnClickListener(retryListener);
        }
        return view;
    }
}
