package com.galnerex.shuren.wxapi;

import com.ixnevel.pay.result.WxPayResultActivity;

/**
 * The screen a WeChat payment result comes back to: the WeChat SDK looks it up by this fixed name
 * under the app's package.
 */
public class WXPayEntryActivity extends WxPayResultActivity {
}
