/*
 * Takes one account through a wrong-password login, a correct login, and a logout from settings,
 * against a test backend. started waits for the next started intent, taken from the given activity
 * or from the application when that is null, and asserts its target class. open builds that target
 * from the intent, so each screen receives the extras it was actually started with.
 */
package com.galnerex.login.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galnerex.backend.Backend;
import com.galnerex.caidou.HomeActivity;
import com.galnerex.data.store.AppConfig;
import com.galnerex.data.store.ClassInfoManager;
import com.galnerex.login.R;
import com.galnerex.my.ui.setting.SettingActivity;
import com.galnerex.router.ModuleRouter;
import com.galnerex.testing.TestApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private Backend backend;

    @After
    public void stopBackend() {
        backend.stop();
    }

    private static Intent started(Activity from, Class<? extends Activity> screen) {
        // A one-element array lets the lambda hand back the intent it finds, because a captured
        // local variable must be effectively final.
        Intent[] started = new Intent[1];
        // Each poll removes one intent from the queue, so the wait ends on the first start it
        // sees.
        TestApp.await(() -> (started[0] = from == null ? shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity() : shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(screen.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    private static <T extends Activity> T open(Class<T> screen) {
        // Passes null as from, because screens opened through the router are looked for in the
        // application's start queue.
        return Robolectric.buildActivity(screen, started(null, screen)).setup().get();
    }

    private static void logIn(Activity login, String mobile, String password) {
        ((TextView) login.findViewById(R.id.mobile)).setText(mobile);
        ((TextView) login.findViewById(R.id.password)).setText(password);
        // The login button starts the request; callers wait for its result with TestApp.await or
        // started.
        login.findViewById(R.id.tv_login).performClick();
    }

    @Test
    public void passwordLogsInToHomeAndLogoutComesBack() throws Exception {
        backend = TestApp.startBackend();
        Backend.Account account = backend.addAccount("13812345678", "secret1", "小明");
        // The router starts the login screen, and open waits for that start and builds the screen.
        ModuleRouter.getInstance().openLogin();
        LoginActivity login = open(LoginActivity.class);

        logIn(login, account.mobile, "wrong1");
        TestApp.await(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A failed login stores nothing: the token and the name both stay empty.
        assertEquals("", AppConfig.getInstance().getToken());
        assertEquals("", ClassInfoManager.getInstance().getTrueName());

        logIn(login, account.mobile, account.password);
        // A successful login starts home from the login activity itself, which then finishes.
        started(login, HomeActivity.class);
        assertEquals(account.token, AppConfig.getInstance().getToken());
        assertEquals("小明", ClassInfoManager.getInstance().getTrueName());
        assertTrue(login.isFinishing());

        // This route path leads to SettingActivity, which open asserts.
        ARouter.getInstance().build("/my/activity_my").navigation(RuntimeEnvironment.getApplication());
        SettingActivity setting = open(SettingActivity.class);
        setting.findViewById(R.id.logoutline).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        // Confirming logout starts LoginActivity from the application context.
        started(null, LoginActivity.class);
    }
}
