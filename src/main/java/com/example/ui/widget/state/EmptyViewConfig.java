/*
 * Holds public settings for the empty state and inflates a fresh view from them on each createView
 * call. A change to the fields applies to the next view created, not to one already shown.
 */
package com.example.ui.widget.state;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnevel.corelib.R;

/**
 * What a list shows when it has no rows: an icon, a title and an optional button.
 */
public class EmptyViewConfig {

    public int iconRes;
    public String title;
    public String buttonText;
    public View.OnClickListener onButtonClick;

    private final Context context;
    private final ViewGroup parent;

    public EmptyViewConfig(Context context, ViewGroup parent) {
        this.context = context;
        this.parent = parent;
    }

    /** The view for the list; the button is there only when it has a text. */
    public View createView() {
        // Inflated against the list without attaching, so the view gets layout params of the
        // list's type.
        View view = LayoutInflater.from(context).inflate(R.layout.view_state_empty, parent, false);
        // Zero means no icon, so the layout's own image stays.
        if (iconRes != 0) {
            ((ImageView) view.findViewById(R.id.state_icon)).setImageResource(iconRes);
        }
        ((TextView) view.findViewById(R.id.state_title)).setText(title);
        TextView button = view.findViewById(R.id.state_button);
        // A null or empty text hides the button, and onButtonClick is then not used.
        if (TextUtils.isEmpty(buttonText)) {
            button.setVisibility(View.GONE);
        } else {
            button.setText(buttonText);
            button.setOnClickListener(onButtonClick);
        }
        return view;
    }
}
