// Stand-in for AOSP LatinIME's keyboard state machine (KeyboardState): shift and the symbol key
// switch between element ids 0 letters, 1 shifted, 3 shift locked (shift twice within the
// double-tap timeout), 5 symbols and 6 symbols shifted, through its Listener's show* calls. Press,
// release, selection and cursor updates change nothing here.
package com.android.inputmethod.keyboard.internal;

import com.android.inputmethod.event.Event;
import com.android.inputmethod.keyboard.Keyboard;

public final class KeyboardDispatcher {
    public interface Listener {
        void showAlphabetKeyboard();

        void showAlphabetManualShiftedKeyboard();

        void showAlphabetAutomaticShiftedKeyboard();

        void showAlphabetShiftLockedKeyboard();

        void showAlphabetShiftLockShiftedKeyboard();

        void showSymbolsKeyboard();

        void showSymbolsShiftedKeyboard();

        void startDoubleTapShiftKeyTimer();

        boolean isInDoubleTapShiftKeyTimeout();

        void cancelDoubleTapShiftKeyTimer();

        void onUpdateCursor(int newCursorStart, int newCursorEnd);
    }

    private final Listener listener;
    private int elementId;

    public KeyboardDispatcher(Listener listener) {
        this.listener = listener;
    }

    /** A non-zero caps mode starts on the automatically shifted letters. */
    public void startInput(int autoCapsFlags, int recapitalizeMode) {
        show(autoCapsFlags != 0 ? 2 : 0);
    }

    public void resetKeyboard() {
        show(0);
    }

    public void handleEvent(Event event, int x, int y) {
        if (event.mKeyCode == Keyboard.CODE_SWITCH_ALPHA_SYMBOL) {
            // Leaving symbols always shows plain letters, dropping a shift lock that AOSP
            // restores.
            show(elementId >= 5 ? 0 : 5);
        } else if (event.mKeyCode != Keyboard.CODE_SHIFT) {
            // A one-shot shift ends after one key.
            if (elementId == 1 || elementId == 2) {
                show(0);
            }
        } else if (elementId >= 5) {
            show(elementId == 5 ? 6 : 5);
        } else if (elementId == 1 && listener.isInDoubleTapShiftKeyTimeout()) {
            listener.cancelDoubleTapShiftKeyTimer();
            show(3);
        } else if (elementId == 0) {
            listener.startDoubleTapShiftKeyTimer();
            show(1);
        } else {
            show(0);
        }
    }

    /**
     * Empty here; AOSP acts on shift and symbol keys at press time, letting them chord with
     * another key.
     */
    public void onPressKey(int code, int repeatCount) {
    }

    public void onReleaseKey(int code, boolean withSliding, int repeatCount, int pointerId) {
    }

    /** A long press on shift locks it. */
    public void onKeyLongPress(int code, boolean isSinglePointer, int x, int y) {
        if (code == Keyboard.CODE_SHIFT && elementId < 5) {
            show(3);
        }
    }

    public void onUpdateSelection(int oldSelStart, int oldSelEnd) {
    }

    public void onUpdateCursor(int newCursorStart, int newCursorEnd) {
    }

    private void show(int id) {
        elementId = id;
        switch (id) {
            case 1:
                listener.showAlphabetManualShiftedKeyboard();
                break;
            case 2:
                listener.showAlphabetAutomaticShiftedKeyboard();
                break;
            case 3:
                listener.showAlphabetShiftLockedKeyboard();
                break;
            case 5:
                listener.showSymbolsKeyboard();
                break;
            case 6:
                listener.showSymbolsShiftedKeyboard();
                break;
            default:
                listener.showAlphabetKeyboard();
                break;
        }
    }
}
