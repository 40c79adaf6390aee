/*
 * Follows password recovery across three screens against a test backend: phone number, sent code,
 * and new password. nextStarted idles the main looper before reading the app's start queue, and
 * awaitStarted repeats that until an intent appears, then asserts its target. Each screen is built
 * from the intent it was started with, so it receives the real extras. The test checks local
 * validation, backend refusals, the code countdown, and that a finished reset closes the earlier
 * screens.
 */
package com.galnerex.login.ui.forget;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galnerex.backend.Backend;
import com.galnerex.login.R;
import com.galnerex.testing.TestApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FindPasswordTest {

    private Backend backend;

    @After
    public void stopBackend() {
        backend.stop();
    }

    private static Intent nextStarted() {
        // Idling first runs work posted to the main looper, so starts made from posted callbacks
        // are already queued when the queue is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static Intent awaitStarted(Class<? extends Activity> screen) {
        Intent[] started = new Intent[1];
        // Each poll removes one intent, so the intent checked is the first one started.
        TestApp.await(() -> (started[0] = nextStarted()) != null);
        assertEquals(screen.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    private static TextView view(Activity screen, int id) {
        return (TextView) screen.findViewById(id);
    }

    @Test
    public void mobileCodeAndNewPasswordResetTheAccount() throws Exception {
        backend = TestApp.startBackend();
        String mobile = "13800000001";
        backend.addAccount(mobile, "oldpass", "Pupil");

        ARouter.getInstance().build("/login/activity_find_password").navigation(RuntimeEnvironment.getApplication());
        // The router starts the first screen from the application, and awaitStarted picks up that
        // intent.
        FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class,
                awaitStarted(FindPasswordActivity.class)).setup().get();
        TextView error = view(find, R.id.error_msg);

        // Seven digits fail the local check; the message is asserted at once, with no wait.
        view(find, R.id.mobile).setText("1380000");
        view(find, R.id.tv_find).performClick();
        assertEquals(find.getString(R.string.no_mobile), error.getText().toString());

        // A well-formed number that the backend does not know. This error comes from the reply, so
        // it has to be awaited.
        view(find, R.id.mobile).setText("13900000002");
        view(find, R.id.tv_find).performClick();
        TestApp.await(() -> "手机号未注册".contentEquals(error.getText()));

        view(find, R.id.mobile).setText(mobile);
        view(find, R.id.tv_find).performClick();
        Intent byMobile = awaitStarted(FindPasswordByMobileActivity.class);
        FindPasswordByMobileActivity code = Robolectric.buildActivity(FindPasswordByMobileActivity.class, byMobile).setup().get();
        // The display keeps the first three and the last four digits and replaces the four in
        // between with stars.
        assertEquals("138****0001", view(code, R.id.mobile_ID).getText().toString());
        // The code is sent as soon as the screen opens, without a click.
        TestApp.await(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
        TextView timer = view(code, R.id.timer);
        // While it counts down, the timer text ends in seconds and cannot be clicked to resend.
        assertTrue(timer.getText().toString().endsWith("s"));
        assertFalse(timer.isClickable());

        TextView codeInput = view(code, R.id.msg_code);
        String sent = backend.codes.get(mobile);
        // Picks a six-digit value that is certain to differ from the code that was sent.
        codeInput.setText(sent.equals("111111") ? "222222" : "111111");
        // A wrong code is cleared from the input, and the next line confirms no screen was
        // started.
        TestApp.await(() -> codeInput.getText().length() == 0);
        assertNull(nextStarted());

        // Entering the right code moves on by itself, with no button press.
        codeInput.setText(sent);
        Intent reset = awaitStarted(ResetPasswordActivity.class);
        // The code is passed to the reset screen as the CODE extra.
        assertEquals(sent, reset.getStringExtra("CODE"));
        assertTrue(code.isFinishing());
        ResetPasswordActivity resetScreen = Robolectric.buildActivity(ResetPasswordActivity.class, reset).setup().get();
        TextView password = view(resetScreen, R.id.password);
        TextView resetError = view(resetScreen, R.id.error_msg);
        // New passwords of 5 and 13 characters both show the error; the 8-character one below is
        // accepted.
        for (String tooShortOrLong : new String[]{"12345", "1234567890123"}) {
            password.setText(tooShortOrLong);
            view(resetScreen, R.id.tv_resetPassword).performClick();
            assertEquals(View.VISIBLE, resetError.getVisibility());
        }

        password.setText("newpass1");
        view(resetScreen, R.id.tv_resetPassword).performClick();
        TestApp.await(() -> resetScreen.isFinishing());
        // The backend's stored password has changed, and the flow's first screen has finished as
        // well.
        assertEquals("newpass1", backend.accounts.get(mobile).password);
        assertTrue(find.isFinishing());
    }
}
