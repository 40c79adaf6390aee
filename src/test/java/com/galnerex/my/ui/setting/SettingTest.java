/*
 * Tests the settings screens of the my module against a test backend, with a signed-in account
 * that has a school name. A listener registered in setUp records every event type posted on
 * EventBusManager, and tearDown unregisters it before stopping the backend, so no listener
 * outlives its test. Screens are opened by routing a path through ARouter, reading the started
 * intent after idling, and building the activity from that intent. Small helpers read a row's
 * subtitle, type, click and answer the latest dialog; each test then checks one screen's
 * validation, backend change and posted events.
 */
package com.galnerex.my.ui.setting;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.ui.widget.MyInfoItemView;
import com.galnerex.backend.Backend;
import com.galnerex.backend.MyRoutes;
import com.galnerex.caidou.HomeActivity;
import com.galnerex.data.store.AppConfig;
import com.galnerex.data.store.ClassInfoManager;
import com.galnerex.my.res;
import com.galnerex.testing.TestApp;
import com.ixnevel.corelib.R;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.ui.CutActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    /**
     * The application is both the context used for routing and the queue that started() and
     * awaitStarted() read.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Event types in the order they were posted. Tests check them with contains, so order and
     * duplicates do not affect the results.
     */
    private final List<Integer> events = new ArrayList<>();
    private final EventBusManager.SubscriberListener listener = event -> events.add(event.eventType);
    private Backend backend;
    private Backend.Account account;

    @Before
    public void setUp() throws Exception {
        backend = TestApp.startBackend();
        account = backend.addAccount("13812345678", "secret1", "小明");
        account.schoolName = "实验小学";
        TestApp.signIn(account);
        EventBusManager.getInstance().register(listener);
    }

    @After
    public void tearDown() {
        EventBusManager.getInstance().unRegister(listener);
        backend.stop();
    }

    /**
     * Idles first so that starts posted to the main looper are queued; returns null if nothing was
     * started.
     */
    private Intent started() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Unlike started(), this keeps polling through TestApp.await, for flows that start the next
     * screen only after a backend reply.
     */
    private Intent awaitStarted() {
        Intent[] next = new Intent[1];
        TestApp.await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Fails if the route leads to any other class; setup() then takes the screen from create
     * through resume.
     */
    private <T extends Activity> T open(String path, Class<T> type) {
        ARouter.getInstance().build(path).navigation(app);
        Intent intent = started();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String sub(MyInfoItemView row) {
        // Child 2 of a MyInfoItemView row is read as that row's subtitle.
        return ((TextView) row.getChildAt(2)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    private static void confirm(boolean yes) {
        // Answers whichever dialog was shown last, using the corelib ids for its buttons.
        ShadowDialog.getLatestDialog().findViewById(yes ? R.id.dialog_positive : R.id.dialog_negative).performClick();
    }

    @Test
    public void settingsShowRowsAndOpenTheirScreens() throws Exception {
        // 2048 bytes appear as 2.0KB, which matches 2048 / 1024 = 2.0.
        Files.write(new File(app.getCacheDir(), "page.html").toPath(), new byte[2048]);
        SettingActivity screen = open("/my/activity_my", SettingActivity.class);
        assertEquals("小明", sub(screen.usernameItem));
        assertEquals("实验小学", sub(screen.schoolItem));
        assertEquals("138****5678", sub(screen.mobileItem));
        assertEquals("2.0KB", sub(screen.cleanCacheItem));
        assertEquals(View.VISIBLE, screen.headerItem.getSimpleDraweeView().getVisibility());

        // rows[i] should open screens[i], so the two arrays must stay aligned.
        MyInfoItemView[] rows = {screen.usernameItem, screen.mobileItem, screen.passwordItem, screen.aboutItem};
        Class<?>[] screens = {SettingNameActivity.class, SettingMobileActivity.class, ModifyPasswordActivity.class,
                AboutUsActivity.class};
        for (int i = 0; i < rows.length; i++) {
            rows[i].performClick();
            assertEquals(screens[i].getName(), started().getComponent().getClassName());
        }
    }

    @Test
    public void clearCacheAsksThenEmptiesTheCache() throws Exception {
        File cached = new File(app.getCacheDir(), "page.html");
        Files.write(cached.toPath(), new byte[100]);
        SettingActivity screen = open("/my/activity_my", SettingActivity.class);
        screen.cleanCacheItem.performClick();
        // Declining keeps the file; it is deleted only after the positive answer.
        confirm(false);
        assertTrue(cached.exists());
        screen.cleanCacheItem.performClick();
        confirm(true);
        assertFalse(cached.exists());
        // After clearing, the row's subtitle is empty rather than a size of zero.
        assertEquals("", sub(screen.cleanCacheItem));
    }

    @Test
    public void logoutAsksThenClearsTheUserAndClosesScreens() {
        SettingActivity screen = open("/my/activity_my", SettingActivity.class);
        screen.logoutLayout.performClick();
        confirm(true);
        // Logout clears the stored token and name, and it closes the settings screen.
        assertEquals("", AppConfig.getInstance().getToken());
        assertEquals("", ClassInfoManager.getInstance().getTrueName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void pickedPhotoIsCroppedAndUploaded() throws Exception {
        SettingActivity screen = open("/my/activity_my", SettingActivity.class);
        screen.headerItem.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        ShadowActivity shadow = shadowOf(screen);
        // Choosing list item 1 in the header dialog starts an ACTION_PICK for a result.
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        File photo = new File(app.getFilesDir(), "photo.png");
        // Writes a real 300x200 PNG, so the crop step has an image it can decode.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Handing back the pick result makes the screen start the crop activity for a result.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        CutActivity cut = Robolectric.buildActivity(CutActivity.class, crop).setup().get();
        // CutActivity sets RESULT_OK on its own while it is being set up.
        assertEquals(Activity.RESULT_OK, shadowOf(cut).getResultCode());
        // The crop result carries no data, and the upload follows from it.
        shadow.receiveResult(crop, Activity.RESULT_OK, null);

        // Waits for event 30000106, which is posted once the upload has been handled.
        TestApp.await(() -> events.contains(30000106));
        // The two path parts are joined with no separator added.
        File avatar = new File(CutActivity.getAvatarPath(app) + CutActivity.AVATAR_PATH);
        // The backend received the cropped file byte for byte.
        assertArrayEquals(Files.readAllBytes(avatar.toPath()), backend.my.avatars.get(account.userId));
        // The account's avatar becomes a URL on the test backend.
        assertTrue(account.avatar.startsWith(backend.url()));
    }

    @Test
    public void deniedPermissionsShowTheDialog() {
        SettingActivity screen = open("/my/activity_my", SettingActivity.class);
        // The screen requests storage and camera permission while it opens.
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                request.requestedPermissions);
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};

        // With both permissions denied, the dialog's positive button opens this app's details page
        // in the system settings.
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent settings = started();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        // Going to the system settings leaves the screen open.
        assertFalse(screen.isFinishing());

        // After a second denial, the negative button finishes the screen once the looper has been
        // idled.
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void mobileRowMasksDigitsFourToSevenOfLongNumbersOnly() {
        // A seven-digit number keeps its first three digits and stars the next four, for example
        // "1234567" becomes "123****". Six digits or an empty number are shown unchanged.
        String[][] cases = {{"1234567", "123****"}, {"123456", "123456"}, {"", ""}};
        for (String[] c : cases) {
            account.mobile = c[0];
            // Signing in again stores the changed number before each new screen opens.
            TestApp.signIn(account);
            assertEquals(c[1], sub(open("/my/activity_my", SettingActivity.class).mobileItem));
        }
    }

    @Test
    public void modifyNameChangesItOnTheBackend() {
        SettingNameActivity screen = open("/my/activity_setting_name", SettingNameActivity.class);
        // An empty name is refused locally with a message, and no wait is needed.
        click(screen, res.Id.tv_modify_name);
        assertEquals("姓名不能为空", text(screen, res.Id.error_msg));
        type(screen, res.Id.name, "小红");
        click(screen, res.Id.tv_modify_name);
        TestApp.await(screen::isFinishing);
        assertEquals("小红", account.name);
        assertEquals("小红", ClassInfoManager.getInstance().getTrueName());
        // A successful change posts three events; containsAll ignores their order.
        assertTrue(events.containsAll(List.of(30000103, 30000101, 30000104)));
    }

    @Test
    public void nameOutsideTwoToTwelveCharactersIsRefused() {
        SettingNameActivity screen = open("/my/activity_setting_name", SettingNameActivity.class);
        // One character and thirteen characters are both refused; the twelve-character name below
        // is accepted.
        for (String name : new String[]{"王", "一二三四五六七八九十一二三"}) {
            type(screen, res.Id.name, name);
            click(screen, res.Id.tv_modify_name);
            assertEquals(View.VISIBLE, screen.errorView.getVisibility());
        }
        type(screen, res.Id.name, "一二三四五六七八九十一二");
        click(screen, res.Id.tv_modify_name);
        TestApp.await(screen::isFinishing);
        assertEquals("一二三四五六七八九十一二", account.name);
    }

    @Test
    public void bindMobileChecksSendsCodeAndBinds() {
        // A second account supplies a number that the bind flow has to refuse.
        backend.addAccount("13900000000", "pass00", "小刚");
        SettingMobileActivity screen = open("/my/activity_setting_mobile", SettingMobileActivity.class);
        // The error is visible with no wait, so the check is local.
        type(screen, res.id.mobile, "1380000");
        click(screen, res.id.tv_register);
        assertEquals(View.VISIBLE, screen.errorMsg.getVisibility());
        type(screen, res.id.mobile, "13900000000");
        click(screen, res.id.tv_register);
        TestApp.await(() -> "手机号已经注册".equals(text(screen, res.id.error_msg)));

        type(screen, res.id.mobile, "13700001111");
        click(screen, res.id.tv_register);
        // The code screen starts only after the backend check passes, hence the polling wait; the
        // number screen finishes as it moves on.
        Intent next = awaitStarted();
        assertTrue(screen.isFinishing());
        SettingMobileOneActivity code = Robolectric.buildActivity(SettingMobileOneActivity.class, next).setup().get();
        assertEquals("137****1111", text(code, res.Id.mobile_ID));
        // The timer is already counting down when the screen opens, so it cannot be clicked.
        assertFalse(code.findViewById(res.Id.timer).isClickable());
        TestApp.await(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));

        // Typing the right code is enough to bind the number; no button is pressed.
        type(code, res.Id.msg_code, backend.codes.get("13700001111"));
        TestApp.await(code::isFinishing);
        assertEquals("13700001111", account.mobile);
        // The new number is saved both on the backend account and in the local class info.
        assertEquals("13700001111", ClassInfoManager.getInstance().getMobile());
        assertTrue(events.contains(30000103));
    }

    @Test
    public void modifyPasswordNeedsSixCharactersAndTheOldPassword() {
        ModifyPasswordActivity screen = open("/my/activity_modify_password", ModifyPasswordActivity.class);
        // A new password that is too short is refused locally, even when the old password is
        // right.
        type(screen, res.id.old_password, "secret1");
        type(screen, res.id.new_password, "12345");
        click(screen, res.id.tv_register);
        assertEquals(View.VISIBLE, screen.errorMsg.getVisibility());
        type(screen, res.id.old_password, "wrong1");
        type(screen, res.id.new_password, "newpass1");
        click(screen, res.id.tv_register);
        TestApp.await(() -> "原密码错误".equals(text(screen, res.id.error_msg)));
        // A wrong old password leaves the stored password as it was.
        assertEquals("secret1", account.password);
        // The new-password field still holds the valid value typed earlier.
        type(screen, res.id.old_password, "secret1");
        click(screen, res.id.tv_register);
        TestApp.await(screen::isFinishing);
        assertEquals("newpass1", account.password);
    }

    @Test
    public void myClassJoinsAClassTheBackendKnows() {
        // Registers class 2001 on the backend so the join below can find it.
        backend.my.classes.put("2001", new MyRoutes.SchoolClass("2001", "三年级二班", "10", "实验小学"));
        ARouter.getInstance().build("/main/activity_home").navigation(app);
        // Home is built from the intent the router started.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, started()).setup();
        // With no class yet, home's homework area shows its add-class prompt.
        assertEquals(View.VISIBLE, home.get().findViewById(R.id.rv_add_class).getVisibility());
        // 我的班级 comes in front of the home screen, which goes to the background
        home.pause().stop();
        MyClassActivity screen = open("/my/activity_my_class", MyClassActivity.class);
        assertEquals("还没有加入班级", text(screen, res.id.text_add_class));
        click(screen, res.id.tv_addclass);
        // Confirming with an empty class number only shows a toast.
        confirm(true);
        assertEquals("班级编号不能空", ShadowToast.getTextOfLatestToast());
        // The second dialog's class_number input receives the id before it is confirmed.
        click(screen, res.id.tv_addclass);
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.class_number)).setText("2001");
        confirm(true);
        TestApp.await(() -> "三年级二班".equals(text(screen, res.id.class_name)));
        assertEquals("2001", text(screen, res.id.class_id));
        assertEquals("2001", account.classId);
        // Joining posts both events, and the stopped home tab receives them.
        assertTrue(events.containsAll(List.of(30000101, 20000101)));
        // back on the home screen, the 作业 tab heard the change: it shows its work list, not its add-class prompt
        home.restart().resume();
        assertEquals(View.VISIBLE, home.get().findViewById(R.id.webviewline).getVisibility());
        assertEquals(View.GONE, home.get().findViewById(R.id.rv_add_class).getVisibility());
    }

    @Test
    public void feedbackNeedsFiveCharacters() {
        FeedBack2Activity screen = open("/my/activity_feed_back", FeedBack2Activity.class);
        // Four characters are refused with a toast; five are sent.
        type(screen, res.id.content_edittext, "太好用了");
        click(screen, res.id.tv_send);
        assertEquals("内容不能少于5个字", ShadowToast.getTextOfLatestToast());
        type(screen, res.id.content_edittext, "太好用了吧");
        click(screen, res.id.tv_send);
        TestApp.await(screen::isFinishing);
        // The backend received only the one text that was accepted.
        assertEquals(List.of("太好用了吧"), backend.my.feedback);
        assertEquals("反馈发送成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void redeemCodeTheBackendKnowsRefreshesTheUser() {
        // The backend maps this code to 1, the value the account's vip field then holds.
        backend.my.redeemCodes.put("VIP2024", 1);
        ConvertCodeActivity screen = open("/my/activity_convert_code", ConvertCodeActivity.class);
        type(screen, res.id.mobile, "BAD0000");
        click(screen, res.id.tv_compelete);
        // An unknown code shows its error only after the backend replies.
        TestApp.await(() -> "兑换码无效".equals(text(screen, res.id.error_msg)));
        type(screen, res.id.mobile, "VIP2024");
        click(screen, res.id.tv_compelete);
        TestApp.await(screen::isFinishing);
        assertEquals(1, account.vip);
        // The vip status changes both on the backend account and in the locally stored user info.
        assertEquals(1, ClassInfoManager.getInstance().getVipStatus());
    }

    @Test
    public void aboutShowsTheVersionAndUpdateOffersTheNewest() {
        // The about screen shows the installed version string.
        assertEquals("V1.0", text(open("/my/activity_about_us", AboutUsActivity.class), res.id.tv_version));
        // The backend now offers version code 2 with a name and a download URL.
        backend.my.versionCode = 2;
        backend.my.versionName = "1.1";
        backend.my.versionUrl = backend.url() + "app.apk";
        UpadteWarningActivity screen = open("/my/activity_update_warning", UpadteWarningActivity.class);
        // The update check runs against the backend, and its AlertDialog is awaited.
        click(screen, res.Id.bt_opdate);
        TestApp.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button starts a view of the download URL.
        assertEquals(backend.my.versionUrl, started().getDataString());
    }
}
