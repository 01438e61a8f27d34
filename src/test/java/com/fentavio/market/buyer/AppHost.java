package com.fentavio.market.buyer;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The host's part of a start, for the README's start command (mvn -q test -Dtest=AppHost):
 * launches the launcher activity as Android would, allows the permissions it asks for (its
 * application, TestBootStrapApplication, answers the prompt), taps on as a new user does, and prints
 * what each screen shows. Not a test: surefire's default includes leave it out.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void start() {
        Activity screen = TestEnv.start(LauncherPreActivity.class);
        show(screen);
        screen = TestEnv.start(TestEnv.waitForStarted(screen));
        show(screen);
        if (screen instanceof LauncherActivity) {
            ViewPager pages = screen.findViewById(R.id.viewImgLayout);
            for (int i = 0; i < pages.getAdapter().getCount(); i++) {
                pages.setCurrentItem(i);
                System.out.println("  page " + (i + 1) + " of " + pages.getAdapter().getCount());
            }
            System.out.println("  (tap on the last page)");
            TestEnv.clickablePage(pages).performClick();
            screen = TestEnv.start(TestEnv.waitForStarted(screen));
            show(screen);
        }
    }

    private static void show(Activity screen) {
        TestEnv.waitFor("the screen to settle", () -> true);
        System.out.println("== " + screen.getClass().getSimpleName());
        for (String text : TestEnv.texts(screen.getWindow().getDecorView()).split("\n")) {
            if (!text.trim().isEmpty()) {
                System.out.println("  " + text);
            }
        }
    }
}
