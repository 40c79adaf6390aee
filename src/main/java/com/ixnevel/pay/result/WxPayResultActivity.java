/*
 * Implements both a(...) methods of b_2, and acts only on a response whose a() returns 5; for that
 * response it maps the code in its a field to a toast and then finishes the activity. A code of 0
 * marks the user as VIP in ClassInfoManager and posts event 50000100, which VipCenterActivity
 * answers by loading its resume page. Codes -1 and -2 only show a toast. Any other a() value
 * leaves the activity open.
 */
package com.ixnevel.pay.result;

import android.app.Activity;

import com.g.b.a.f.b_2;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.galnerex.data.store.ClassInfoManager;

public abstract class WxPayResultActivity extends Activity implements b_2 {

    @Override
    public void a(com.g.b.a.b.a_2 req) {

    }

    @Override
    public void a(com.g.b.a.b.b_2 resp) {
        LogUtils.error("WXPayEntryActivity", resp.a + "");
        if (resp.a() ==  5) {
            if (resp.a == 0) {
                ToastUtils.showShort(this, "支付成功");
                //修改vip状态，并发送通知
                ClassInfoManager.getInstance().setVipStatus(1);
                ClassInfoManager.getInstance().setVip(true);
                EventBusManager.getInstance().post(
                    new EventBusManager.MessageEvent(50000100));
            }
            if (resp.a == -1) {
                ToastUtils.showShort(this, "支付失败");
                // 无处理
            }
            if (resp.a == -2) {
                ToastUtils.showShort(this, "取消支付");
            }
            finish();
        }
    }

}
