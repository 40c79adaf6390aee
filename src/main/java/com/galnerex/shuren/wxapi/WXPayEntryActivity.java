/*
 * Receives the intent that carries a WeChat pay result. After the shared WxPayResultActivity
 * setup, it forwards that intent with this screen as the handler.
 */
package com.galnerex.shuren.wxapi;

import android.os.Bundle;

import com.g.b.a.f.d_2;
import com.ixnevel.pay.result.WxPayResultActivity;

/**
 * The screen a WeChat payment result comes back to: the WeChat SDK looks it up by this fixed name
 * under the app's package.
 */
public class WXPayEntryActivity extends WxPayResultActivity {

    /** Hands WeChat's answer to the SDK, which calls this screen's event handler with it. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        d_2.a(this, null, true).handleIntent(getIntent(), this);
    }
}
