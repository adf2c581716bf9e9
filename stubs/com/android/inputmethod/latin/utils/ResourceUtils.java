// Stand-in for AOSP LatinIME's ResourceUtils: the keyboard spans the screen's width and is 220dp
// high, scaled by the height setting (pref_keyboard_height).
package com.android.inputmethod.latin.utils;

import android.content.res.Resources;

import com.android.inputmethod.latin.settings.SettingsValues;

public final class ResourceUtils {
    private static final int DEFAULT_KEYBOARD_HEIGHT_DP = 220;

    private ResourceUtils() {
    }

    public static int getDefaultKeyboardWidth(Resources res) {
        return res.getDisplayMetrics().widthPixels;
    }

    public static int getKeyboardHeight(Resources res, SettingsValues settingsValues) {
        return Math.round(DEFAULT_KEYBOARD_HEIGHT_DP * res.getDisplayMetrics().density * settingsValues.mKeyboardHeightScale);
    }
}
