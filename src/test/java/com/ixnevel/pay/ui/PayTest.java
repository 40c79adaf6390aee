/*
 * Checks the pay module's VIP screens and payment paths against the in-process backend, which
 * serves one plan to a signed-in account. VipInfoActivity's image sizes are recomputed from the
 * screen width, and its button routing is checked. VipCenterActivity loads the VIP centre page in
 * a WebView with JsBridge registered under WebNativeBridge. The tests call the bridge's pay
 * actions directly, then wait for the resulting toast, VIP flag and page reload. Payment results
 * are set per test through static setters, and tearDown destroys whichever screen controller the
 * test stored last.
 */
package com.ixnevel.pay.ui;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.alipay.sdk.app.PayTask;
import com.g.b.a.f.a_2;
import com.example.ui.utils.DensityUtil;
import com.galnerex.backend.Backend;
import com.galnerex.data.store.AppConfig;
import com.galnerex.router.ModuleRouter;
import com.galnerex.shuren.wxapi.WXPayEntryActivity;
import com.galnerex.testing.TestApp;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.h5.media.JsBridge;
import com.ixnevel.h5.ui.BrowserActivity;
import com.ixnevel.h5.util.H5UrlBuilder;
import com.ixnevel.pay.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PayTest {

    /**
     * A complete JSON order. The bare query string passed later gets a different toast from this
     * one.
     */
    private static final String WX_ORDER = "{\"appid\":\"caidou\",\"partnerid\":\"p1\",\"prepayid\":\"w1\","
            + "\"package\":\"Sign=WXPay\",\"noncestr\":\"n1\",\"timestamp\":\"1700000000\",\"sign\":\"s1\"}";

    private final Application app = RuntimeEnvironment.getApplication();
    private Backend backend;
    /**
     * The last controller built. tearDown pauses, stops and destroys it, so every test must assign
     * it.
     */
    private ActivityController<?> screen;

    @Before
    public void setUp() throws Exception {
        backend = TestApp.startBackend();
        backend.h5.addPlan("VIP 12 months", 19800);
        TestApp.signIn(backend.addAccount("13800000002", "secret1", "Pupil"));
    }

    @After
    public void tearDown() {
        // Puts back the static setting changed in weChatResultReachesTheEntryScreen, so later
        // tests start with it false.
        a_2.setAppInstalled(false);
        screen.pause().stop().destroy();
        backend.stop();
    }

    /**
     * Idles the main looper so that navigation posted by the router has happened, then consumes
     * the next started intent.
     */
    private Intent routed() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Builds the centre from the intent the router actually started, and keeps the controller for
     * tearDown.
     */
    private VipCenterActivity openVipCenter() {
        ModuleRouter.getInstance().openVipCenter(app, null);
        ActivityController<VipCenterActivity> center = Robolectric.buildActivity(VipCenterActivity.class, routed()).setup();
        screen = center;
        return center.get();
    }

    private static WebView page(VipCenterActivity center) {
        // The WebView is read as the first child of line_browser.
        return (WebView) ((LinearLayout) center.findViewById(R.id.line_browser)).getChildAt(0);
    }

    /**
     * Waits until the latest toast has this text, then resets so the next wait cannot match an
     * earlier toast.
     */
    private static void awaitToast(String text) {
        TestApp.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    @Test
    public void vipInfoSizesItsImagesAndOpensTheVipCentreOrTheVipPage() {
        ModuleRouter.getInstance().openVipPage(app, null);
        Intent info = routed();
        VipInfoActivity screenOne = Robolectric.buildActivity(VipInfoActivity.class, info).setup().get();
        // The banner height is 0.626 of the screen width. The items use the width minus padding on
        // both sides: item 1 at 0.425 and item 4 at 0.366, plus a bottom margin equal to the
        // padding. For example, a width of 1080 and padding of 42 give a banner of 676 and item 1
        // of (int)(996 * 0.425) = 423.
        int width = app.getResources().getDisplayMetrics().widthPixels;
        int padding = DensityUtil.dip2px(app, 16.0F);
        assertEquals((int) (width * 0.626), screenOne.findViewById(R.id.vip_banner).getLayoutParams().height);
        assertEquals((int) ((width - 2 * padding) * 0.425), screenOne.findViewById(R.id.vip_item_1).getLayoutParams().height);
        ViewGroup.MarginLayoutParams last = (ViewGroup.MarginLayoutParams) screenOne.findViewById(R.id.vip_item_4).getLayoutParams();
        assertEquals((int) ((width - 2 * padding) * 0.366), last.height);
        assertEquals(padding, last.bottomMargin);

        screenOne.findViewById(R.id.enter_vip_pay).performClick();
        assertEquals(VipCenterActivity.class.getName(), shadowOf(screenOne).getNextStartedActivity().getComponent().getClassName());

        // With the url extra set, the same button opens BrowserActivity with the VIP centre url
        // instead of VipCenterActivity.
        screen = Robolectric.buildActivity(VipInfoActivity.class, info.putExtra("vipinfoactivity.url", "vip/center.html")).setup();
        ((VipInfoActivity) screen.get()).findViewById(R.id.enter_vip_pay).performClick();
        Intent browser = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals(H5UrlBuilder.getVipCenterUrl(), browser.getStringExtra("url"));
    }

    @Test
    public void vipCentrePaysThroughTheStandInsThatAnswerUnpaid() throws Exception {
        VipCenterActivity center = openVipCenter();
        String url = H5UrlBuilder.getVipCenterUrl();
        assertEquals(url, shadowOf(page(center)).getLastLoadedUrl());
        // The registered interface is the JsBridge singleton itself, so calling getInstance
        // directly reaches the same object the page calls.
        assertSame(JsBridge.getInstance(), shadowOf(page(center)).getJavascriptInterface("WebNativeBridge"));
        String html = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
        // The served page must reference both bridge actions, spelled as the bridge's method
        // names.
        assertTrue(html.contains("aliPayAction") && html.contains("wxPayActio"));

        // With no result status set beforehand, the Alipay path ends with the cancel toast and VIP
        // stays off.
        JsBridge.getInstance().aliPayAction("out_trade_no=1&total_amount=19800");
        awaitToast("支付取消");
        assertFalse(AppConfig.getInstance().isVip());

        // A query string is refused as a WeChat order. The full JSON order is then refused with
        // the not-installed toast, because the installed flag is still off.
        JsBridge.getInstance().wxPayActio("out_trade_no=1");
        awaitToast("不支持微信");
        JsBridge.getInstance().wxPayActio(WX_ORDER);
        awaitToast("未安装微信APP");

        // The bridge's back action finishes the centre once the main looper has run.
        JsBridge.getInstance().backToWorkListPage("vip");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(center.isFinishing());
    }

    @Test
    public void alipayStatusDecidesTheAnswer() {
        VipCenterActivity center = openVipCenter();
        // Status 4000 gives the failure toast and no VIP. Status 9000 gives success, turns VIP on
        // and reloads the page with the resume url.
        PayTask.setNextResultStatus("4000");
        JsBridge.getInstance().aliPayAction("out_trade_no=2");
        awaitToast("支付失败");
        assertFalse(AppConfig.getInstance().isVip());

        PayTask.setNextResultStatus("9000");
        JsBridge.getInstance().aliPayAction("out_trade_no=3");
        awaitToast("支付成功");
        assertTrue(AppConfig.getInstance().isVip());
        assertEquals(H5UrlBuilder.getResumeUrl(), shadowOf(page(center)).getLastLoadedUrl());
    }

    @Test
    public void weChatResultReachesTheEntryScreen() {
        List<Integer> events = new ArrayList<>();
        EventBusManager.SubscriberListener listener = event -> events.add(event.eventType);
        EventBusManager.getInstance().register(listener);
        openVipCenter();
        // With the installed flag on, the order routes to WXPayEntryActivity, and building that
        // screen delivers the result. With no pay code set it reports a cancel. After
        // setNextPayCode(0) it reports success, turns VIP on, posts event 50000100 exactly once
        // and finishes.
        a_2.setAppInstalled(true);
        JsBridge.getInstance().wxPayActio(WX_ORDER);
        Intent answer = routed();
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup();
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
        assertFalse(AppConfig.getInstance().isVip());

        a_2.setNextPayCode(0);
        JsBridge.getInstance().wxPayActio(WX_ORDER);
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, routed()).setup().get();
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(AppConfig.getInstance().isVip());
        assertEquals(List.of(50000100), events);
        assertTrue(entry.isFinishing());
        EventBusManager.getInstance().unRegister(listener);
    }
}
