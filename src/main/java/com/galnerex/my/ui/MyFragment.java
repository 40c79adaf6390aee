/*
 * Inflates fragment_my through the module's res tables, fills in the name from ClassInfoManager
 * and gives each entry a MyEntryClickListener for its route. The two user-info events re-read the
 * saved name, so a change made on another screen shows without rebuilding the tab.
 */
package com.galnerex.my.ui;

import android.widget.TextView;

import com.galnerex.data.store.ClassInfoManager;
import com.galnerex.my.res;
import com.galnerex.router.ModuleRouter;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.BaseFragment;

/**
 * The "me" tab: the pupil's name, and the entries that open the module's screens and the VIP
 * page by their routes.
 */
public class MyFragment extends BaseFragment {

    private TextView nameView;

    @Override
    protected int getFragmentLayoutId() {
        return res.Layout.fragment_my;
    }

    @Override
    protected void setupViews() {
        nameView = (TextView) findViewById(res.Id.my_name);
        // Shows "" when no name has been saved.
        nameView.setText(ClassInfoManager.getInstance().getTrueName());
        findViewById(res.Id.my_setting).setOnClickListener(MyEntryClickListener.create("/my/activity_my"));
        findViewById(res.Id.my_class).setOnClickListener(MyEntryClickListener.create("/my/activity_my_class"));
        findViewById(res.Id.my_feedback).setOnClickListener(MyEntryClickListener.create("/my/activity_feed_back"));
        findViewById(res.Id.my_convert_code).setOnClickListener(MyEntryClickListener.create("/my/activity_convert_code"));
        findViewById(res.Id.my_vip).setOnClickListener(MyEntryClickListener.create(ModuleRouter.VIP_INFO));
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        switch (event.eventType) {
            // Both event types fall through to the same refresh; nameView is only assigned in
            // setupViews, so this relies on setupViews having run.
            case 30000103://用户信息改变
            case 30000104:
                nameView.setText(ClassInfoManager.getInstance().getTrueName());
                break;
            default:
                break;
        }
    }
}
