package com.example.ui.widget.tabview;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnerex.caidou.ui.BaseActivity2;
import com.galnerex.shuren.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TabViewTest {

    /** A page that shows its name. */
    public static class PageFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView view = new TextView(getContext());
            view.setText(getArguments().getString("name"));
            return view;
        }
    }

    /** A tab host with three pages that starts on the second and keeps every tap. */
    public static class ThreeTabsActivity extends BaseActivity2 implements TabView.OnTabChildClickListener {
        final List<Fragment> pages = new ArrayList<>();
        final List<Object[]> taps = new ArrayList<>();

        @Override
        protected View initSkinView() {
            return null;
        }

        @Override
        protected boolean isSkinEnabled() {
            return true;
        }

        @Override
        protected void setupTabs() {
            List<TabItem> tabs = new ArrayList<>();
            for (String name : Arrays.asList("作业", "练习", "我")) {
                Fragment page = new PageFragment();
                Bundle args = new Bundle();
                args.putString("name", name);
                page.setArguments(args);
                pages.add(page);
                tabs.add(new TabItem(R.drawable.ic_skin_tab_homework01, R.drawable.ic_skin_tab_homework02, name, page));
            }
            tabPosition = 1;
            tabView.setTabViewDefaultPosition(tabPosition);
            tabView.initTabs(tabs, getSupportFragmentManager());
            tabView.setOnTabChildClickListener(this);
        }

        @Override
        public void onTabViewSetup(int index, ImageView imageView, TextView textView) {
            taps.add(new Object[]{index, imageView, textView});
        }
    }

    private static ViewGroup tab(TabView tabView, int index) {
        return (ViewGroup) tabView.getChildAt(index);
    }

    private static int iconOf(TabView tabView, int index) {
        return shadowOf(((ImageView) tab(tabView, index).getChildAt(0)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void defaultTabShowsItsPageAndATapSwitchesPages() {
        ThreeTabsActivity host = Robolectric.buildActivity(ThreeTabsActivity.class).setup().get();
        TabView tabView = host.findViewById(R.id.tab_view);
        List<Fragment> pages = host.pages;

        assertEquals(3, tabView.getChildCount());
        assertEquals("练习", ((TextView) tab(tabView, 1).getChildAt(1)).getText().toString());
        assertTrue(pages.get(1).isVisible());
        assertFalse(pages.get(0).isAdded() || pages.get(2).isAdded());
        assertEquals(R.drawable.ic_skin_tab_homework02, iconOf(tabView, 1));
        assertEquals(R.drawable.ic_skin_tab_homework01, iconOf(tabView, 2));
        assertEquals(ContextCompat.getColor(host, R.color.colorPrimary),
                ((ColorDrawable) tabView.getBackground()).getColor());

        tab(tabView, 2).performClick();

        assertTrue(pages.get(2).isVisible());
        assertTrue(pages.get(1).isHidden());
        assertEquals("我", ((TextView) pages.get(2).getView()).getText().toString());
        assertEquals(R.drawable.ic_skin_tab_homework02, iconOf(tabView, 2));
        assertEquals(R.drawable.ic_skin_tab_homework01, iconOf(tabView, 1));
        assertEquals(1, host.taps.size());
        assertEquals(2, host.taps.get(0)[0]);
        assertEquals(tab(tabView, 2).getChildAt(0), host.taps.get(0)[1]);
    }
}
