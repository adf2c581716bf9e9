package com.android.inputmethod.latincommon.speech;

import android.content.Context;

import com.android.inputmethod.latincommon.theme.ThemeSettings;
import com.jalvabex.phonetictyping.easyurduenglish.R;

/**
 * The two keyboard themes, light and dark. Their ids are the two of R.array.keyboard_theme_ids.
 */
public final class KeyboardTheme {
    /**
     * These ids must be the values of R.array.keyboard_theme_ids, whose first entry is the default
     * and should be light.
     */
    public static final KeyboardTheme[] THEMES = {
            new KeyboardTheme(3, R.style.KeyboardTheme_LXX_Light),
            new KeyboardTheme(4, R.style.KeyboardTheme_LXX_Dark)
    };

    public final int themeId;
    public final int themeResId;

    private KeyboardTheme(int themeId, int themeResId) {
        this.themeId = themeId;
        this.themeResId = themeResId;
    }

    /** The saved theme; light when the saved id is none of these. */
    public static KeyboardTheme getTheme(Context context) {
        int themeId = ThemeSettings.getInstance(context).themeId;
        for (KeyboardTheme theme : THEMES) {
            if (theme.themeId == themeId) {
                return theme;
            }
        }
        // An unknown saved id falls back to the light theme.
        return THEMES[0];
    }
}
