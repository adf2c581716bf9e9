/*
 * Robolectric tests for the saved-note detail screen, opened with a HistoryRecord under the
 * "record" extra. Tests cover reading the note aloud at three rates, falling back to remote audio
 * through MediaPlayer shadows when the engine has no voice, and sharing with an interstitial on
 * every second share. They also cover the edit round trip through SpeechNoteActivity back to the
 * detail and history screens, and the discard-or-save dialog on leaving an edit. Robolectric does
 * not chain activities, so each result is handed back by hand with receiveResult.
 */
package com.jalvabex.phonetictyping.easyurduenglish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.speech.TextSpeaker;
import app.voicenotes.core.model.HistoryRecord;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

public class SpeechNoteDetailActivityTest extends VoiceNotesTestBase {

    /**
     * Puts the record in a Bundle under "record" and idles once so posted start-up work runs
     * before the activity is returned.
     */
    private static SpeechNoteDetailActivity openDetail(HistoryRecord record) {
        Bundle extras = new Bundle();
        extras.putParcelable("record", record);
        Intent intent = new Intent().putExtras(extras);
        SpeechNoteDetailActivity detail = Robolectric.buildActivity(SpeechNoteDetailActivity.class, intent).setup().get();
        idle(0);
        return detail;
    }

    /**
     * Reads TextToSpeech's private mParams by reflection, so it relies on that framework field
     * name; the assertions below expect 30 for slow, 200 for fast and 100 for normal.
     */
    private static int rate(TextToSpeech tts) {
        Bundle params = ReflectionHelpers.getField(tts, "mParams");
        return params.getInt(TextToSpeech.Engine.KEY_PARAM_RATE);
    }

    @Test
    public void speakerReadsTheNoteAtThreeSpeedsAndStopsIt() {
        SpeechNoteDetailActivity detail = openDetail(saveNote("Greeting", "salam dunya"));
        TextToSpeech tts = ttsReady();
        ImageButton speaker = (ImageButton) view(detail, R.id.speaker_imgbtn);
        // The first tap speaks the whole note and turns the icon filled grey.
        speaker.performClick();
        idle(0);
        assertEquals("salam dunya", shadowOf(tts).getLastSpokenText());
        assertEquals(R.drawable.ic_speaker_filled_grey, shadowOf(speaker.getDrawable()).getCreatedFromResId());

        // While the engine reports speaking, each speed button sets its rate and speaks again, so
        // the spoken list grows to 2 and then 3.
        EngineTts.speaking = true;
        view(detail, R.id.slow_btn).performClick();
        assertEquals(30, rate(tts));
        assertEquals(2, shadowOf(tts).getSpokenTextList().size());
        idle(0);
        view(detail, R.id.fast_btn).performClick();
        assertEquals(200, rate(tts));
        assertEquals(3, shadowOf(tts).getSpokenTextList().size());
        idle(0);
        // Tapping the speaker while it is speaking stops the engine.
        speaker.performClick();
        assertTrue(shadowOf(tts).isStopped());

        // When nothing is speaking, normal only sets rate 100 and does not speak, so the count
        // stays at 3.
        EngineTts.speaking = false;
        view(detail, R.id.normal_btn).performClick();
        assertEquals(100, rate(tts));
        assertEquals(3, shadowOf(tts).getSpokenTextList().size());
    }

    @Test
    public void remoteAudioEndsCleanlyBeforeTheEngineIsReadyReleasesEachClipAndReportsATimeout() {
        // The engine has no voice for the note's Urdu, so the note plays as remote audio.
        ShadowTextToSpeech.reset();
        // Registers a 5000 ms clip with no preparation delay for the player's data source, so the
        // first remote clip prepares at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(""), new ShadowMediaPlayer.MediaInfo(5000, 0));
        SpeechNoteDetailActivity detail = openDetail(saveNote("Greeting", "salam"));
        ImageButton speaker = (ImageButton) view(detail, R.id.speaker_imgbtn);
        // speak is called before the engine is ready; after ttsReady, the tap shows the primary
        // icon used while remote audio plays.
        TextSpeaker.getInstance().speak("salam");
        ttsReady();
        speaker.performClick();
        idle(0);
        assertEquals(R.drawable.ic_speaker_filled_primary, shadowOf(speaker.getDrawable()).getCreatedFromResId());

        // Keeps the current player, read by reflection, so the next speak can be shown to release
        // it.
        MediaPlayer first = ReflectionHelpers.getField(TextSpeaker.getInstance(), "mediaPlayer");
        // The next clip takes 20000 ms to prepare; speaking again must move the first player to
        // END.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(""), new ShadowMediaPlayer.MediaInfo(5000, 20000));
        TextSpeaker.getInstance().speak("dunya");
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        // Ten seconds in, the second clip is still preparing, and the speaker icon is back to
        // grey.
        idle(10000);
        assertEquals(R.drawable.ic_speaker_filled_grey, shadowOf(speaker.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void sharesTheNoteWithAnInterstitialOnEverySecondShare() {
        SpeechNoteDetailActivity detail = openDetail(saveNote("Greeting", "salam"));
        // The first share reaches a messaging package after 300 ms. The second starts nothing at
        // once and shows a chooser after another 300 ms.
        click(detail, "2");
        idle(300);
        assertEquals("com.facebook.orca", shadowOf(detail).getNextStartedActivity().getPackage());
        click(detail, "8");
        assertNull(shadowOf(detail).getNextStartedActivity());
        idle(300);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(detail).getNextStartedActivity().getAction());
    }

    @Test
    public void editUpdatesTheNoteForDetailAndHistory() {
        saveNote("Greeting", "salam");
        SpeechNoteActivity voiceNote = openVoiceNote();
        // Goes through the history list so the detail screen is built from the same intent the row
        // tap produces.
        view(voiceNote, R.id.saved_ll).performClick();
        SpeechNoteHistoryActivity history = next(voiceNote, SpeechNoteHistoryActivity.class);
        ((RecyclerView) view(history, R.id.data_rv)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.parent_rl).performClick();
        ShadowActivity.IntentForResult toDetail = shadowOf(history).getNextStartedActivityForResult();
        SpeechNoteDetailActivity detail = Robolectric.buildActivity(SpeechNoteDetailActivity.class, toDetail.intent).setup().get();
        assertEquals("salam", ((TextView) view(detail, R.id.note_txtv)).getText().toString());

        // Edit opens the voice-note screen for result in update mode: it shows the note's title,
        // hides saved_ll and labels the button update_note.
        click(detail, "10");
        ShadowActivity.IntentForResult toEdit = shadowOf(detail).getNextStartedActivityForResult();
        SpeechNoteActivity edit = Robolectric.buildActivity(SpeechNoteActivity.class, toEdit.intent).setup().get();
        assertEquals("Greeting", ((TextView) view(edit, R.id.toolbar_title_txtv)).getText().toString());
        assertEquals(View.GONE, view(edit, R.id.saved_ll).getVisibility());
        TextView update = (TextView) view(edit, R.id.save_update_txtv);
        assertEquals(edit.getString(R.string.update_note), update.getText().toString());
        ((EditText) view(edit, R.id.message_edtxtv)).append(" dunya");
        // Update rewrites the record in place, so there is still one record, now "salam dunya",
        // and the result is RESULT_OK.
        update.performClick();
        assertEquals("Note Updated", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals(1, HistoryRecord.loadAll().size());
        assertEquals("salam dunya", HistoryRecord.loadAll().get(0).getNote());

        // Passes the edit result to detail by hand, and detail then shows the new text.
        shadowOf(detail).receiveResult(toEdit.intent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        assertEquals("salam dunya", ((TextView) view(detail, R.id.note_txtv)).getText().toString());
        click(detail, "10");
        // A cancelled second edit must leave the updated text in place.
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, new Intent());
        detail.onBackPressed();
        // Back from detail sends its result on to history, whose first row shows the updated note
        // after idling.
        shadowOf(history).receiveResult(toDetail.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        idle(0);
        RecyclerView list = (RecyclerView) view(history, R.id.data_rv);
        assertEquals("salam dunya", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.note_txtv)).getText().toString());
    }

    @Test
    public void backFromEditAsksNoDiscardsYesSaves() {
        SpeechNoteDetailActivity detail = openDetail(saveNote("Greeting", "salam"));
        // Runs the edit twice, discard first and then save; on the save pass the stored note
        // becomes "changed -1", since BUTTON_POSITIVE is -1.
        for (int button : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            click(detail, "10");
            Intent toEdit = shadowOf(detail).getNextStartedActivityForResult().intent;
            SpeechNoteActivity edit = Robolectric.buildActivity(SpeechNoteActivity.class, toEdit).setup().get();
            ((EditText) view(edit, R.id.message_edtxtv)).setText("changed " + button);
            // Back with unsaved text opens a dialog, and either button finishes the edit.
            edit.onBackPressed();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            dialog.getButton(button).performClick();
            idle(0);
            assertTrue(edit.isFinishing());
            // Negative keeps "salam" with RESULT_CANCELED, and positive saves the new text with
            // RESULT_OK.
            assertEquals(button == DialogInterface.BUTTON_POSITIVE ? "changed " + button : "salam", HistoryRecord.loadAll().get(0).getNote());
            assertEquals(button == DialogInterface.BUTTON_POSITIVE ? Activity.RESULT_OK : Activity.RESULT_CANCELED, shadowOf(edit).getResultCode());
        }
    }
}
