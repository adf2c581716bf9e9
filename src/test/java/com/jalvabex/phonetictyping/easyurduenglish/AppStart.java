/*
 * Boots the app the way the launcher would, under native graphics. The test checks that the
 * application object is Global and that the manifest's launch activity is SplashActivity. It then
 * starts that activity, prints every text the screen shows and saves a screenshot.
 */
package com.jalvabex.phonetictyping.easyurduenglish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's start: the manifest's application and launcher activity, as the host starts them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    @SuppressWarnings("unchecked")
    public void launcherShowsTheSplash() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof Global);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launch intent names the activity only by class name, so the class is loaded by
        // reflection; that cast is why the unchecked warning is suppressed.
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        assertEquals(SplashActivity.class, launcher);

        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Runs work the screen posted, so the printed texts and the screenshot show the screen
        // after those updates.
        ShadowLooper.idleMainLooper();
        View screen = activity.getWindow().getDecorView();
        String shown = Screen.texts(screen);
        System.out.println("== " + launcher.getSimpleName() + " shows:\n" + shown);
        // The screenshot is kept to look at; the test passes or fails on the text alone.
        Screen.shoot(screen, 1080, 1920, "target/app-start.png");
        assertTrue(shown.length() > 0);
    }
}
