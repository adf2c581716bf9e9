// Stand-in for AOSP LatinIME's input event: just the key code of a tapped key.
package com.android.inputmethod.event;

public final class Event {
    public final int mKeyCode;

    public Event(int keyCode) {
        mKeyCode = keyCode;
    }
}
