/*
 * initTabs builds one weighted button per TabItem and keeps three parallel lists, tabs, icons and
 * titles, whose indexes match the button order. select walks those lists in one fragment
 * transaction: it sets each icon and title colour, adds the chosen fragment on first use, shows it
 * and hides every other added fragment, then commits at once. A click selects its index first and
 * then reports it to the listener.
 */
package com.example.ui.widget.tabview;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnevel.corelib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A bottom bar of tab buttons (icon over title). The chosen tab's fragment is shown in the
 * screen's R.id.tab_content container and the other tabs' fragments are hidden; a fragment is
 * added the first time its tab is chosen.
 */
public class TabView extends LinearLayout {

    public interface OnTabChildClickListener {
        void onTabChildClick(int index, ImageView imageView, TextView textView);
    }

    private final List<TabItem> tabs = new ArrayList<>();
    private final List<ImageView> icons = new ArrayList<>();
    private final List<TextView> titles = new ArrayList<>();
    private FragmentManager fragmentManager;
    private OnTabChildClickListener listener;
    /**
     * Read only by initTabs, so it must be set before initTabs to take effect; it defaults to the
     * first tab.
     */
    private int defaultPosition;

    public TabView(Context context) {
        super(context);
    }

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTabViewDefaultPosition(int position) {
        defaultPosition = position;
    }

    public void setOnTabChildClickListener(OnTabChildClickListener listener) {
        this.listener = listener;
    }

    public void initTabs(List<TabItem> items, FragmentManager manager) {
        fragmentManager = manager;
        // Clearing the views and lists first lets initTabs run again without doubling the bar.
        removeAllViews();
        tabs.clear();
        icons.clear();
        titles.clear();
        setOrientation(HORIZONTAL);
        for (int i = 0; i < items.size(); i++) {
            // A final copy of i for the click lambda; icon and title are captured the same way.
            final int index = i;
            LinearLayout button = new LinearLayout(getContext());
            button.setOrientation(VERTICAL);
            button.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(getContext());
            TextView title = new TextView(getContext());
            title.setText(items.get(i).title);
            button.addView(icon);
            button.addView(title);
            button.setOnClickListener(v -> {
                select(index);
                if (listener != null) {
                    listener.onTabChildClick(index, icon, title);
                }
            });
            // Zero width with weight 1 shares the bar's width equally among the buttons.
            addView(button, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            tabs.add(items.get(i));
            icons.add(icon);
            titles.add(title);
        }
        // The default index should lie within the list; a value outside it chooses no tab and
        // hides every added fragment.
        select(defaultPosition);
    }

    private void select(int position) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < tabs.size(); i++) {
            TabItem item = tabs.get(i);
            boolean chosen = i == position;
            icons.get(i).setImageResource(chosen ? item.selectedIcon : item.normalIcon);
            titles.get(i).setTextColor(ContextCompat.getColor(getContext(),
                    chosen ? R.color.colorPrimary : R.color.list_font));
            Fragment fragment = item.fragment;
            if (chosen) {
                // isAdded keeps a fragment from being added twice. Once added, a fragment is only
                // shown or hidden, so its view and state survive tab switches.
                if (!fragment.isAdded()) {
                    transaction.add(R.id.tab_content, fragment);
                }
                transaction.show(fragment);
            } else if (fragment.isAdded()) {
                transaction.hide(fragment);
            }
        }
        // commitNow applies the change before returning, so isAdded is already up to date for the
        // next select.
        transaction.commitNow();
    }
}
