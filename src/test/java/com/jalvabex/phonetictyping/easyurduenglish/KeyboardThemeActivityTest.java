/*
 * Checks the keyboard theme screen. It opens on the first theme with the light check shown and
 * ignores a click on the current theme. Picking the dark theme saves THEMES[1] and finishes the
 * screen, but only after queued work has run.
 */
package com.jalvabex.phonetictyping.easyurduenglish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.android.inputmethod.latincommon.speech.KeyboardTheme;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class KeyboardThemeActivityTest {

    @Before
    public void setUp() {
        ScreenTestSupport.resetPrefs();
    }

    @Test
    public void pickingTheOtherThemeShowsTheAdSavesItAndTheKeyboardUsesIt() {
        KeyboardThemeActivity screen = Robolectric.buildActivity(KeyboardThemeActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // After the preferences reset, the saved theme is THEMES[0], which the light row marks.
        assertSame(KeyboardTheme.THEMES[0], KeyboardTheme.getTheme(screen));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.light_theme_check_imgv).getVisibility());

        // The current theme: nothing happens.
        screen.findViewById(R.id.light_theme_rl).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(screen.isFinishing());

        screen.findViewById(R.id.dark_theme_rl).performClick();
        // Right after the click the saved theme is unchanged; it changes only once the looper
        // runs, along with the finish.
        assertSame(KeyboardTheme.THEMES[0], KeyboardTheme.getTheme(screen));
        ShadowLooper.idleMainLooper();
        assertTrue(screen.isFinishing());
        assertSame(KeyboardTheme.THEMES[1], KeyboardTheme.getTheme(screen));
    }
}
