package com.galnerex.my.ui.setting;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galnerex.data.store.AppConfig;
import com.galnerex.data.store.ClassInfoManager;

@Route(path = "/my/activity_my")
public class SettingActivity extends SettingActivity2 {
    @Override
    protected void updateSettingVisibility() {
        if ("".equals(AppConfig.getInstance().getUserId())) {
            String currentSchoolId = ClassInfoManager.getInstance().getSchoolId();
            if (currentSchoolId == null || !TextUtils.isEmpty(currentSchoolId)) {
                ll_convert_code.setVisibility(View.VISIBLE);
                rl_setting_layout.setVisibility(View.VISIBLE);
            } else {
                ll_convert_code.setVisibility(View.GONE);
                rl_setting_layout.setVisibility(View.GONE);
            }
        }
    }
}
