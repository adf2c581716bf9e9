// Stand-in for AOSP LatinIME's KeyboardActionListener: what MainKeyboardView tells of a tap.
package com.android.inputmethod.keyboard;

public interface KeyboardActionListener {
    void onPressKey(int primaryCode, int repeatCount);

    void onCodeInput(int primaryCode, int x, int y);

    void onReleaseKey(int primaryCode, boolean withSliding);
}
