/*
 * Robolectric tests for the keyboard settings screen. They cover how each switch writes its
 * preference key, the height dialog's OK, default and cancel buttons, the reset menu's
 * confirmation, closing through the toolbar's navigation button, and hiding the vibrate row when
 * there is no vibrator. SWITCHES, KEYS and DEFAULTS are parallel arrays read with the same index.
 * Each test resets preferences first and opens the screen through open().
 */
package com.jalvabex.phonetictyping.easyurduenglish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class KeyboardSettingsActivityTest {

    /** The nine switches, their keys and defaults. */
    private static final int[] SWITCHES = {R.id.auto_capitalize_sb, R.id.kp_vibrate_sb, R.id.show_number_row_sb,
            R.id.kp_sound_sb, R.id.kp_popup_sb, R.id.corr_sugstn_sb, R.id.auto_correction_sb,
            R.id.double_space_period_sb, R.id.block_offensive_sb};
    /**
     * KEYS[i] is the default-preferences key that SWITCHES[i] writes, so the two orders must
     * match.
     */
    private static final String[] KEYS = {"auto_cap", "vibrate_on", "pref_show_number_row", "sound_on", "popup_on",
            "show_suggestions", "pref_key_auto_correction", "pref_key_use_double_space_period",
            "pref_key_block_potentially_offensive"};
    /**
     * The values each key starts at, in the same order; only the number row and sound switches
     * start off.
     */
    private static final boolean[] DEFAULTS = {true, true, false, false, true, true, true, true, true};

    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    private KeyboardSettingsActivity settings;

    @Before
    public void setUp() {
        // Every test starts from reset preferences, so the defaults asserted below hold whatever
        // ran before.
        ScreenTestSupport.resetPrefs();
    }

    private void open() {
        Intent intent = new Intent().putExtra("show_back_button", true);
        settings = Robolectric.buildActivity(KeyboardSettingsActivity.class, intent).setup().get();
        // Runs the screen's posted work so labels and visibility are set before a test reads them.
        ShadowLooper.idleMainLooper();
    }

    private String heightLabel() {
        return ((TextView) settings.findViewById(R.id.keyboard_height_value_txtv)).getText().toString();
    }

    /** Opens the height dialog, moves its bar to the percent, and presses the button. */
    private void heightDialog(int percent, int buttonId) {
        settings.findViewById(R.id.keyboard_height_row_rl).performClick();
        // The row opens a dialog rather than a view on the screen, so it is found as the latest
        // dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((SeekBar) dialog.findViewById(R.id.seekbar_indicator)).setProgress(percent);
        // The dialog's label follows the bar as a whole percent: progress 80 shows "80%".
        assertEquals(percent + "%", ((TextView) dialog.findViewById(R.id.seek_bar_value_txtv)).getText().toString());
        dialog.findViewById(buttonId).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void eachSwitchStoresItsKey() {
        open();
        for (int i = 0; i < SWITCHES.length; i++) {
            settings.findViewById(SWITCHES[i]).performClick();
            // Each click flips the stored value. The default is passed as the fallback, so a key
            // that was never written reads as its default and fails the check.
            assertEquals(KEYS[i], !DEFAULTS[i], prefs.getBoolean(KEYS[i], DEFAULTS[i]));
        }
    }

    @Test
    public void heightDialogOkStoresTheFractionDefaultResetsCancelKeeps() {
        open();
        assertEquals("100%", heightLabel());
        heightDialog(80, R.id.positive_btn);
        // OK stores the percent as a fraction, 80 becoming 0.8, and the row's label follows.
        assertEquals(0.8f, prefs.getFloat("pref_keyboard_height", 0f), 0.001f);
        assertEquals("80%", heightLabel());
        // Default ignores the bar's 120 and stores 1.0, shown as 100%.
        heightDialog(120, R.id.default_btn);
        assertEquals(1.0f, prefs.getFloat("pref_keyboard_height", 0f), 0.001f);
        assertEquals("100%", heightLabel());
        // Cancel keeps the stored 1.0 even though the bar was moved to 60.
        heightDialog(60, R.id.negative_btn);
        assertEquals(1.0f, prefs.getFloat("pref_keyboard_height", 0f), 0.001f);
        assertEquals("100%", heightLabel());
    }

    @Test
    public void resetAsksThenSetsEveryDefault() {
        open();
        for (int id : SWITCHES) {
            settings.findViewById(id).performClick();
        }
        heightDialog(70, R.id.positive_btn);
        shadowOf(settings).clickMenuItem(R.id.action_reset);
        // Reset first asks with reset_message, and nothing changes until that is confirmed:
        // auto_cap still reads the false its click stored.
        assertEquals(settings.getString(R.string.reset_message), ScreenTestSupport.message(ScreenTestSupport.latestDialog()));
        assertFalse(prefs.getBoolean("auto_cap", true));
        ScreenTestSupport.press(ScreenTestSupport.latestDialog(), DialogInterface.BUTTON_POSITIVE);
        // Each key is read with the opposite of its default as fallback, so a key that reset
        // removed instead of writing would fail.
        for (int i = 0; i < KEYS.length; i++) {
            assertEquals(KEYS[i], DEFAULTS[i], prefs.getBoolean(KEYS[i], !DEFAULTS[i]));
        }
        assertEquals(1.0f, prefs.getFloat("pref_keyboard_height", 0f), 0.001f);
        assertEquals("100%", heightLabel());
    }

    @Test
    public void backShowsTheInterstitialThenCloses() {
        open();
        ScreenTestSupport.clickNavigation(settings.findViewById(R.id.toolbar));
        // The navigation click does not finish the screen at once; it finishes only after queued
        // main-looper work runs.
        assertFalse(settings.isFinishing());
        ShadowLooper.idleMainLooper();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void vibrateRowHidesWithoutAVibrator() {
        // This must be set before open(), so the screen sees no vibrator while it builds.
        shadowOf(app.getSystemService(Vibrator.class)).setHasVibrator(false);
        open();
        assertEquals(View.GONE, settings.findViewById(R.id.kp_vibrate_rl).getVisibility());
        // The popup row checks that only the vibrate row is hidden.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.kp_popup_rl).getVisibility());
    }
}
