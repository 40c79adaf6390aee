/*
 * Shows a static VIP benefits screen: a back image that closes it, a fixed title, a hidden student
 * setting view, a banner, four item images and a button that leads to payment. onCreate reads the
 * optional URL extra before wiring the listeners. applyLayoutSizes then sizes the images from the
 * screen width so each keeps a fixed height-to-width ratio.
 */
package com.ixnevel.pay.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.utils.DensityUtil;
import com.example.ui.utils.ScreenUtil;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.pay.R;

@Route(path = "/pay/activity_vip_info")
public class VipInfoActivity extends BaseActivity
{
    private ImageView backButton; //返回按钮
    private TextView titleText; //标题
    private TextView studentSettingText; //学生中心（隐藏）
    private ImageView vipBanner; //vip横幅
    private ImageView vipItem1;
    private ImageView vipItem2;
    private ImageView vipItem3;
    private ImageView vipItem4;
    private Button enterVipPayButton; //进入VIP支付按钮
    /**
     * Package-private so that PayClickListener can read it. It is null when the intent lacks the
     * vipinfoactivity.url extra.
     */
    String vipUrl;

    @Override protected boolean isStateColor()
    {
        return false;
    }


    @Override protected View initSkinView()
    {
        return null;
    }

    @Override protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        vipUrl = getIntent().getStringExtra(
                "vipinfoactivity.url");
        setContentView(R.layout.activity_new_vip2_info);
        backButton = findViewById(R.id.back);
        //返回
        backButton.setOnClickListener(BackClickListener.create(this));
        //标题设置为VIP特权
        titleText = findViewById(R.id.title_name);
        titleText.setText("VIP特权");
        studentSettingText = findViewById(R.id.student_setting);
        studentSettingText.setVisibility(View.GONE);
        vipBanner = findViewById(R.id.vip_banner);
        vipItem1 = findViewById(R.id.vip_item_1);
        vipItem2 = findViewById(R.id.vip_item_2);
        vipItem3 = findViewById(R.id.vip_item_3);
        vipItem4 = findViewById(R.id.vip_item_4);
        enterVipPayButton = findViewById(R.id.enter_vip_pay);
        enterVipPayButton.setOnClickListener(PayClickListener.create(this));
        // Must run after the findViewById calls above, because it reads the layout params of the
        // image fields they assign.
        applyLayoutSizes();
    }


    /**
     * Each height is the screen width times a ratio, and the items subtract the side padding
     * first. For example, with a 1080 px width, padding 48 and topMargin 30: banner (int)(1080 ×
     * 0.626) = 676, item 1 (int)(984 × 0.425) = 418, items 2 to 4 (int)(984 × 0.366) = 360. Every
     * item gets side margins of padding and a top margin of topMargin. Only item 4 also gets
     * padding as a bottom margin.
     */
    private void applyLayoutSizes()
    {
        int padding = DensityUtil.dip2px(this, 16.0F);
        int topMargin = DensityUtil.dip2px(this, 10.0F);
        // The cast requires the parent layout to give its children MarginLayoutParams; any other
        // params type throws ClassCastException.
        ViewGroup.MarginLayoutParams vipBannerLayoutParams = (ViewGroup.MarginLayoutParams) vipBanner.getLayoutParams();
        vipBannerLayoutParams.height = (int) (ScreenUtil.getScreenWidth(this)
                * 0.626); //高宽比626:1000
        vipBanner.setLayoutParams(vipBannerLayoutParams);
        ViewGroup.MarginLayoutParams vipItem1LayoutParams = (ViewGroup.MarginLayoutParams) vipItem1.getLayoutParams();
        vipItem1LayoutParams.height = (int) ((ScreenUtil.getScreenWidth(this) - 2 * padding)
                * 0.425); //高宽比425:1000
        vipItem1LayoutParams.setMargins(padding, topMargin, padding, 0);
        vipItem1.setLayoutParams(vipItem1LayoutParams);


        ViewGroup.MarginLayoutParams vipItem2LayoutParams = (ViewGroup.MarginLayoutParams) vipItem2.getLayoutParams();
        vipItem2LayoutParams.height = (int) ((ScreenUtil.getScreenWidth(this) - 2 * padding)
                * 0.366); //高宽比366:1000
        vipItem2LayoutParams.setMargins(padding, topMargin, padding, 0);
        vipItem2.setLayoutParams(vipItem2LayoutParams);

        ViewGroup.MarginLayoutParams vipItem3LayoutParams = (ViewGroup.MarginLayoutParams) vipItem3.getLayoutParams();
        vipItem3LayoutParams.height = (int) ((ScreenUtil.getScreenWidth(this) - 2 * padding)
                * 0.366); //高宽比366:1000
        vipItem3LayoutParams.setMargins(padding, topMargin, padding, 0);
        vipItem3.setLayoutParams(vipItem3LayoutParams);

        ViewGroup.MarginLayoutParams vipItem4LayoutParams = (ViewGroup.MarginLayoutParams) vipItem4.getLayoutParams();
        vipItem4LayoutParams.height = (int) ((ScreenUtil.getScreenWidth(this) - 2 * padding)
                * 0.366); //高宽比366:1000
        vipItem4LayoutParams.setMargins(padding, topMargin, padding, padding);
        vipItem4.setLayoutParams(vipItem4LayoutParams);

    }




}
