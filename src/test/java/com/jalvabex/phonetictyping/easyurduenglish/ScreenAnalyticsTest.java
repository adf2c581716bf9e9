package com.jalvabex.phonetictyping.easyurduenglish;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import app.voicenotes.core.model.HistoryRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ScreenAnalyticsTest {

    private static void assertLogsViewItem(String name, Class<? extends Activity> screen, Intent intent) {
        Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup();
        assertTrue(name, ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .anyMatch(log -> log.msg.equals("view_item Bundle[{item_name=" + name + "}]")));
    }

    @Test
    public void eachScreenLogsItsViewItem() {
        ScreenTestSupport.setKeyboard(false, false);
        assertLogsViewItem("Splash Screen", SplashActivity.class, new Intent());
        assertLogsViewItem("Setup Screen", KeyboardSetupActivity.class, new Intent());
        ScreenTestSupport.setKeyboard(true, true);
        assertLogsViewItem("Main Screen", MainActivity.class, new Intent());
        assertLogsViewItem("Settings Screen", KeyboardSettingsActivity.class, new Intent());
        assertLogsViewItem("Theme Screen", KeyboardThemeActivity.class, new Intent());
        assertLogsViewItem("About Screen", AboutActivity.class, new Intent());
        assertLogsViewItem("Voice Note Screen", SpeechNoteActivity.class, new Intent());
        assertLogsViewItem("Language Selection Screen", LanguageSelectionActivity.class, new Intent());
        assertLogsViewItem("Note History Screen", SpeechNoteHistoryActivity.class, new Intent());
        HistoryRecord record = new HistoryRecord();
        record.setNote("Salam");
        assertLogsViewItem("Note Detail Screen", SpeechNoteDetailActivity.class, new Intent().putExtra("record", record));
    }
}
