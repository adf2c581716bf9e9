/*
 * Base class for the voice-note screen tests. It runs them under Robolectric with a text-to-speech
 * shadow that can report speaking, and before each test it clears app singletons that would
 * otherwise carry state across tests. Its static helpers advance the main looper, answer the
 * speech engine's init, click views by tag, follow started intents into built activities, feed a
 * recognizer result through the activity-result path and store notes directly. Tests usually open
 * a screen with openVoiceNote or next, act on its views, then call idle so posted work runs before
 * they assert.
 */
package com.jalvabex.phonetictyping.easyurduenglish;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.view.View;

import app.language.model.Language;
import app.speech.TextSpeaker;
import app.voicenotes.core.model.HistoryRecord;

import com.jalvabex.phonetictyping.helper.VoiceNotesDatabase;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/**
 * Shared start for the voice-note tests: fresh app singletons, Urdu and US English text-to-speech,
 * and the screens opened as the app opens them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = VoiceNotesTestBase.EngineTts.class)
public abstract class VoiceNotesTestBase {

    /**
     * Robolectric's text-to-speech shadow plus the engine's "speaking" state, which it lacks.
     */
    @Implements(TextToSpeech.class)
    public static class EngineTts extends ShadowTextToSpeech {
        /**
         * Static, so one assignment makes every shadowed engine report speaking. freshStart sets
         * it back to false before each test.
         */
        static boolean speaking;

        @Implementation
        protected boolean isSpeaking() {
            return speaking;
        }
    }

    @Before
    public void freshStart() {
        // The app's singletons outlive a test in Robolectric's shared sandbox.
        ScreenTestSupport.resetPrefs();
        ReflectionHelpers.setStaticField(VoiceNotesDatabase.class, "instance", null);
        // TextSpeaker keeps its engine state in private fields. Reflection resets them to not
        // ready, not busy, no locale and language unsupported.
        ReflectionHelpers.setField(TextSpeaker.getInstance(), "ready", false);
        ReflectionHelpers.setField(TextSpeaker.getInstance(), "busy", false);
        ReflectionHelpers.setField(TextSpeaker.getInstance(), "locale", null);
        ReflectionHelpers.setField(TextSpeaker.getInstance(), "languageSupported", false);
        EngineTts.speaking = false;
        // Urdu (Pakistan) and US English are registered as languages the shadow engine reports as
        // available.
        ShadowTextToSpeech.addLanguageAvailability(new Locale("ur", "PK"));
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
    }

    /**
     * Runs the main-looper tasks that fall due within the given time. idle(0) runs only what is
     * due now, so work posted with a delay needs a larger value.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Answers the text-to-speech engine's start, as the engine does once bound.
     */
    static TextToSpeech ttsReady() {
        // Uses the last engine created, so call this only after the screen under test has built
        // its TextToSpeech. Reporting SUCCESS to its init listener stands in for the engine
        // binding.
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return tts;
    }

    static View view(Activity activity, int id) {
        return activity.findViewById(id);
    }

    static void click(Activity activity, String tag) {
        // The view is found by tag from the window's decor view. A tag that matches no view gives
        // a NullPointerException.
        activity.getWindow().getDecorView().findViewWithTag(tag).performClick();
        idle(0);
    }

    /**
     * The screen that from started last, built and shown from its intent.
     */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent;
        // Skips started intents until one names the wanted screen. If none does, the queue
        // empties, and the null intent throws inside the loop condition, failing the test.
        do {
            intent = shadowOf(from).getNextStartedActivity();
        } while (!intent.getComponent().getClassName().equals(screen.getName()));
        // Leaves this activity's started queue empty, so a later next call on it sees only screens
        // started after this point.
        while (shadowOf(from).getNextStartedActivity() != null) {
            // Drops what was started before, such as home's setup check.
        }
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle(0);
        return activity;
    }

    static SpeechNoteActivity openVoiceNote() {
        // Home is built fresh on each call, and a click on its speech-to-text entry is what starts
        // SpeechNoteActivity.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.speech_to_text_ll).performClick();
        return next(home, SpeechNoteActivity.class);
    }

    /**
     * One phrase through the mic, answered with resultCode and the phrase as first match.
     */
    static void dictate(Activity activity, int resultCode, String phrase) {
        // RECORD_AUDIO is granted before the mic click, so the mic path runs with the permission
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        click(activity, "14");
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // The phrase is the first of two candidates, so a screen that takes the top match receives
        // exactly the phrase.
        Intent result = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList(phrase, "other")));
        shadowOf(activity).receiveResult(request.intent, resultCode, result);
        idle(0);
    }

    /**
     * Stores a note directly through HistoryRecord, without any screen, as Urdu with id 99 and a
     * fixed date and time. It returns the first record that loadAll reads back after the save.
     */
    static HistoryRecord saveNote(String title, String text) {
        Language urdu = new Language();
        urdu.setLanguageId(99);
        urdu.setLanguageCode("ur");
        urdu.setCountryCode("PK");
        urdu.setFlag("fl_pk");
        urdu.setLanguage("Urdu");
        HistoryRecord record = new HistoryRecord();
        record.setLanguage(urdu);
        record.setTitle(title);
        record.setNote(text);
        record.setDateTime("2024-05-01 10:00:00");
        record.save();
        return HistoryRecord.loadAll().get(0);
    }
}
