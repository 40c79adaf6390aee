/*
 * Runs the whole app once against a local Backend. It seeds an account, a class, homework, two
 * dubbing videos and an exam paper, then logs in through the real login screen. It opens the home
 * screen from the intent that login started and clicks every tab, printing the visible text and
 * page URLs each one shows.
 */
package com.galnerex.testing;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.galnerex.backend.Backend;
import com.galnerex.caidou.HomeActivity;
import com.galnerex.login.ui.LoginActivity;
import com.galnerex.shuren.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): the host's part. It starts the backend stand-in with a little data
 * and a pupil's account, signs the pupil in on the login screen, which opens the launcher
 * (HomeActivity), taps through the five tabs and prints what each one shows. Run it with
 * `mvn -B -q test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Backend backend = TestApp.startBackend();
        Backend.Account pupil = backend.addAccount("13812345678", "secret1", "小明");
        backend.h5.addClass("2001", "三年级一班", "实验小学");
        // Links the pupil to the class just added under id 2001.
        pupil.classId = "2001";
        backend.h5.addWork("Unit 1", "Good morning", false);
        backend.dubbing.addVideo("Peppa Pig", 65_000, true, "1", "Hello, I am Peppa.");
        backend.dubbing.addVideo("Frozen", 90_000, false, "2", "Let it go.");
        // The generated city id ties the paper to that city.
        backend.exam.addPaper(backend.exam.addCity("华北", "北京").id, "期中模考", 0, 3600);

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.mobile)).setText(pupil.mobile);
        ((TextView) login.findViewById(R.id.password)).setText(pupil.password);
        login.findViewById(R.id.tv_login).performClick();
        Intent[] started = new Intent[1];
        // The one-element array lets the lambda keep the intent it found; polling stops as soon as
        // login has started an activity.
        TestApp.await(() -> (started[0] = shadowOf(login).getNextStartedActivity()) != null);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, started[0]).setup().get();
        ViewGroup tabs = home.findViewById(R.id.tab_view);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            ViewGroup tab = (ViewGroup) tabs.getChildAt(i);
            tab.performClick();
            long until = System.currentTimeMillis() + 1500;
            // A fixed 1.5 s pause: the condition turns true only after that time, and await keeps
            // draining the main looper meanwhile so the tab's content can load.
            TestApp.await(() -> System.currentTimeMillis() > until);
            // The tab's second child is read as its label.
            System.out.println("== " + ((TextView) tab.getChildAt(1)).getText());
            print(home.findViewById(R.id.tab_content));
        }
        backend.stop();
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // WebView is itself a ViewGroup, so it is tested first and reported by URL without walking
        // its children.
        if (view instanceof WebView) {
            System.out.println("  [page] " + ((WebView) view).getUrl());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
