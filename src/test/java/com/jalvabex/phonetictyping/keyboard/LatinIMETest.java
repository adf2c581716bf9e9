/*
 * Exercises LatinIME the way a host runs it. start builds the service and binds it to a text field
 * through a connection wrapper that records each key sent. It then gives the window a token,
 * creates the input view and shows the window. AppPreferences, the speech controller and the
 * layout cache are process-wide, so setUp resets them before each test. The tests drive the
 * keyboard with touch events at key centres, clicks on the tool strip and popups, and shadow
 * recognizer callbacks. They check the field's text, which views show, which services, activities
 * and broadcasts start, and which preferences the controller writes.
 */
package com.jalvabex.phonetictyping.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.inputmethodservice.InputMethodService;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.UserDictionary;
import android.speech.RecognitionService;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputMethodSubtype;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.viewpager.widget.ViewPager;

import app.callbacks.ItemActionListener;
import app.voicenotes.core.prefs.AppPreferences;

import com.android.inputmethod.keyboard.Keyboard;
import com.android.inputmethod.keyboard.KeyboardLayoutSet;
import com.android.inputmethod.keyboard.MainKeyboardView;
import com.android.inputmethod.latincommon.speech.SpeechKeyboardController;
import com.android.inputmethod.latincommon.theme.ThemeSettings;
import com.jalvabex.phonetictyping.easyurduenglish.KeyboardSettingsActivity;
import com.jalvabex.phonetictyping.easyurduenglish.R;
import com.jalvabex.phonetictyping.helper.WordsService;
import com.vanniktech.emoji.EmojiImageView;
import com.vanniktech.emoji.emoji.Emoji;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The keyboard as its manifest entry starts it, with an input connection to a text field. */
@RunWith(RobolectricTestRunner.class)
public class LatinIMETest {
    /**
     * Text of the emoji panel's button that the test finds and clicks once the subtype has changed
     * to ur_PK. Clicking it closes the panel.
     */
    private static final String URDU_LABEL = "\u0627\u200c\u0628\u200c\u067e";
    private final Application app = RuntimeEnvironment.getApplication();
    private final EditorInfo editorInfo = new EditorInfo();
    /**
     * Key codes of the ACTION_UP events sent through the input connection, in order. Down events
     * are ignored, so each press adds exactly one entry.
     */
    private final List<Integer> sentKeys = new ArrayList<>();
    private LatinIME ime;
    private EditText field;

    @Before
    public void setUp() {
        // Process-wide state from an earlier test's application.
        ReflectionHelpers.setStaticField(AppPreferences.class, "instance", null);
        // The controller is a singleton, so a listening flag left true by an earlier test would
        // otherwise carry into this one.
        ReflectionHelpers.setField(SpeechKeyboardController.getInstance(), "isListening", false);
        // Clears cached layouts, so each test builds its keyboards from its own theme, number-row
        // and height settings.
        KeyboardLayoutSet.clearKeyboardCache();
    }

    /** Binds the service to a text field as the host does and shows its window, which starts the input view. */
    private void start() {
        ime = Robolectric.buildService(LatinIME.class).create().get();
        field = new EditText(app);
        // Wraps the field's own connection. Key events such as backspace are recorded on their way
        // out, and text commits still reach the field.
        InputConnectionWrapper connection = new InputConnectionWrapper(field.onCreateInputConnection(editorInfo), false) {
            @Override
            public boolean sendKeyEvent(KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    sentKeys.add(event.getKeyCode());
                }
                return super.sendKeyEvent(event);
            }
        };
        ((InputMethodService.InputMethodImpl) ime.onCreateInputMethodInterface()).startInput(connection, editorInfo);
        // The window needs a token before showWindow can add it. setToken is not public API, so it
        // is called by reflection with a fresh Binder.
        ReflectionHelpers.callInstanceMethod(ime.getWindow(), "setToken", ClassParameter.from(IBinder.class, new Binder()));
        ime.setInputView(ime.onCreateInputView());
        ime.showWindow(true);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Restarts the input view with the same editor info. The tests use this to make the keyboard
     * pick up changed settings, themes and the ad flag.
     */
    private void startInputView() {
        ime.onStartInputView(editorInfo, false);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Registers one service for the recognition interface, so SpeechRecognizer finds a recognizer
     * available. Tests that skip this get the error dialog instead.
     */
    private void registerRecognitionService() {
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = "com.google.android.googlequicksearchbox";
        info.serviceInfo.name = "Recognizer";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(RecognitionService.SERVICE_INTERFACE), info);
    }

    private <T extends View> T view(int id) {
        return ime.getWindow().findViewById(id);
    }

    private Keyboard keyboard() {
        return ((MainKeyboardView) view(R.id.keyboard_view)).getKeyboard();
    }

    /**
     * Returns the first key in the current layout with that code, or null. A null key makes tap
     * throw a NullPointerException.
     */
    private Keyboard.Key key(int code) {
        for (Keyboard.Key key : keyboard().keys) {
            if (key.code == code) {
                return key;
            }
        }
        return null;
    }

    /**
     * Sends a down and an up at the key's centre, so the keyboard view's own touch handling
     * decides which key fired, just as for a finger.
     */
    private void tap(int code) {
        Keyboard.Key key = key(code);
        View keyboardView = view(R.id.keyboard_view);
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            keyboardView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, key.bounds.exactCenterX(), key.bounds.exactCenterY(), 0));
        }
    }

    /** A touch on a button that repeats while held, as backspace does. */
    private static void press(View button) {
        // Down and up are dispatched back to back at a point inside the button, which gives a
        // single press.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /**
     * Returns the first view whose text or content description matches, depending on flags. An
     * empty search throws IndexOutOfBoundsException.
     */
    private static View withText(View root, String text, int flags) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, flags);
        return found.get(0);
    }

    /**
     * Searches depth-first, checking each view before its children and taking children in order.
     * Returns null when no view of the type exists.
     */
    private static <T extends View> T first(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = first(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Reads the drawable resource the view's background was created from, so the theme can be
     * checked by resource id.
     */
    private int backgroundOf(int id) {
        return shadowOf(view(id).getBackground()).getCreatedFromResId();
    }

    private PopupWindow popup() {
        return shadowOf(app).getLatestPopupWindow();
    }

    /**
     * Clicks the mic and moves the main looper 60 ms ahead so the click's delayed work runs. It
     * then returns the newest recognizer the shadow has recorded.
     */
    private SpeechRecognizer tapMic() {
        view(R.id.mic_imgbtn).performClick();
        ShadowLooper.idleMainLooper(60, TimeUnit.MILLISECONDS);
        return ShadowSpeechRecognizer.getLatestSpeechRecognizer();
    }

    /**
     * Builds a results bundle with a single recognized string under RESULTS_RECOGNITION, the key a
     * recognition listener reads.
     */
    private static Bundle results(String match) {
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(match)));
        return results;
    }

    @Test
    public void inputViewHasToolStripAndKeysInTheSavedTheme() {
        start();
        // Each tool-strip button and the keyboard view must be on screen once the window shows,
        // and the opening layout must contain a q key.
        for (int id : new int[] {R.id.emoji_imgbtn, R.id.mic_imgbtn, R.id.quick_message_imgbtn, R.id.settings_imgbtn, R.id.keyboard_view}) {
            assertTrue(view(id).isShown());
        }
        assertNotNull(key('q'));
        assertEquals(R.drawable.keyboard_background_lxx_light, backgroundOf(R.id.parent_cl));

        // The theme screen saves the dark theme; the next input start shows it.
        ThemeSettings.saveTheme(app.getResources().getIntArray(R.array.keyboard_theme_ids)[1]);
        startInputView();
        assertEquals(R.drawable.keyboard_background_lxx_dark, backgroundOf(R.id.parent_cl));
        assertNotNull(key('q'));
    }

    @Test
    public void typingCommitsKeysAndShiftSymbolsNumberRowAndHeightSwitchTheKeyboard() {
        start();
        tap('q');
        tap(Keyboard.CODE_SHIFT);
        // Shift moves the layout element from 0 to 1. Typing one capital brings it back to 0, so
        // this shift lasts for one letter.
        assertEquals(1, (int) keyboard().id.elementId);
        tap('Q');
        assertEquals(0, (int) keyboard().id.elementId);
        // The symbols switch gives element 5, and shift there gives 6. Meanwhile the field
        // collects q, Q and 1 in the order typed.
        tap(Keyboard.CODE_SWITCH_ALPHA_SYMBOL);
        assertEquals(5, (int) keyboard().id.elementId);
        tap('1');
        tap(Keyboard.CODE_SHIFT);
        assertEquals(6, (int) keyboard().id.elementId);
        assertEquals("qQ1", field.getText().toString());
        // Delete reaches the connection as a key event, so the recorded list holds exactly one
        // KEYCODE_DEL.
        tap(Keyboard.CODE_DELETE);
        assertEquals(Arrays.asList(KeyEvent.KEYCODE_DEL), sentKeys);

        int height = keyboard().height;
        // One click on a fresh settings screen's number-row switch turns the row on. After the
        // restart, the 1 key sits at the very top of the alphabet layout.
        Robolectric.buildActivity(KeyboardSettingsActivity.class).setup().get().findViewById(R.id.show_number_row_sb).performClick();
        startInputView();
        assertEquals(0, (int) keyboard().id.elementId);
        assertEquals(0, key('1').bounds.top);
        // A height factor of 1.2 stored in default shared preferences makes the next layout taller
        // than the one measured before the change.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putFloat("pref_keyboard_height", 1.2f).apply();
        startInputView();
        assertTrue(keyboard().height > height);
    }

    @Test
    public void voiceTypingCommitsResultsAndListensOn() {
        registerRecognitionService();
        start();
        // Placing text before the cursor lets the check below show the result joined after hi with
        // a space.
        field.setText("hi");
        field.setSelection(2);
        SpeechRecognizer recognizer = tapMic();
        // While English is not chosen, the recognizer is asked for ur_PK and the voice panel
        // shows.
        assertEquals("ur_PK", shadowOf(recognizer).getLastRecognizerIntent().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        assertTrue(view(R.id.tts_rl).isShown());

        // After a result the panel stays shown, so listening carries on after each committed
        // phrase.
        shadowOf(recognizer).triggerOnResults(results("hello"));
        ShadowLooper.idleMainLooper(60, TimeUnit.MILLISECONDS);
        assertEquals("hi hello", field.getText().toString());
        assertTrue(view(R.id.tts_rl).isShown());

        // English once chosen in the app, from the next language update.
        AppPreferences.getInstance().putBoolean("is_eng_selected", true);
        // The language is read again on a subtype change. Closing the mic lets the next tap start
        // a request with en_US.
        ime.onCurrentInputMethodSubtypeChanged(new InputMethodSubtype.InputMethodSubtypeBuilder().setSubtypeLocale("en_US").build());
        view(R.id.mic_close_imgbtn).performClick();
        assertEquals("en_US", shadowOf(tapMic()).getLastRecognizerIntent().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
    }

    @Test
    public void voiceTypingEndsOnErrorsCloseAndKeys() {
        registerRecognitionService();
        start();
        // An error ends listening and hides the voice panel with its own toast. The network error
        // shows internet_required, and no match shows no_voice.
        shadowOf(tapMic()).triggerOnError(SpeechRecognizer.ERROR_NETWORK);
        assertEquals(app.getString(R.string.internet_required), ShadowToast.getTextOfLatestToast());
        assertFalse(view(R.id.tts_rl).isShown());
        shadowOf(tapMic()).triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        assertEquals(app.getString(R.string.no_voice), ShadowToast.getTextOfLatestToast());

        // Busy: a new recognizer, listening again.
        SpeechRecognizer busy = tapMic();
        // A busy error does not end voice typing. After 60 ms a different recognizer exists with a
        // request sent, and the panel stays up.
        shadowOf(busy).triggerOnError(SpeechRecognizer.ERROR_RECOGNIZER_BUSY);
        ShadowLooper.idleMainLooper(60, TimeUnit.MILLISECONDS);
        SpeechRecognizer restarted = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        assertNotSame(busy, restarted);
        assertNotNull(shadowOf(restarted).getLastRecognizerIntent());
        assertTrue(view(R.id.tts_rl).isShown());
        view(R.id.mic_close_imgbtn).performClick();
        assertFalse(view(R.id.tts_rl).isShown());

        tapMic();
        // Code -4 leaves voice typing on, while the letter a ends it and hides the panel.
        ime.onCodeInput(-4, 0, 0);
        assertTrue(view(R.id.tts_rl).isShown());
        ime.onCodeInput('a', 0, 0);
        assertFalse(view(R.id.tts_rl).isShown());
    }

    @Test
    public void withoutRecognitionServiceTheErrorDialogShows() {
        start();
        view(R.id.mic_imgbtn).performClick();
        // With no recognition service registered, the mic opens an alert dialog and the voice
        // panel does not show.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(view(R.id.tts_rl).isShown());
    }

    @Test
    public void emojiPanelCommitsEmojiSendsBackspaceFollowsTheSubtypeAndKeepsRecentEmoji() {
        start();
        view(R.id.emoji_imgbtn).performClick();
        ShadowLooper.idleMainLooper();
        PopupWindow popup = popup();
        assertTrue(popup.isShowing());
        // The popup's height equals the keyboard view's height plus the suggestion strip's height.
        assertEquals(view(R.id.keyboard_view).getHeight() + view(R.id.suggestion_tts_cl).getHeight(), popup.getHeight());

        View panel = popup.getContentView();
        // The first emoji image found in the panel is clicked, and its emoji is committed to the
        // field.
        first(panel, EmojiImageView.class).performClick();
        assertEquals("\uD83D\uDE00", field.getText().toString());
        press(withText(panel, app.getString(R.string.emoji_backspace), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION));
        assertEquals(Arrays.asList(KeyEvent.KEYCODE_DEL), sentKeys);

        assertNotNull(withText(panel, "ABC", View.FIND_VIEWS_WITH_TEXT));
        // Before the subtype change the panel's button is found by the text ABC. After the change
        // to ur_PK it is found by URDU_LABEL.
        ime.onCurrentInputMethodSubtypeChanged(new InputMethodSubtype.InputMethodSubtypeBuilder().setSubtypeLocale("ur_PK").build());
        withText(panel, URDU_LABEL, View.FIND_VIEWS_WITH_TEXT).performClick();
        assertFalse(popup.isShowing());

        // The keyboard started again builds a new panel: it opens on its recent tab, which holds the emoji picked before.
        ime.onDestroy();
        start();
        view(R.id.emoji_imgbtn).performClick();
        ShadowLooper.idleMainLooper();
        // first returns the outermost pager and then its first grid, which the checks take as the
        // recent page.
        ViewPager pager = first(popup().getContentView(), ViewPager.class);
        assertEquals(0, pager.getCurrentItem());
        GridView recent = first(pager, GridView.class);
        assertEquals(1, recent.getCount());
        assertEquals("\uD83D\uDE00", ((Emoji) recent.getItemAtPosition(0)).getUnicode());
    }

    @Test
    public void quickMessagePanelCommitsMessageSendsBackspaceAndClosesOnAbc() {
        start();
        view(R.id.quick_message_imgbtn).performClick();
        ShadowLooper.idleMainLooper();
        PopupWindow popup = popup();
        View panel = popup.getContentView();
        // The quick-message tab strip has three entries, and clicking the first one shows page 0
        // of the pager.
        assertEquals(3, ((LinearLayout) panel.findViewById(R.id.quick_msg_view_tab)).getChildCount());

        ((LinearLayout) panel.findViewById(R.id.quick_msg_view_tab)).getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        ViewPager pager = panel.findViewById(R.id.quick_msg_viewpager);
        assertEquals(0, pager.getCurrentItem());
        ListView greetings = first(pager, ListView.class);
        // The expected text is read from the list's adapter, so the check does not depend on the
        // message wording.
        String message = (String) greetings.getItemAtPosition(0);
        greetings.performItemClick(null, 0, 0);
        assertEquals(message, field.getText().toString());

        press(panel.findViewById(R.id.backspace_imgbtn));
        assertEquals(Arrays.asList(KeyEvent.KEYCODE_DEL), sentKeys);
        // btn_abc dismisses the popup.
        panel.findViewById(R.id.btn_abc).performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void settingsButtonEndsVoiceTypingAndOpensSettings() {
        registerRecognitionService();
        start();
        tapMic();
        // The settings button hides the voice panel and starts KeyboardSettingsActivity through
        // the application context.
        view(R.id.settings_imgbtn).performClick();
        assertFalse(view(R.id.tts_rl).isShown());
        assertEquals(KeyboardSettingsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void firstInputStartCopiesUrduWordsIntoTheUserDictionary() {
        start();
        // The first input start launches WordsService. The test builds and runs that service
        // itself from the started intent.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(WordsService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(WordsService.class, started).create().startCommand(0, 1);
        // Every known looper is idled, not only the main one, so work on other threads' handlers
        // finishes before the inserts are counted.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            shadowOf(looper).idle();
        }
        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(app.getContentResolver()).getInsertStatements();
        // The copy counts as done after eight user-dictionary inserts, the first with locale ur,
        // plus the is_words_copied flag and a words_updated broadcast.
        assertEquals(8, inserts.size());
        assertEquals("ur", inserts.get(0).getContentValues().getAsString(UserDictionary.Words.LOCALE));
        assertTrue(AppPreferences.getInstance().getBoolean("is_words_copied", false));
        assertEquals("words_updated", shadowOf(app).getBroadcastIntents().get(0).getAction());

        startInputView();
        // With is_words_copied now set, a later input start starts no service.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void bannerShowsNativeFirstFallsBackToBannerAndHidesWithoutAds() {
        start();
        // The native banner slot is shown and filled first, while the plain banner slot stays
        // hidden.
        assertTrue(view(R.id.nativebanneradplaceholder_fl).isShown());
        assertFalse(view(R.id.banneradplaceholder_fl).isShown());
        assertTrue(((ViewGroup) view(R.id.nativebanneradplaceholder_fl)).getChildCount() > 0);

        // The native banner fails, as FacebookAdManager reports it.
        ItemActionListener nativeBannerListener = ReflectionHelpers.getField(SpeechKeyboardController.getInstance(), "nativeBannerListener");
        // The listener is private in the controller, so it is read by reflection and told the load
        // failed with code 1002.
        nativeBannerListener.onAdFailedToLoad(2, 1002);
        ShadowLooper.idleMainLooper();
        assertTrue(view(R.id.banneradplaceholder_fl).isShown());
        assertFalse(view(R.id.nativebanneradplaceholder_fl).isShown());
        // The stored failure code is one of the inputs to the retry rule tested below.
        assertEquals(1002, AppPreferences.getInstance().getInt("nb_fail_error", 0));

        // Setting is_ad_removed and restarting the input view hides the whole ad area and leaves
        // the controller without a banner object.
        AppPreferences.getInstance().putBoolean("is_ad_removed", true);
        startInputView();
        assertEquals(View.GONE, view(R.id.ad_inner_rl).getVisibility());
        assertNull(ReflectionHelpers.getField(SpeechKeyboardController.getInstance(), "bannerAd"));
    }

    /** The rule reads only the UTC hour and minute of the failure and of now (the real clock). */
    @Test
    public void nativeBannerRetryRule() {
        start();
        // Runs the check's async task inline, so a single main-looper idle delivers its result.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        long hourMs = TimeUnit.HOURS.toMillis(1);
        long now = System.currentTimeMillis();
        // hourStart is now rounded down to the UTC hour, and minute counts the minutes past it. At
        // 10:40 UTC, hourStart is 10:00 and minute is 40.
        long hourStart = now - now % hourMs;
        long minute = (now - hourStart) / TimeUnit.MINUTES.toMillis(1);
        // With code 0, a failure stamped now does not retry. For a failure at the start of the
        // hour, code 0 retries after more than 2 minutes and code 1002 only after more than 35. So
        // at 10:40 both expect true, and at 10:20 only code 0 does.
        assertFalse(retriesNative(0, now));
        assertEquals(minute > 2, retriesNative(0, hourStart));
        assertEquals(minute > 35, retriesNative(1002, hourStart));
        // A failure in the previous hour retries at once (at UTC hour 0 that hour reads as 23).
        assertEquals(now / hourMs % 24 > 0, retriesNative(1002, hourStart - 1));
        // Failure time 0 is the epoch, at UTC hour 0 and minute 0, and is expected to retry with
        // code 1002.
        assertTrue(retriesNative(1002, 0));
    }

    /**
     * Sets the three preferences the controller reads: native loading off, the given error code
     * and the failure time. The return value tells whether the check turned native loading back
     * on.
     */
    private boolean retriesNative(int errorCode, long failTime) {
        AppPreferences preferences = AppPreferences.getInstance();
        preferences.putBoolean("load_native_banner", false);
        preferences.putInt("nb_fail_error", errorCode);
        preferences.putLong("nb_fail_time", failTime);
        SpeechKeyboardController.getInstance().checkNativeBannerRetryAsync();
        ShadowLooper.idleMainLooper();
        return preferences.getBoolean("load_native_banner", false);
    }
}
