/*
 * Robolectric tests for the voice-note screen, built with VoiceNotesTestBase helpers such as
 * openVoiceNote, click, view, dictate, idle, ttsReady and saveNote. One test walks dictation from
 * the permission request to the recognizer and into the note at the cursor. Others cover auto
 * speak and its stored switch, copy, paste and clear with their toasts, and sharing where every
 * second share waits on an interstitial. The last checks the title dialog and the HistoryRecord it
 * stores. Results are read from shadows: started intents, toasts, the clipboard, the speech
 * engine, and the records loaded back.
 */
package com.jalvabex.phonetictyping.easyurduenglish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.widget.EditText;
import android.widget.ImageView;

import app.voicenotes.core.model.HistoryRecord;
import app.voicenotes.core.prefs.AppPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public class SpeechNoteActivityTest extends VoiceNotesTestBase {

    /**
     * Every check of dictated, pasted or cleared text reads this editor.
     */
    private static EditText note(Activity activity) {
        return (EditText) view(activity, R.id.message_edtxtv);
    }

    @Test
    public void micAsksForRecordAudioThenInsertsEachPhraseAtTheCursor() {
        SpeechNoteActivity activity = openVoiceNote();
        // Before permission is granted, the tap asks for RECORD_AUDIO and also starts an activity
        // for result under 1033, the same code later passed to onRequestPermissionsResult.
        click(activity, "14");
        ShadowActivity screen = shadowOf(activity);
        assertEquals(Manifest.permission.RECORD_AUDIO, screen.getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(1033, screen.getNextStartedActivityForResult().requestCode);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // After the grant is delivered, the recognizer intent goes out under 1220 with language
        // ur-PK.
        activity.onRequestPermissionsResult(1033, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult request = screen.getNextStartedActivityForResult();
        assertEquals(1220, request.requestCode);
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.intent.getAction());
        assertEquals("ur-PK", request.intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        // Of the two candidates, only the first one, "salam", goes into the note.
        screen.receiveResult(request.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("salam", "slam"))));
        assertEquals("salam", note(activity).getText().toString());

        // A second phrase is joined with a space ("salam" plus "dunya" gives "salam dunya"), while
        // a cancelled result changes nothing.
        dictate(activity, Activity.RESULT_OK, "dunya");
        dictate(activity, Activity.RESULT_CANCELED, "ignored");
        assertEquals("salam dunya", note(activity).getText().toString());
        // With the cursor at 0 the phrase goes in before the text with no separator: "aao" plus
        // "salam dunya" gives "aaosalam dunya".
        note(activity).setSelection(0);
        dictate(activity, Activity.RESULT_OK, "aao");
        assertEquals("aaosalam dunya", note(activity).getText().toString());
    }

    @Test
    public void autoSpeakSpeaksEachPhraseUntilTheSpeakerIsTurnedOff() {
        SpeechNoteActivity activity = openVoiceNote();
        // Auto speak starts on, so a dictated phrase is spoken right away in the ur-PK locale.
        TextToSpeech tts = ttsReady();
        dictate(activity, Activity.RESULT_OK, "salam");
        assertEquals("salam", shadowOf(tts).getLastSpokenText());
        assertEquals(new Locale("ur", "PK"), shadowOf(tts).getCurrentLanguage());

        // With EngineTts.speaking true, the speaker toggle must stop the engine, store
        // is_auto_speak false and show the mute icon.
        EngineTts.speaking = true;
        click(activity, "13");
        assertTrue(shadowOf(tts).isStopped());
        assertFalse(AppPreferences.getInstance().getBoolean("is_auto_speak", true));
        ImageView speaker = (ImageView) view(activity, R.id.speaker_imgv);
        assertEquals(R.drawable.ic_speaker_mute, shadowOf(speaker.getDrawable()).getCreatedFromResId());
        // With auto speak off, a new phrase is not spoken, so the spoken list stays at one entry.
        EngineTts.speaking = false;
        dictate(activity, Activity.RESULT_OK, "dunya");
        assertEquals(1, shadowOf(tts).getSpokenTextList().size());

        // A new instance reads the stored switch and shows the mute icon from the start.
        SpeechNoteActivity again = Robolectric.buildActivity(SpeechNoteActivity.class).setup().get();
        speaker = (ImageView) view(again, R.id.speaker_imgv);
        assertEquals(R.drawable.ic_speaker_mute, shadowOf(speaker.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void copyPasteAndClearWithTheirMessages() {
        SpeechNoteActivity activity = openVoiceNote();
        // Pasting an empty clipboard only toasts; a note of spaces counts as empty when copying.
        click(activity, "2");
        assertEquals("No data in Clipboard", ShadowToast.getTextOfLatestToast());
        note(activity).setText("  ");
        click(activity, "3");
        assertEquals("Please first speak/write message to copy", ShadowToast.getTextOfLatestToast());

        note(activity).setText("salam");
        click(activity, "3");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("salam", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Clear empties the note; a later paste then puts the clipboard text in.
        click(activity, "4");
        assertEquals("", note(activity).getText().toString());
        clipboard.setPrimaryClip(ClipData.newPlainText("x", "dunya"));
        click(activity, "2");
        assertEquals("dunya", note(activity).getText().toString());
    }

    @Test
    public void everySecondShareWaitsForTheInterstitial() {
        SpeechNoteActivity activity = openVoiceNote();
        // Sharing an empty note only toasts and starts nothing.
        click(activity, "5");
        assertEquals("Please first speak/write message to share", ShadowToast.getTextOfLatestToast());
        note(activity).setText("salam");

        // The first share starts after a 300 ms delay, aimed at a messaging app's package and
        // carrying the note, and leaves an interstitial loaded.
        click(activity, "5");
        idle(300);
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals("salam", sent.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(activity.admobAd.hasInterstitialAd());

        // The second share uses up the interstitial: nothing starts at once, and after 300 ms a
        // chooser wraps the note text.
        click(activity, "12");
        assertFalse(activity.admobAd.hasInterstitialAd());
        assertNull(shadowOf(activity).getNextStartedActivity());
        idle(300);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("salam", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        // checkActivities(true) makes intents with no handler fail, so the mail share ends in the
        // not-installed toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(activity, "11");
        idle(300);
        assertEquals("Gmail is not installed on your device.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveChecksTheNoteAndItsTitle() {
        // A note titled "Greeting" is saved first so the duplicate-title check has something to
        // match.
        saveNote("Greeting", "salam");
        SpeechNoteActivity activity = openVoiceNote();
        view(activity, R.id.save_update_txtv).performClick();
        assertEquals("Note cannot be empty", ShadowToast.getTextOfLatestToast());

        // A note with content opens the title dialog, where an empty title sets an error on the
        // field.
        note(activity).setText(" aap kaise hain ");
        view(activity, R.id.save_update_txtv).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText title = dialog.findViewById(R.id.input_edtxtv);
        dialog.findViewById(R.id.positive_btn).performClick();
        assertEquals(activity.getString(R.string.error_empty_title), title.getError().toString());
        // "GREETING" clashes with the saved "Greeting", so titles are compared without case, and
        // the dialog stays open.
        title.setText("GREETING");
        dialog.findViewById(R.id.positive_btn).performClick();
        assertEquals(activity.getString(R.string.error_same_title), title.getError().toString());
        assertTrue(dialog.isShowing());

        title.setText("Question");
        dialog.findViewById(R.id.positive_btn).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(activity.getString(R.string.note_saved), ShadowToast.getTextOfLatestToast());
        HistoryRecord saved = HistoryRecord.loadAll().get(0);
        assertEquals("Question", saved.getTitle());
        // The stored note is trimmed (" aap kaise hain " becomes "aap kaise hain"), tagged "ur",
        // and time-stamped in the form yyyy-MM-dd HH:mm:ss.
        assertEquals("aap kaise hain", saved.getNote());
        assertEquals("ur", saved.getLanguage().getLanguageCode());
        assertTrue(saved.getDateTime().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
    }
}
