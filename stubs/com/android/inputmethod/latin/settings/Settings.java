// Stand-in for AOSP LatinIME's Settings: reads the default SharedPreferences keys that
// KeyboardSettingsActivity writes, with the defaults of its reset, and holds the SettingsValues
// loaded at the last input start.
package com.android.inputmethod.latin.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import com.jalvabex.phonetictyping.easyurduenglish.R;

public final class Settings {
    private static final Settings INSTANCE = new Settings();
    private SettingsValues current;

    public static Settings getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("deprecation")
    public void loadSettings(Context context) {
        current = new SettingsValues(context.getResources(), PreferenceManager.getDefaultSharedPreferences(context));
    }

    public SettingsValues getCurrent() {
        return current;
    }

    public static boolean readFromBuildConfigIfToShowKeyPreviewPopupOption(Resources res) {
        return res.getBoolean(R.bool.config_enable_show_key_preview_popup_option);
    }

    public static float readKeyboardHeight(SharedPreferences prefs, float defaultValue) {
        return prefs.getFloat("pref_keyboard_height", defaultValue);
    }

    public static boolean readAutoCorrectEnabled(SharedPreferences prefs) {
        return prefs.getBoolean("pref_key_auto_correction", true);
    }

    /**
     * The resources go unused and the default is fixed at true. AOSP takes the default from a
     * resource and also checks whether the device has a vibrator.
     */
    public static boolean readVibrationEnabled(SharedPreferences prefs, Resources res) {
        return prefs.getBoolean("vibrate_on", true);
    }

    public static boolean readKeypressSoundEnabled(SharedPreferences prefs, Resources res) {
        return prefs.getBoolean("sound_on", false);
    }

    public static boolean readKeyPreviewPopupEnabled(SharedPreferences prefs, Resources res) {
        return prefs.getBoolean("popup_on", true);
    }

    public static boolean readShowNumberRow(SharedPreferences prefs) {
        return prefs.getBoolean("pref_show_number_row", false);
    }

    public static boolean readBlockPotentiallyOffensive(SharedPreferences prefs, Resources res) {
        return prefs.getBoolean("pref_key_block_potentially_offensive", true);
    }
}
