/*
 * Checks the launcher entry and the screens that follow it under Robolectric: the splash screen,
 * its start button, the keyboard setup wizard and home. Preferences are reset before each test, so
 * the ad-removal and keyboard state start from defaults. The first test shows that the wizard
 * holds the user until ScreenTestSupport.setKeyboard(true, true) marks the keyboard ready, and
 * then forwards to MainActivity. The second shows that a stored is_ad_removed flag swaps the free
 * panel for the paid one and leaves the ad slot empty.
 */
package com.jalvabex.phonetictyping.easyurduenglish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import app.voicenotes.core.prefs.AppPreferences;

import com.jalvabex.phonetictyping.helper.ActivityTracker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Resolved from the package manager, so the first assertion also proves that the manifest's
     * launcher activity is SplashActivity.
     */
    private final Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
            .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());

    @Before
    public void setUp() {
        ScreenTestSupport.resetPrefs();
    }

    @Test
    public void startLeadsToSetupUntilTheKeyboardIsReadyThenHome() {
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        ActivityController<SplashActivity> start = Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        SplashActivity splash = start.get();
        // On the free path the unpaid panel shows, and an ad view is inflated into the
        // placeholder. Laying it out leaves a positive ad_width in AppPreferences.
        assertEquals(View.VISIBLE, splash.findViewById(R.id.unpaid_rl).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.paid_rl).getVisibility());
        FrameLayout ads = splash.findViewById(R.id.adplaceholder_fl);
        assertEquals(View.VISIBLE, ads.getChildAt(0).findViewById(R.id.ad_parent_rl).getVisibility());
        assertTrue(AppPreferences.getInstance().getInt("ad_width", 0) > 0);

        // Start both finishes the splash and queues the setup wizard as the next activity.
        splash.findViewById(R.id.start_btn).performClick();
        assertTrue(splash.isFinishing());
        Intent setup = shadowOf(splash).getNextStartedActivity();
        assertEquals(KeyboardSetupActivity.class.getName(), setup.getComponent().getClassName());

        // The splash is paused before the wizard is set up and destroyed after it, in the order
        // the platform uses when one screen replaces another. This way ActivityTracker ends on the
        // wizard, not on the finished splash.
        start.pause();
        KeyboardSetupActivity wizard = Robolectric.buildActivity(KeyboardSetupActivity.class, setup).setup().get();
        start.stop().destroy(); // the splash goes after the wizard shows, which stays the current screen
        assertSame(wizard, ActivityTracker.currentActivity);
        assertFalse(wizard.isFinishing());
        assertNull(shadowOf(wizard).getNextStartedActivity());

        // With the keyboard marked ready, a freshly built wizard finishes at once and starts home
        // instead of waiting.
        ScreenTestSupport.setKeyboard(true, true);
        wizard = Robolectric.buildActivity(KeyboardSetupActivity.class, setup).setup().get();
        assertTrue(wizard.isFinishing());
        Intent home = shadowOf(wizard).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertFalse(Robolectric.buildActivity(MainActivity.class, home).setup().get().isFinishing());
    }

    @Test
    public void paidUserSeesThePaidPanelAndNoAd() {
        AppPreferences.getInstance().putBoolean("is_ad_removed", true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.paid_rl).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.unpaid_rl).getVisibility());
        // A placeholder with no child view means no ad was inflated for the paid user.
        assertEquals(0, ((FrameLayout) splash.findViewById(R.id.adplaceholder_fl)).getChildCount());
    }
}
