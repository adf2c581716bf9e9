package com.jalvabex.phonetictyping.keyboard;

import android.content.Intent;
import android.inputmethodservice.InputMethodService;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodSubtype;

import com.android.inputmethod.compat.InputMethodServiceCompatUtils;
import com.android.inputmethod.event.Event;
import com.android.inputmethod.keyboard.Keyboard;
import com.android.inputmethod.keyboard.KeyboardActionListener;
import com.android.inputmethod.latin.settings.Settings;
import com.android.inputmethod.latincommon.InputState;
import com.android.inputmethod.latincommon.speech.SpeechKeyboardController;
import com.jalvabex.phonetictyping.easyurduenglish.KeyboardSettingsActivity;
import com.jalvabex.phonetictyping.easyurduenglish.R;

/**
 * The keyboard service. SpeechKeyboardController builds and runs the input view; this service
 * hands it the system's calls, is the keyboard view's action listener (a key commits its text)
 * and gives it access to the text field.
 */
public class LatinIME extends InputMethodService implements KeyboardActionListener {
    /**
     * The result of the acceleration request in onCreate, passed on to every input view built
     * after it.
     */
    private boolean hardwareAccelerated;
    /**
     * Set by onStartInputView and cleared by onFinishInputView and stopInputView, so it always
     * reflects the latest of these calls.
     */
    private boolean inputViewActive;

    /**
     * Hardware acceleration can only be asked for before super.onCreate creates the window. The
     * theme lets the emoji library's tab buttons resolve their background.
     */
    @Override
    public void onCreate() {
        setTheme(R.style.KeyboardImeTheme);
        // Both singletons are set up before super.onCreate, since every later callback reaches
        // them through getInstance().
        InputState.init(this);
        hardwareAccelerated = InputMethodServiceCompatUtils.enableHardwareAcceleration(this);
        SpeechKeyboardController.init(this);
        super.onCreate();
    }

    @Override
    public View onCreateInputView() {
        return SpeechKeyboardController.getInstance().createInputView(hardwareAccelerated);
    }

    /**
     * Rebuilds the view first when the theme was changed in the app, then loads the settings and
     * the keyboard for this field.
     */
    @Override
    public void onStartInputView(EditorInfo editorInfo, boolean restarting) {
        super.onStartInputView(editorInfo, restarting);
        inputViewActive = true;
        SpeechKeyboardController controller = SpeechKeyboardController.getInstance();
        // The view is refreshed before the settings load, so the settings are always applied to
        // the view that will be shown.
        controller.refreshInputView();
        // Settings are reloaded on every start, so a change made on the settings screen applies
        // from the next field.
        Settings.getInstance().loadSettings(this);
        controller.onStartInput(editorInfo, Settings.getInstance().getCurrent(), 0, 0);
    }

    @Override
    public void onFinishInputView(boolean finishingInput) {
        super.onFinishInputView(finishingInput);
        inputViewActive = false;
    }

    @Override
    public void onWindowHidden() {
        super.onWindowHidden();
        SpeechKeyboardController.getInstance().onWindowHidden();
    }

    @Override
    public void onUpdateSelection(int oldSelStart, int oldSelEnd, int newSelStart, int newSelEnd,
                                  int candidatesStart, int candidatesEnd) {
        super.onUpdateSelection(oldSelStart, oldSelEnd, newSelStart, newSelEnd, candidatesStart, candidatesEnd);
        // Only the old selection bounds are passed on; the new bounds and the composing span stop
        // here.
        SpeechKeyboardController.getInstance().onUpdateSelection(oldSelStart, oldSelEnd);
    }

    @Override
    protected void onCurrentInputMethodSubtypeChanged(InputMethodSubtype newSubtype) {
        // The subtype is stored before the labels update, so the labels are drawn for the new
        // subtype.
        InputState.getInstance().setCurrentSubtype(newSubtype);
        SpeechKeyboardController.getInstance().updateLanguageLabels();
    }

    @Override
    public void onDestroy() {
        // The controller's resources and keyboard are released while the service still exists,
        // before super.onDestroy.
        SpeechKeyboardController.getInstance().releaseResources(true);
        SpeechKeyboardController.getInstance().releaseKeyboard();
        super.onDestroy();
    }

    @Override
    public void onPressKey(int primaryCode, int repeatCount) {
        SpeechKeyboardController.getInstance().onPressKey(primaryCode, repeatCount);
    }

    /** The controller sees the key first (shift and symbol keys switch the keyboard there). */
    @Override
    public void onCodeInput(int primaryCode, int x, int y) {
        // Every code reaches the controller, including delete, newline and codes of zero or below.
        // Only the branches below write to the field, and codes of zero or below, other than
        // delete, write nothing.
        SpeechKeyboardController.getInstance().onCodeInput(new Event(primaryCode), x, y);
        if (primaryCode == Keyboard.CODE_DELETE) {
            // Sent as a key down and a key up, so the field deletes as it would for a hardware
            // delete key.
            sendKeyCode(KeyEvent.KEYCODE_DEL);
        } else if (primaryCode == '\n') {
            // The editor's action, or a new line where it has none.
            sendKeyChar('\n');
        } else if (primaryCode > 0) {
            commitText(String.valueOf((char) primaryCode));
        }
    }

    @Override
    public void onReleaseKey(int primaryCode, boolean withSliding) {
        SpeechKeyboardController.getInstance().onReleaseKey(primaryCode, withSliding, 0, 0);
    }

    public void commitText(String text) {
        InputConnection inputConnection = getCurrentInputConnection();
        // With no field bound there is no connection, and the text is dropped.
        if (inputConnection != null) {
            // A cursor position of 1 puts the cursor just after the committed text.
            inputConnection.commitText(text, 1);
        }
    }

    public void sendKeyCode(int keyCode) {
        sendDownUpKeyEvents(keyCode);
    }

    /** True from the start of the input view until it finishes or is stopped. */
    public boolean isInputViewActive() {
        return inputViewActive;
    }

    public void setInputViewShown(boolean shown) {
        // Only the flag changes here; the window is neither shown nor hidden.
        inputViewActive = shown;
    }

    public void stopInputView() {
        setInputViewShown(false);
    }

    public int getCurrentOrientation() {
        return getResources().getConfiguration().orientation;
    }

    public void launchSettings() {
        Intent intent = new Intent(this, KeyboardSettingsActivity.class);
        // The service is not an activity, so starting an activity from it needs a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
