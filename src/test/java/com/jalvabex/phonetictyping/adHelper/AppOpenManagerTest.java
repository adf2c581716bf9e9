package com.jalvabex.phonetictyping.adHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.startup.InitializationProvider;

import com.jalvabex.phonetictyping.easyurduenglish.AboutActivity;
import com.jalvabex.phonetictyping.easyurduenglish.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppOpenManagerTest {

    private static int shown() {
        // Shows are counted by the log lines under the "AppOpenAd" tag.
        return ShadowLog.getLogsForTag("AppOpenAd").size();
    }

    /** Sends the app to the background: the process stops a moment after its last screen. */
    private static void toBackground(ActivityController<?> screen) {
        screen.pause().stop();
        // One second is past the delay the process waits after its last screen stops.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void backAndForth(ActivityController<?> screen) {
        toBackground(screen);
        screen.restart().resume(); // restart() starts the screen as well
    }

    // Earlier tests' Globals left their managers on the process-wide lifecycle too, so shows are
    // counted as "none" or "some", not exactly.
    @Test
    public void appReturningLoadsTheAdThenShowsItOnAnyScreenButTheSplash() {
        // Runs the app's startup initializers, so the process lifecycle is watched. The authority
        // must be the package name followed by ".androidx-startup".
        Robolectric.setupContentProvider(InitializationProvider.class,
                "com.jalvabex.phonetictyping.easyurduenglish.androidx-startup");
        ActivityController<AboutActivity> about = Robolectric.buildActivity(AboutActivity.class).setup();
        assertEquals("none loaded yet: one is loaded", 0, shown());
        backAndForth(about);
        int shownOnReturn = shown();
        assertTrue(shownOnReturn > 0);
        backAndForth(about);
        assertEquals("a shown ad is used up: a new one loads", shownOnReturn, shown());

        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // About is stopped, so the splash is the only screen when the app returns.
        about.pause().stop();
        backAndForth(splash);
        // Returning to the splash shows no ad, so the count stays the same.
        assertEquals(shownOnReturn, shown());
        toBackground(splash); // leaves the process stopped for the tests that follow
    }
}
