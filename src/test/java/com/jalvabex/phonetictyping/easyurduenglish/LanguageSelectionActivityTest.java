/*
 * Tests for the language selection screen, built on VoiceNotesTestBase's view, click and idle
 * helpers. They cover the list's order with recent picks first, the stored language settings,
 * search from the toolbar, passing a pick back to the voice note screen, and where
 * DividerItemDecoration draws. AsyncTask work runs inline, so the list is filled when setup
 * returns. Rows are bound by calling the screen's adapter directly, so every item is seen whether
 * or not it would fit on screen.
 */
package com.jalvabex.phonetictyping.easyurduenglish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.voicenotes.core.prefs.AppPreferences;

import com.jalvabex.phonetictyping.helper.DividerItemDecoration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class LanguageSelectionActivityTest extends VoiceNotesTestBase {

    /**
     * The list's order when there are no recent picks yet.
     */
    private static final List<String> ALL = Arrays.asList("Urdu", "English (United States)",
            "English (United Kingdom)", "Arabic", "Hindi", "French", "German");

    @Before
    public void loadInline() {
        // The list loads in an AsyncTask; here it runs at once.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private static LanguageSelectionActivity openSelection() {
        LanguageSelectionActivity selection = Robolectric.buildActivity(LanguageSelectionActivity.class).setup().get();
        // idle(0) runs the work that setup posted before any rows are read.
        idle(0);
        return selection;
    }

    /**
     * The row views of the list, each bound by the screen's adapter.
     */
    private static List<View> rows(Activity selection) {
        RecyclerView list = (RecyclerView) view(selection, R.id.data_rv);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // View type 0 is used for every row, and each holder is new, so each row view shows
            // only its own position.
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(holder, i);
            rows.add(holder.itemView);
        }
        return rows;
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.name_txtv)).getText().toString();
    }

    /**
     * Each pick opens a fresh screen, clicks the row with that name and expects the screen to
     * finish. If no row matches, the screen stays open and the assertion fails.
     */
    private static void pick(String language) {
        Activity selection = openSelection();
        for (View row : rows(selection)) {
            if (name(row).equals(language)) {
                row.performClick();
                break;
            }
        }
        assertTrue(selection.isFinishing());
    }

    @Test
    public void recentPicksComeFirstNewestFirstAtMostFive() {
        List<String> names = new ArrayList<>();
        for (View row : rows(openSelection())) {
            names.add(name(row));
        }
        assertEquals(ALL, names);

        // A repeated pick keeps its place and only the newest five are kept. Arabic, Hindi,
        // French, German and UK give [UK, German, French, Hindi, Arabic]; Hindi again changes
        // nothing; US then pushes Arabic out.
        for (String language : new String[]{"Arabic", "Hindi", "French", "German", "English (United Kingdom)", "Hindi", "English (United States)"}) {
            pick(language);
        }
        List<View> rows = rows(openSelection());
        names.clear();
        for (View row : rows) {
            names.add(name(row));
        }
        List<String> expected = new ArrayList<>(Arrays.asList("English (United States)", "English (United Kingdom)", "German", "French", "Hindi"));
        expected.addAll(ALL);
        assertEquals(expected, names);
        // Only the row of the last pick, English (United States), shows the selected mark.
        assertEquals(View.VISIBLE, rows.get(0).findViewById(R.id.selected_imgv).getVisibility());
        assertEquals(View.INVISIBLE, rows.get(1).findViewById(R.id.selected_imgv).getVisibility());
        HashMap<String, String> stored = AppPreferences.getInstance().getLanguageSettings();
        assertEquals(Arrays.asList("1", "en", "US", "fl_us", "English (United States)"), Arrays.asList(
                stored.get("lang_id"), stored.get("lang_code"), stored.get("country_code"), stored.get("flag"), stored.get("language")));
    }

    @Test
    public void searchFiltersByNameAndPicksFromTheResults() throws InterruptedException {
        LanguageSelectionActivity selection = openSelection();
        Toolbar toolbar = (Toolbar) view(selection, R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        search.setQuery("english", false);
        ListView results = (ListView) view(selection, R.id.records_lv);
        // Results arrive while the test sleeps in real time, so the loop checks up to 200 times,
        // 10 ms apart, until the list has rows.
        for (int i = 0; i < 200 && results.getAdapter().getCount() == 0; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // Lets delayed main-looper work run before the list's visibility is read.
        idle(100);
        assertEquals(View.VISIBLE, results.getVisibility());
        // "english" matches both English names, with United Kingdom second at index 1.
        assertEquals(2, results.getAdapter().getCount());
        View row = results.getAdapter().getView(1, null, results);
        assertEquals("English (United Kingdom)", name(row));

        row.performClick();
        assertTrue(selection.isFinishing());
        // A pick from the search results is stored the same way as a list pick, in separate
        // lang_code and country_code strings.
        assertEquals("en", AppPreferences.getInstance().getString("lang_code", ""));
        assertEquals("GB", AppPreferences.getInstance().getString("country_code", ""));
    }

    @Test
    public void aPickShowsOnTheVoiceNoteAndClearsItsText() {
        SpeechNoteActivity voiceNote = openVoiceNote();
        TextView language = (TextView) view(voiceNote, R.id.language_txtv);
        assertEquals("Urdu", language.getText().toString());
        ((TextView) view(voiceNote, R.id.message_edtxtv)).setText("salam");
        // The click starts the language screen for a result, with request code 1221.
        click(voiceNote, "1");
        ShadowActivity.IntentForResult request = shadowOf(voiceNote).getNextStartedActivityForResult();
        assertEquals(1221, request.requestCode);

        // The selection screen is built from the intent the voice note sent, so it sees whatever
        // that request carried.
        LanguageSelectionActivity selection = Robolectric.buildActivity(LanguageSelectionActivity.class, request.intent).setup().get();
        idle(0);
        // Row 1 is English (United States) in the list's default order; the voice note then shows
        // only "English".
        rows(selection).get(1).performClick();
        // The result is handed back by hand, the way it would arrive from the finished screen.
        shadowOf(voiceNote).receiveResult(request.intent, shadowOf(selection).getResultCode(), shadowOf(selection).getResultIntent());
        assertEquals("English", language.getText().toString());
        // Changing the language clears the typed text.
        assertEquals("", ((TextView) view(voiceNote, R.id.message_edtxtv)).getText().toString());
    }

    /**
     * Lays out three 50 px rows with 4 px margins, as the screen's list with its divider, once
     * down and once across, and returns where the divider before the second row was drawn and
     * the space that row was given with its margins.
     */
    private static Rect[] dividerBeforeSecondRow(int orientation) {
        // Collects the bounds of each divider draw, in draw order.
        List<Rect> drawn = new ArrayList<>();
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(list.getContext(), orientation, false));
        // The drawable is 2 px each way, so the divider's thickness is known, and draw records its
        // bounds instead of painting.
        list.addItemDecoration(new DividerItemDecoration(new ColorDrawable() {
            @Override
            public int getIntrinsicHeight() {
                return 2;
            }

            @Override
            public int getIntrinsicWidth() {
                return 2;
            }

            @Override
            public void draw(Canvas canvas) {
                drawn.add(new Rect(getBounds()));
            }
        }, false, true));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // Each row is 50 px with 4 px margins on all sides, taking 58 px along the list.
                RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(50, 50);
                params.setMargins(4, 4, 4, 4);
                View row = new View(parent.getContext());
                row.setLayoutParams(params);
                return new RecyclerView.ViewHolder(row) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        });
        // An exact 300 by 300 size, so all three 58 px rows and their dividers fit and are laid
        // out.
        int size = View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY);
        list.measure(size, size);
        list.layout(0, 0, 300, 300);
        // Drawing on a bare canvas still runs the decoration, which fills drawn.
        list.draw(new Canvas());
        Rect space = new Rect();
        // The second row's bounds including its margins and the offsets the decoration added.
        list.getDecoratedBoundsWithMargins(list.getChildAt(1), space);
        // The first divider drawn is taken as the one before the second row.
        return new Rect[]{drawn.get(0), space};
    }

    @Test
    public void dividersFillTheGapLeftBeforeEachRow() {
        Rect[] down = dividerBeforeSecondRow(RecyclerView.VERTICAL);
        // Down the list, the divider spans the full 300 px width and sits 2 px tall at the top of
        // the second row's space.
        assertEquals(new Rect(0, down[1].top, 300, down[1].top + 2), down[0]);
        Rect[] across = dividerBeforeSecondRow(RecyclerView.HORIZONTAL);
        // Across, the same holds turned: the full 300 px height, 2 px wide at the second row's
        // left edge.
        assertEquals(new Rect(across[1].left, 0, across[1].left + 2, 300), across[0]);
    }
}
