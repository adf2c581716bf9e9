/*
 * Robolectric tests for AdManager and FacebookAdManager, set up on the app's screens. They cover
 * the banner width, native ad heights and their loading placeholder, interstitial and rewarded
 * callbacks, and how often a failed load is retried. The listener counts dismissals and records
 * the type of the last loaded ad. The helpers advance the main looper by simulated seconds and
 * count "Google_Ads" log lines by prefix, so each assertion depends on the idle calls before it.
 */
package com.jalvabex.phonetictyping.adHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.common.core.callbacks.AdListener;
import app.voicenotes.core.prefs.AppPreferences;

import com.google.android.gms.ads.AdView;
import com.jalvabex.phonetictyping.easyurduenglish.AboutActivity;
import com.jalvabex.phonetictyping.easyurduenglish.KeyboardThemeActivity;
import com.jalvabex.phonetictyping.easyurduenglish.LanguageSelectionActivity;
import com.jalvabex.phonetictyping.easyurduenglish.R;
import com.jalvabex.phonetictyping.easyurduenglish.SpeechNoteActivity;
import com.jalvabex.phonetictyping.easyurduenglish.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    /**
     * Counts onAdDismissed calls; JUnit makes a new test instance per test, so it starts at zero
     * in each test.
     */
    private int dismissed;
    /**
     * Holds the type passed to the last onAdLoaded, not a count.
     */
    private int loaded;

    private final AdListener listener = new AdListener() {
        @Override
        public void onAdDismissed(int type) {
            dismissed++;
        }

        @Override
        public void onAdLoaded(int type) {
            loaded = type;
        }
    };

    /**
     * Runs the main-looper tasks due within the given simulated seconds; idle(0) runs only those
     * already due.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Counts every matching line logged so far, so a later count includes the earlier ones, as the
     * step from 3 to 4 below shows.
     */
    private static long logged(String message) {
        return ShadowLog.getLogsForTag("Google_Ads").stream().filter(log -> log.msg.startsWith(message)).count();
    }

    @Test
    public void screensShowTheBannerAtTheCachedWidthAndTheirNativeAdSize() {
        // The removed-ads flag is cleared so the screens below build their ads, and the splash
        // screen is set up before the first screen is checked.
        AppPreferences.getInstance().putBoolean("is_ad_removed", false);
        Robolectric.buildActivity(SplashActivity.class).setup();
        Activity languages = Robolectric.buildActivity(LanguageSelectionActivity.class).setup().get();
        AdView banner = (AdView) ((FrameLayout) languages.findViewById(R.id.adplaceholder_fl)).getChildAt(0);
        assertEquals(languages.getResources().getDisplayMetrics().widthPixels, banner.getLayoutParams().width);

        Class<?>[] screens = {SpeechNoteActivity.class, KeyboardThemeActivity.class};
        int[] heightsDp = {180, 250};
        for (int i = 0; i < screens.length; i++) {
            Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class)).setup().get();
            View ad = ((FrameLayout) screen.findViewById(R.id.adplaceholder_fl)).getChildAt(0);
            float density = screen.getResources().getDisplayMetrics().density;
            // The expected height is the dp size times the display density: at density 2.0, 180 dp
            // gives 360 px. It is read from the parent of ad_parent_rl.
            assertEquals((int) (heightsDp[i] * density), ((View) ad.findViewById(R.id.ad_parent_rl).getParent()).getLayoutParams().height);
            assertEquals(View.GONE, ad.findViewById(R.id.shimmer_view).getVisibility());
            assertEquals(View.VISIBLE, ad.findViewById(R.id.ad_parent_rl).getVisibility());
            assertEquals(screen.getColor(R.color.dark_grey_1), ((TextView) ad.findViewById(R.id.ad_headline)).getCurrentTextColor());
        }

        // While a native ad loads, its shimmer stands in for it.
        FrameLayout frame = new FrameLayout(languages);
        // Loading into a bare frame shows the shimmer and hides the ad until the looper runs the
        // load's completion.
        new AdManager(languages).loadNativeAd("unit", "ad_size_one_eighty", frame);
        assertEquals(View.VISIBLE, frame.findViewById(R.id.shimmer_view).getVisibility());
        assertEquals(View.GONE, frame.findViewById(R.id.ad_parent_rl).getVisibility());
        // Zero seconds is enough here, because the completion is already queued.
        idle(0);
        assertEquals(View.VISIBLE, frame.findViewById(R.id.ad_parent_rl).getVisibility());
        assertEquals(View.VISIBLE, frame.findViewById(R.id.ad_body).getVisibility());
    }

    @Test
    public void interstitialIsShownThenHeardClosed() {
        Activity screen = Robolectric.buildActivity(AboutActivity.class).setup().get();
        AdManager ads = new AdManager(screen);
        ads.configureInterstitial("unit", listener);
        ads.showInterstitial();
        assertEquals("none loaded yet: heard closed at once", 1, dismissed);

        ads.loadInterstitial();
        idle(0);
        assertTrue(ads.hasInterstitialAd());
        ads.showInterstitial();
        assertEquals(1, logged("Interstitial Ad Opened"));
        // The show itself does not dismiss; the close is heard only once the looper runs, taking
        // the count from 1 to 2.
        assertEquals(1, dismissed);
        idle(0);
        assertEquals(2, dismissed);
    }

    @Test
    public void rewardedLoadsForItsUnitAndShows() {
        AdManager ads = new AdManager(Robolectric.buildActivity(AboutActivity.class).setup().get());
        ads.configureRewarded("unit", listener);
        ads.loadRewarded(true);
        idle(0);
        // The test expects loadRewarded(true) to end in one dismissal once the looper has run.
        assertEquals(1, dismissed);
    }

    @Test
    public void facebookNativeAdIsHeardLoaded() {
        Activity screen = Robolectric.buildActivity(AboutActivity.class).setup().get();
        FacebookAdManager ads = new FacebookAdManager(screen);
        ads.setNativeListener(listener);
        ads.loadNativeAdWithDefaults("unit", "ad_size_one_eighty", new FrameLayout(screen));
        idle(0);
        // The listener keeps the reported type, and a Facebook native ad is expected to report 2.
        assertEquals(2, loaded);
    }

    @Test
    public void failedLoadIsRetriedAtMostTwiceAndNotAfterPauseOrDestroy() {
        Activity screen = Robolectric.buildActivity(AboutActivity.class).setup().get();
        AdManager ads = new AdManager(screen);
        // An empty unit makes each load fail, so the log shows the first try plus two retries: 3
        // failures within ten simulated seconds.
        ads.configureInterstitial("", listener);
        ads.loadInterstitial();
        idle(10);
        assertEquals(3, logged("Interstitial Ad Failed"));

        ads.resume();
        ads.loadInterstitial();
        idle(0);
        // Pausing right after the new load's first failure stops its retries, so only one failure
        // is added: 3 + 1 = 4.
        ads.pause();
        idle(10);
        assertEquals(4, logged("Interstitial Ad Failed"));

        ads.resume();
        ads.loadNativeAd("", "ad_size_two_fifty", new FrameLayout(screen));
        idle(0);
        // Destroying likewise stops the native ad's retries, leaving its single failure.
        ads.destroy();
        idle(10);
        assertEquals(1, logged("Native Ad Failed"));
    }
}
