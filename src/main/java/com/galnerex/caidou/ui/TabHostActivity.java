/*
 * Hosts tabbed screens: onCreate restores the chosen index, inflates the tab host layout,
 * optionally skins the tab view and then hands control to setupTabs. onSaveInstanceState writes
 * the index back under the same key. restored lets setupTabs reuse the fragments the fragment
 * manager brought back instead of adding duplicates.
 */
package com.galnerex.caidou.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.example.ui.util.SkinManager;
import com.example.ui.utils.DensityUtil;
import com.example.ui.widget.tabview.TabView;
import com.galnerex.shuren.R;
import com.ixnevel.corelib.core.base.BaseActivity;

/**
 * A screen of tabs: the tab bar at the bottom, the chosen tab's fragment above it. Subclasses add
 * their tabs in setupTabs; tabPosition is the chosen tab's index. With isSkinEnabled the tab bar
 * takes the skin.
 */
public abstract class TabHostActivity extends BaseActivity {

    protected TabView tabView;
    protected int tabPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Read before setupTabs runs, so a subclass can select the saved tab; on a first start
            // it stays 0.
            tabPosition = savedInstanceState.getInt("tab_position");
        }
        setContentView(R.layout.activity_tab_host);
        tabView = findViewById(R.id.tab_view);
        if (isSkinEnabled()) {
            // The 50 dp height is converted to pixels for the device, e.g. 150 px at a density of
            // 3.
            SkinManager.getInstance().applySkin(this, tabView, DensityUtil.dp2px(this, 50.0f));
        }
        setupTabs();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("tab_position", tabPosition);
    }

    /** The tab's fragment the system restored on recreation, else the new one. */
    protected Fragment restored(Fragment fresh) {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            // Matches on the exact runtime class, so a subclass instance never matches, and with
            // two tabs of one class the first one found is returned for both.
            if (fragment.getClass() == fresh.getClass()) {
                return fragment;
            }
        }
        return fresh;
    }

    protected abstract boolean isSkinEnabled();

    protected abstract void setupTabs();
}
