/*
 * Drives the saved-notes history screen through its real entry path. Three notes are stored, the
 * voice-note screen is opened from home, and its saved button starts the history list. The helpers
 * reach a row's views by adapter position, so every row a test uses must already be laid out in
 * the RecyclerView. The single test moves the selection from one checked row to select-all and
 * back. It then confirms deletes through the dialog, checking both the list and HistoryRecord
 * storage, until the empty-state text shows.
 */
package com.jalvabex.phonetictyping.easyurduenglish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.voicenotes.core.model.HistoryRecord;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class SpeechNoteHistoryActivityTest extends VoiceNotesTestBase {

    /**
     * Throws a NullPointerException when the position has no bound view holder, as happens for a
     * row that is not laid out.
     */
    private static View row(SpeechNoteHistoryActivity history, int position) {
        return ((RecyclerView) view(history, R.id.data_rv)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String title(SpeechNoteHistoryActivity history, int position) {
        return ((TextView) row(history, position).findViewById(R.id.title_txtv)).getText().toString();
    }

    private static void check(SpeechNoteHistoryActivity history, int position) {
        row(history, position).findViewById(R.id.select_chkbox).performClick();
    }

    /**
     * Opens the confirmation dialog from the delete bar and presses the given button. Idling the
     * main looper afterwards lets the deletion and the list refresh run before the caller asserts.
     */
    private static void answerDelete(SpeechNoteHistoryActivity history, int button) {
        view(history, R.id.delete_rl).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle(0);
    }

    @Test
    public void listsNotesNewestFirstAndDeletesTheCheckedOnes() {
        saveNote("First", "ek");
        saveNote("Second", "do");
        saveNote("Third", "teen");
        SpeechNoteActivity voiceNote = openVoiceNote();
        view(voiceNote, R.id.saved_ll).performClick();
        SpeechNoteHistoryActivity history = next(voiceNote, SpeechNoteHistoryActivity.class);
        // The notes were saved as First, Second, Third, so Third at position 0 and First at
        // position 2 show that the latest save is listed on top.
        assertEquals("Third", title(history, 0));
        assertEquals("teen", ((TextView) row(history, 0).findViewById(R.id.note_txtv)).getText().toString());
        assertEquals("First", title(history, 2));
        assertEquals(View.GONE, view(history, R.id.tv_no_record).getVisibility());
        assertEquals(View.GONE, view(history, R.id.delete_rl).getVisibility());

        // The delete bar stays hidden until a row is checked. Checking one row out of three leaves
        // select-all unchecked.
        CheckBox selectAll = (CheckBox) view(history, R.id.select_all_chkbox);
        check(history, 0);
        assertEquals(View.VISIBLE, view(history, R.id.delete_rl).getVisibility());
        assertFalse(selectAll.isChecked());
        selectAll.performClick();
        idle(0);
        assertTrue(((CheckBox) row(history, 2).findViewById(R.id.select_chkbox)).isChecked());
        // A second select-all click clears every row, so nothing is selected and the delete bar
        // hides again.
        selectAll.performClick();
        idle(0);
        assertEquals(View.GONE, view(history, R.id.delete_rl).getVisibility());

        // Positions 0 and 2 hold Third and First, so a confirmed delete leaves only Second. The
        // cancelled attempt before it must leave all three stored.
        check(history, 0);
        check(history, 2);
        answerDelete(history, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(3, HistoryRecord.loadAll().size());
        answerDelete(history, DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, ((RecyclerView) view(history, R.id.data_rv)).getAdapter().getItemCount());
        assertEquals("Second", HistoryRecord.loadAll().get(0).getTitle());

        // Select-all over the one remaining row, followed by a confirmed delete, empties the list
        // and reveals the no-record text.
        selectAll.performClick();
        answerDelete(history, DialogInterface.BUTTON_POSITIVE);
        assertEquals(View.VISIBLE, view(history, R.id.tv_no_record).getVisibility());
    }
}
