/*
 * Hosts the main tabbed screen. Before building any tab, setupTabs fills the shared AppConfig
 * singleton from CaidouConfig and registers a HomeLogoutListener for forced logouts. It then
 * builds five fragments, each wrapped in a TabItem with an icon pair and a label, and hands them
 * to the inherited tabView. Each tab click reaches selectTab through TabChangeListener, which
 * keeps the inherited tabPosition field in step with the visible tab.
 */
package com.galnerex.caidou;

import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.widget.tabview.TabItem;
import com.ixnevel.dubbing.ui.DubbingFragment;
import com.ixnevel.exercise.ui.ExerciseFragment;
import com.ixnevel.h5.ui.HomeWorkFragment;
import com.ixnevel.mockexam.ui.mockexam.MockExamFragment;
import com.galnerex.caidou.ui.TabHostActivity;
import com.galnerex.data.store.AppConfig;
import com.galnerex.my.ui.MyFragment;
import com.galnerex.shuren.R;
import com.galnerex.zihai.ui.core.CaidouConfig;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/main/activity_home")
public class HomeActivity extends TabHostActivity {

    /**
     * No skin view is supplied, and isSkinEnabled below reports skinning as off for this screen.
     */
    @Override
    protected View initSkinView() {
        return null;
    }

    @Override
    protected boolean isSkinEnabled() {
        return false;
    }

    @Override
    protected void setupTabs() {
        // The config is filled on each setupTabs call, before any fragment is created.
        AppConfig config = AppConfig.getInstance();
        config.setBaseUrl(CaidouConfig.baseUrl);
        config.setApiVersion(CaidouConfig.apiVersion);
        config.setProductCode(CaidouConfig.productCode);
        config.setProductSecret(CaidouConfig.productSecret);
        config.setSocketUrl(CaidouConfig.socketUrl);
        // 踢出登录回调
        config.setOnLogoutListener(HomeLogoutListener.create(this));
        ExerciseFragment exercise = ExerciseFragment.newInstance();
        HomeWorkFragment homework = HomeWorkFragment.newInstance();
        MockExamFragment exam = MockExamFragment.newInstance();
        DubbingFragment dubbing = new DubbingFragment();
        MyFragment my = new MyFragment();
        List<TabItem> tabs = new ArrayList<>();
        // 皮肤tab资源
        int[] tabHomeworks = {R.drawable.ic_skin_tab_homework01, R.drawable.ic_skin_tab_homework02};
        int[] tabExercises = {R.drawable.ic_skin_tab_exercise01, R.drawable.ic_skin_tab_exercise02};
        int[] tabExams = {R.drawable.ic_tab_exam02, R.drawable.ic_tab_exam01};
        int[] tabVideos = {R.drawable.ic_skin_tab_video01, R.drawable.ic_skin_tab_video02};
        int[] tabMyes = {R.drawable.ic_skin_tab_me01, R.drawable.ic_skin_tab_me02};
        TabItem homeworkTab = new TabItem(tabHomeworks[0], tabHomeworks[1], "作业", restored(homework));
        TabItem exerciseTab = new TabItem(tabExercises[0], tabExercises[1], "练习", restored(exercise));
        TabItem examTab = new TabItem(tabExams[0], tabExams[1], "模考", restored(exam));
        TabItem videoTab = new TabItem(tabVideos[0], tabVideos[1], "配音", restored(dubbing));
        TabItem myTab = new TabItem(tabMyes[0], tabMyes[1], "我", restored(my));
        // Insertion order fixes the tab indexes: 0 homework, 1 exercise, 2 mock exam, 3 dubbing, 4
        // me. A recorded tabPosition of 2 therefore selects the mock exam tab.
        tabs.add(homeworkTab);
        tabs.add(exerciseTab);
        tabs.add(examTab);
        tabs.add(videoTab);
        tabs.add(myTab);
        // The default position is set before initTabs, so the first selection uses the last
        // recorded tabPosition.
        tabView.setTabViewDefaultPosition(tabPosition);
        tabView.initTabs(tabs, getSupportFragmentManager());
        tabView.setOnTabChildClickListener(TabChangeListener.create(this));
    }

    // 记录当前选中的 tab 位置
    void selectTab(int position) {
        // Storing the index in the inherited field and re-applying it as the default means a later
        // setupTabs starts on the tab last clicked.
        tabPosition = position;
        tabView.setTabViewDefaultPosition(position);
    }
}
