// Stand-in for AOSP LatinIME's Keyboard: the keys of one layout, laid out in pixels.
package com.android.inputmethod.keyboard;

import android.graphics.Rect;

import java.util.List;

public final class Keyboard {
    public static final int CODE_SHIFT = -1;
    public static final int CODE_SWITCH_ALPHA_SYMBOL = -3;
    public static final int CODE_DELETE = -5;

    public final Id id;
    public final List<Key> keys;
    public final int height;
    public final int topPadding;

    Keyboard(Id id, List<Key> keys, int height, int topPadding) {
        this.id = id;
        this.keys = keys;
        this.height = height;
        this.topPadding = topPadding;
    }

    public Key getKey(int x, int y) {
        for (Key key : keys) {
            if (key.bounds.contains(x, y)) {
                return key;
            }
        }
        return null;
    }

    /** The element id (0 letters, 1-4 shifted letters, 5 symbols, 6 symbols shifted); the
     *  controller reads it as the mode too. */
    public static final class Id {
        public final Integer elementId;
        public final int mode;

        Id(int elementId) {
            this.elementId = elementId;
            // AOSP's KeyboardId keeps the mode apart, taken from the editor's input type.
            this.mode = elementId;
        }
    }

    public static final class Key {
        public final int code;
        public final String label;
        public final Rect bounds;

        Key(int code, String label, int x, int y, int width, int height) {
            this.code = code;
            this.label = label;
            this.bounds = new Rect(x, y, x + width, y + height);
        }
    }
}
