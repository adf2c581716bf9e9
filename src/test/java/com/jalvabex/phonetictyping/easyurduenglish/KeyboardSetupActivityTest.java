/*
 * Walks the keyboard setup wizard through both of its steps under Robolectric. Step one opens the
 * input-method settings and keeps checking until the keyboard is enabled, then starts the wizard
 * again with step one ticked. Step two opens the picker; after the keyboard is selected and the
 * input-method-changed broadcast arrives, the wizard finishes and opens MainActivity with
 * show_exit_dialog set. ScreenTestSupport.setKeyboard changes the keyboard's state between these
 * checks.
 */
package com.jalvabex.phonetictyping.easyurduenglish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class KeyboardSetupActivityTest {

    @Before
    public void setUp() {
        ScreenTestSupport.resetPrefs();
    }

    @Test
    public void enableThenSelectLeadsHomeWithTheExitDialogArmed() {
        ScreenTestSupport.setKeyboard(false, false);
        ActivityController<KeyboardSetupActivity> controller = Robolectric.buildActivity(KeyboardSetupActivity.class).setup();
        KeyboardSetupActivity wizard = controller.get();
        Button stepOne = wizard.findViewById(R.id.step_one_btn);
        assertEquals(wizard.getString(R.string.enable_keyboard), stepOne.getText().toString());
        assertEquals(View.INVISIBLE, wizard.findViewById(R.id.step_one_tick_imgv).getVisibility());

        // Step one opens the input-method settings and watches for the keyboard to be enabled.
        stepOne.performClick();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(wizard).getNextStartedActivity().getAction());
        // After 200 ms with the keyboard not yet enabled, nothing new has started, so the wizard
        // is still waiting.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(wizard).getNextStartedActivity());
        ScreenTestSupport.setKeyboard(true, false);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        // Once the state changes, the next check after another 200 ms starts the wizard itself
        // again.
        Intent restart = shadowOf(wizard).getNextStartedActivity();
        assertEquals(KeyboardSetupActivity.class.getName(), restart.getComponent().getClassName());
        // Pausing and resuming makes the wizard read the state again, relabeling step one and
        // showing its tick.
        controller.pause().resume();
        assertEquals(wizard.getString(R.string.keyboard_enabled), stepOne.getText().toString());
        assertEquals(View.VISIBLE, wizard.findViewById(R.id.step_one_tick_imgv).getVisibility());

        // Step two opens the picker; once the keyboard is selected, home opens.
        wizard.findViewById(R.id.step_two_btn).performClick();
        ScreenTestSupport.setKeyboard(true, true);
        // The selection is reported by the input-method-changed broadcast, and the wizard acts on
        // it when the looper runs.
        wizard.sendBroadcast(new Intent(Intent.ACTION_INPUT_METHOD_CHANGED));
        ShadowLooper.idleMainLooper();
        assertTrue(wizard.isFinishing());
        Intent home = shadowOf(wizard).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // MainActivity is told through this extra to show its exit dialog.
        assertTrue(home.getBooleanExtra("show_exit_dialog", false));
    }
}
