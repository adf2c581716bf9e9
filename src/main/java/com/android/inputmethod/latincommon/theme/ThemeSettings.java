package com.android.inputmethod.latincommon.theme;

import android.content.Context;

import app.voicenotes.core.prefs.AppPreferences;

import com.jalvabex.phonetictyping.easyurduenglish.R;

/**
 * The keyboard theme chosen in the app, kept in AppPreferences. themeId is one of
 * R.array.keyboard_theme_ids; the first (light) until another is saved.
 */
public final class ThemeSettings {
    private static final String KEY_THEME_ID = "keyboard_theme_id";
    public final int themeId;

    private ThemeSettings(int themeId) {
        this.themeId = themeId;
    }

    public static ThemeSettings getInstance(Context context) {
        // The default is the array's first id, used until saveTheme stores another.
        int defaultThemeId = context.getResources().getIntArray(R.array.keyboard_theme_ids)[0];
        // A new object is built on each call, so the latest saved theme is always read.
        return new ThemeSettings(AppPreferences.getInstance().getInt(KEY_THEME_ID, defaultThemeId));
    }

    public static void saveTheme(int themeId) {
        // The id is stored unchecked; KeyboardTheme.getTheme maps an unknown one to light.
        AppPreferences.getInstance().putInt(KEY_THEME_ID, themeId);
    }
}
