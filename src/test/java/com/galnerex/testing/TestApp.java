/*
 * Gives tests the app's setup without a device or remote server. startBackend launches a Backend
 * and points every configured base URL at it. signIn writes the saved session that a login would
 * leave, and await pumps the main looper until a condition holds.
 */
package com.galnerex.testing;

import android.content.Context;
import android.os.Looper;

import com.galnerex.backend.Backend;
import com.galnerex.data.store.AppConfig;
import com.galnerex.data.store.ClassInfoManager;
import com.galnerex.zihai.ui.core.CaidouConfig;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests do in the host's place: start the backend stand-in, point the app at it, seed the
 * saved session as a login would, and let the main thread run until an answer has arrived.
 */
public final class TestApp {

    private TestApp() {
    }

    public static Backend startBackend() throws IOException {
        Backend backend = new Backend().start();
        // AppConfig and CaidouConfig each hold their own base URL, so both are set for code that
        // reads either one.
        AppConfig.getInstance().setBaseUrl(backend.url());
        CaidouConfig.baseUrl = backend.url();
        AppConfig.getInstance().setApiVersion("v1");
        return backend;
    }

    /** Saves the account's session and profile as the login screen would. */
    public static void signIn(Backend.Account account) {
        Context context = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the values are stored before signIn returns; the user id
        // also fills the account id.
        context.getSharedPreferences(AppConfig.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(AppConfig.KEY_TOKEN, account.token)
                .putString(AppConfig.KEY_USER_ID, account.userId)
                .putString(AppConfig.KEY_ACCOUNT_ID, account.userId)
                .putString(AppConfig.KEY_MOBILE, account.mobile)
                .commit();
        context.getSharedPreferences(ClassInfoManager.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString("user_id", account.userId)
                .putString("account", account.mobile)
                .putString("true_name", account.name)
                .putString("mobile", account.mobile)
                .putString("avatar", account.avatar)
                .putString("class_id", account.classId)
                .putString("class_name", account.className)
                .putString("school_id", account.schoolId)
                .putString("school_name", account.schoolName)
                .putInt("user_type", account.userType)
                .putInt("vip_status", account.vip)
                .commit();
    }

    /** Runs the main thread until the condition holds (at most ten seconds). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            // Idling first runs every task already posted, so callbacks from background work are
            // seen before the check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // The short sleep gives background threads, such as network calls, time to post
                // their results.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and returns early without failing.
                Thread.currentThread().interrupt();
                return;
            }
        }
        fail("condition not met in time");
    }
}
