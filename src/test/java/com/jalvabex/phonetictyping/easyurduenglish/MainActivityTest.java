/*
 * Robolectric tests for the home screen. Each test clears the preference singleton, marks the
 * keyboard enabled and selected, then builds MainActivity with show_exit_dialog set and idles the
 * main looper. Tests fire drawer items, buttons, back presses and dialog buttons. They check
 * results in the shadow's queue of started activities, in AppPreferences, and in whether home is
 * finishing. Dialog buttons pass their clicks through the main looper, so every press idles it
 * before anything is asserted.
 */
package com.jalvabex.phonetictyping.easyurduenglish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;

import androidx.appcompat.app.AlertDialog;

import app.voicenotes.core.prefs.AppPreferences;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingResult;
import com.google.android.material.navigation.NavigationView;
import com.jalvabex.phonetictyping.helper.AdRemovalBilling;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Set only by openHome, so every test calls openHome before drawerItem or backShowsDialog
     * touch these fields.
     */
    private MainActivity home;
    private ShadowActivity shadow;

    @Before
    public void setUp() {
        // Drops the AppPreferences singleton so flags written by an earlier test, such as
        // show_rate_us or is_ad_removed, start fresh here.
        ScreenTestSupport.resetPrefs();
        // Every test begins with the keyboard enabled and selected; only the last test later
        // deselects it to force the redirect to setup.
        ScreenTestSupport.setKeyboard(true, true);
    }

    private void openHome() {
        // Every home instance gets show_exit_dialog set to true, so whatever that extra gates is
        // on in all of these tests.
        Intent intent = new Intent().putExtra("show_exit_dialog", true);
        home = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadow = shadowOf(home);
        // Runs work posted during creation so the screen has settled before the test acts on it.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Performs the menu action directly without opening the drawer. getNextStartedActivity removes
     * the intent it returns, so each call sees only what started since the last call.
     */
    private Intent drawerItem(int itemId) {
        Menu menu = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
        menu.performIdentifierAction(itemId, 0);
        return shadow.getNextStartedActivity();
    }

    /**
     * Presses back and checks that the newest dialog carries the expected message; the dialog is
     * returned so the caller can choose a button.
     */
    private AlertDialog backShowsDialog(int messageId) {
        home.onBackPressed();
        AlertDialog dialog = ScreenTestSupport.latestDialog();
        assertEquals(home.getString(messageId), ScreenTestSupport.message(dialog));
        return dialog;
    }

    @Test
    public void drawerItemsShareAndOpenTheirPages() {
        openHome();
        // The share item starts a chooser; the wrapped send intent sits in EXTRA_INTENT, and its
        // text must contain this package's store id.
        Intent share = drawerItem(R.id.nav_share).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=" + home.getPackageName()));
        assertEquals("market://details?id=" + home.getPackageName(), drawerItem(R.id.nav_rate).getDataString());
        assertTrue(drawerItem(R.id.nav_more).getDataString().contains("/store/apps/developer"));
        assertTrue(drawerItem(R.id.nav_privacy).getDataString().contains("privacy-policy"));
        Intent about = drawerItem(R.id.nav_about);
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());

        // Builds the about screen from the exact intent the drawer produced; its toolbar back
        // button must then finish it.
        AboutActivity aboutScreen = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        ScreenTestSupport.clickNavigation(aboutScreen.findViewById(R.id.toolbar));
        assertTrue(aboutScreen.isFinishing());
    }

    @Test
    public void doneShowsTheInterstitialThenTheRateDialog() {
        openHome();
        home.findViewById(R.id.done_btn).performClick();
        // Right after the click no dialog may be showing; the rate prompt only appears once the
        // main looper runs the posted work.
        assertFalse(ScreenTestSupport.latestDialog() != null && ScreenTestSupport.latestDialog().isShowing());
        ShadowLooper.idleMainLooper();
        AlertDialog rate = ScreenTestSupport.latestDialog();
        assertTrue(rate.isShowing());
        assertEquals(home.getString(R.string.rate_message_1), ScreenTestSupport.message(rate));
        // Declining the rate prompt reached through done closes home.
        ScreenTestSupport.press(rate, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(home.isFinishing());
    }

    @Test
    public void doneAfterTheAdsComeBackShowsTheInterstitialThenTheRateDialog() {
        // Starts with ads marked removed. It then sends a USER_CANCELED purchase update with a
        // null purchase list to a new AdRemovalBilling bound to home, and done must still end in
        // the first rate prompt.
        AppPreferences.getInstance().putBoolean("is_ad_removed", true);
        openHome();
        new AdRemovalBilling(home, home).onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingResponseCode.USER_CANCELED).build(), null);
        home.findViewById(R.id.done_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(home.getString(R.string.rate_message_1), ScreenTestSupport.message(ScreenTestSupport.latestDialog()));
    }

    @Test
    public void backShowsRatePromptThenUpgradeThenPlainExit() {
        openHome();
        // First back press gives the rate prompt; accepting stores show_rate_us false and opens
        // the store page for this package.
        ScreenTestSupport.press(backShowsDialog(R.string.rate_message_1), DialogInterface.BUTTON_POSITIVE);
        assertFalse(AppPreferences.getInstance().getBoolean("show_rate_us", true));
        assertEquals("market://details?id=" + home.getPackageName(), shadow.getNextStartedActivity().getDataString());

        // With rating now off, back gives the upgrade prompt; accepting it alone leaves
        // is_ad_removed false.
        ScreenTestSupport.press(backShowsDialog(R.string.upgrade_message), DialogInterface.BUTTON_POSITIVE);
        assertFalse(AppPreferences.getInstance().getBoolean("is_ad_removed", false));

        // Once ads count as removed, back gives the second rate message: the positive button keeps
        // home open, and the negative one finishes it.
        AppPreferences.getInstance().putBoolean("is_ad_removed", true);
        ScreenTestSupport.press(backShowsDialog(R.string.rate_message_2), DialogInterface.BUTTON_POSITIVE);
        assertFalse(home.isFinishing());
        ScreenTestSupport.press(backShowsDialog(R.string.rate_message_2), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(home.isFinishing());
    }

    @Test
    public void buttonsOpenTheirScreensAndAKeyboardChangeSendsBackToSetup() {
        openHome();
        // clickText finds buttons by their shown label, so renaming these strings breaks the
        // lookup.
        ScreenTestSupport.clickText(home, R.string.keyboard_settings);
        Intent settings = shadow.getNextStartedActivity();
        assertEquals(KeyboardSettingsActivity.class.getName(), settings.getComponent().getClassName());
        // Settings opened from home must be told to show its back button.
        assertTrue(settings.getBooleanExtra("show_back_button", false));
        ScreenTestSupport.clickText(home, R.string.keyboard_theme);
        assertEquals(KeyboardThemeActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.speech_to_text_ll).performClick();
        assertEquals(SpeechNoteActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        ScreenTestSupport.clickText(home, R.string.change_keyboard);
        assertFalse(home.isFinishing());

        // Deselecting the keyboard and broadcasting the input method change makes home finish and
        // start KeyboardSetupActivity once the looper runs.
        ScreenTestSupport.setKeyboard(true, false);
        home.sendBroadcast(new Intent(Intent.ACTION_INPUT_METHOD_CHANGED));
        ShadowLooper.idleMainLooper();
        assertTrue(home.isFinishing());
        assertEquals(KeyboardSetupActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }
}
