/*
 * Covers sign-up against a test backend: the agreement link, refusal of a number that is already
 * registered, the code screen and the password screen. awaitStarted polls the start queue of the
 * given activity, or of the application when from is null, and asserts the target class. Each
 * screen is built from the intent that was found, so it receives that intent's extras. The run
 * ends with an account that has the chosen password but no token, and with all three screens
 * finished.
 */
package com.galnerex.login.ui.regist;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galnerex.backend.Backend;
import com.galnerex.login.R;
import com.galnerex.testing.TestApp;
import com.ixnevel.corelib.ui.WebViewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    private Backend backend;

    @After
    public void stopBackend() {
        backend.stop();
    }

    private static Intent awaitStarted(Activity from, Class<? extends Activity> screen) {
        Intent[] started = new Intent[1];
        // Each poll removes the intent it reads, so the first start found is the one checked.
        TestApp.await(() -> (started[0] = shadowOf(from == null ? RuntimeEnvironment.getApplication() : from)
                .getNextStartedActivity()) != null);
        assertEquals(screen.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    private static TextView view(Activity screen, int id) {
        return (TextView) screen.findViewById(id);
    }

    @Test
    public void newMobileCodeAndPasswordMakeAnAccount() throws Exception {
        backend = TestApp.startBackend();
        // An existing account supplies a number that registration has to refuse.
        backend.addAccount("13800000001", "oldpass", "Pupil");
        String mobile = "13700000009";

        ARouter.getInstance().build("/login/activity_register").navigation(RuntimeEnvironment.getApplication());
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class,
                awaitStarted(null, RegisterActivity.class)).setup().get();

        view(register, R.id.caidou_rule).performClick();
        // The rule link starts a WebViewActivity from the register screen, pointed at the
        // agreement page.
        assertTrue(awaitStarted(register, WebViewActivity.class).getStringExtra("url").endsWith("/h5/agreement.html"));

        view(register, R.id.mobile).setText("13800000001");
        view(register, R.id.tv_register).performClick();
        // The duplicate number is detected from the backend's reply, so the error text has to be
        // awaited.
        TestApp.await(() -> "手机号已经注册".contentEquals(view(register, R.id.error_msg).getText()));

        view(register, R.id.mobile).setText(mobile);
        view(register, R.id.tv_register).performClick();
        // The code screen is started through the application, so from is null here.
        RegisterOneActivity one = Robolectric.buildActivity(RegisterOneActivity.class,
                awaitStarted(null, RegisterOneActivity.class)).setup().get();
        // Waits until the backend holds a code and the toast has appeared, so the code can be read
        // on the next line.
        TestApp.await(() -> backend.codes.containsKey(mobile) && "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));

        // Entering the code is enough to move on to the password screen.
        view(one, R.id.msg_code).setText(backend.codes.get(mobile));
        Intent two = awaitStarted(null, RegisterTwoActivity.class);
        // The number is passed on as the MOBILE extra.
        assertEquals(mobile, two.getStringExtra("MOBILE"));
        RegisterTwoActivity password = Robolectric.buildActivity(RegisterTwoActivity.class, two).setup().get();
        view(password, R.id.password).setText("abc12345");
        view(password, R.id.tv_register).performClick();
        TestApp.await(() -> "注册成功，请登录".equals(ShadowToast.getTextOfLatestToast()));

        Backend.Account account = backend.accounts.get(mobile);
        assertEquals("abc12345", account.password);
        // Registration creates the account without a token, so the user still has to log in.
        assertNull(account.token);
        // A successful registration finishes all three screens of the flow.
        assertTrue(password.isFinishing() && one.isFinishing() && register.isFinishing());
    }
}
