// Stand-in for AOSP LatinIME's SettingsValues: the values the keyboard applies, read once per
// input start. Key previews keep AOSP's default animation (no custom parameters).
package com.android.inputmethod.latin.settings;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * Holds only these few settings, while AOSP's SettingsValues also carries many more, such as
 * auto-correction and the input locale.
 */
public final class SettingsValues {
    public final boolean mHasHardwareKeyboard;
    public final boolean mShowNumberRow;
    public final float mKeyboardHeightScale;
    public final boolean mKeyPreviewPopupOn;
    public final int mKeyPreviewPopupDismissDelay = 70;
    public final boolean mHasCustomKeyPreviewAnimationParams = false;
    public final float mKeyPreviewShowUpStartXScale = 1.0f;
    public final float mKeyPreviewShowUpStartYScale = 1.0f;
    public final int mKeyPreviewShowUpDuration = 0;
    public final float mKeyPreviewDismissEndXScale = 1.0f;
    public final float mKeyPreviewDismissEndYScale = 1.0f;
    public final int mKeyPreviewDismissDuration = 0;

    SettingsValues(Resources res, SharedPreferences prefs) {
        Configuration conf = res.getConfiguration();
        mHasHardwareKeyboard = conf.keyboard == Configuration.KEYBOARD_QWERTY
                && conf.hardKeyboardHidden != Configuration.HARDKEYBOARDHIDDEN_YES;
        mShowNumberRow = Settings.readShowNumberRow(prefs);
        mKeyboardHeightScale = Settings.readKeyboardHeight(prefs, 1.0f);
        mKeyPreviewPopupOn = Settings.readKeyPreviewPopupEnabled(prefs, res);
    }

    public static boolean readSuggestionsEnabled(SharedPreferences prefs) {
        return prefs.getBoolean("show_suggestions", true);
    }
}
