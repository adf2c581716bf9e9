package com.jalvabex.phonetictyping.easyurduenglish;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.voicenotes.core.prefs.AppPreferences;

import com.jalvabex.phonetictyping.keyboard.LatinIME;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;

/** What the app-screen tests share: a fresh preference file, the keyboard's state, dialogs. */
final class ScreenTestSupport {

    /** AppPreferences keeps the first Global's file; each test starts from its own. */
    static void resetPrefs() {
        // The field name must match AppPreferences' static field. If that field is renamed, this
        // fails at run time.
        ReflectionHelpers.setStaticField(AppPreferences.class, "instance", null);
    }

    /** Sets the keyboard enabled (in the enabled list) and selected (the default input method). */
    static void setKeyboard(boolean enabled, boolean selected) {
        Context app = RuntimeEnvironment.getApplication();
        // The entry names this package and LatinIME, the same component that is written as the
        // default below.
        InputMethodInfo ime = new InputMethodInfo(app.getPackageName(), LatinIME.class.getName(), "Urdu", null);
        shadowOf(app.getSystemService(InputMethodManager.class)).setEnabledInputMethodInfoList(
                enabled ? Collections.singletonList(ime) : Collections.emptyList());
        // "Not selected" means another input method is set as the default, not an empty setting.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, selected
                ? new ComponentName(app, LatinIME.class).flattenToString() : "com.android.inputmethod.latin/.LatinIME");
    }

    static AlertDialog latestDialog() {
        // Returns null when no dialog has been shown yet. The cast fails if the latest dialog is
        // not an appcompat AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Clicks a dialog button; the dialog hands the click on through the main looper. */
    static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Clicks the view that shows the given text (a button the code reaches by android:onClick). */
    static void clickText(Activity activity, int textId) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(textId), View.FIND_VIEWS_WITH_TEXT);
        // The match is a case-insensitive "contains", and only the first hit is clicked. If no
        // view shows the text, get(0) throws.
        found.get(0).performClick();
    }

    /** Clicks a toolbar's navigation (back) button. */
    static void clickNavigation(ViewGroup toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // Every ImageButton child is clicked, so any other image button in the toolbar would
            // be clicked too.
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
    }
}
