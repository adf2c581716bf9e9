// Stand-in for AOSP LatinIME's KeyboardLayoutSet: builds the keys in code instead of reading XML
// layouts. Element ids as AOSP's KeyboardId: 0 letters, 1-4 shifted letters (manual, automatic,
// locked, lock-shifted), 5 symbols, 6 symbols shifted. A Keyboard is cached per element id,
// language, orientation and size; the number row is not part of that key, so a change of it
// needs clearKeyboardCache().
package com.android.inputmethod.keyboard;

import android.content.Context;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodSubtype;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public final class KeyboardLayoutSet {
    private static final int SCRIPT_ARABIC = 0;
    private static final int SCRIPT_LATIN = 11;
    private static final String[] LETTERS = {"qwertyuiop", "asdfghjkl", "zxcvbnm"};
    private static final String[] SYMBOLS = {"1234567890", "@#$%&-+()", "*\"':;!?"};
    private static final String[] SYMBOLS_SHIFTED = {"~`|^_={}[]", "<>\\/€£¥°•", "©®™✓¶§…"};
    private static final HashMap<String, Keyboard> CACHE = new HashMap<>();

    private final Locale locale;
    private final int width;
    private final int height;
    private final int orientation;
    private final boolean numberRow;

    private KeyboardLayoutSet(Builder builder) {
        locale = new Locale(builder.subtype.getLocale().split("_")[0]);
        width = builder.width;
        height = builder.height;
        orientation = builder.orientation;
        numberRow = builder.numberRow;
    }

    public static void clearKeyboardCache() {
        CACHE.clear();
    }

    /**
     * The script comes from the language alone: Urdu gives the Arabic constant and every other
     * language gives the Latin one. AOSP instead reads the script id from the layout set's XML.
     */
    public int getScriptId() {
        return "ur".equals(locale.getLanguage()) ? SCRIPT_ARABIC : SCRIPT_LATIN;
    }

    public Keyboard getKeyboard(int elementId) {
        if (elementId < 0 || elementId > 6) {
            throw new KeyboardLayoutSetException("no keyboard for element id " + elementId);
        }
        String cacheKey = elementId + "/" + locale + "/" + orientation + "/" + width + "x" + height;
        Keyboard keyboard = CACHE.get(cacheKey);
        if (keyboard == null) {
            keyboard = build(elementId);
            CACHE.put(cacheKey, keyboard);
        }
        return keyboard;
    }

    /** Ten key widths a row: three rows of characters, then ?123/ABC, comma, space, period, enter. */
    private Keyboard build(int elementId) {
        boolean letters = elementId < 5;
        boolean shifted = elementId > 0 && elementId < 5;
        String[] rows = letters ? LETTERS : elementId == 5 ? SYMBOLS : SYMBOLS_SHIFTED;
        boolean withNumbers = letters && numberRow;
        int rowHeight = height / (withNumbers ? 5 : 4);
        int unit = width / 10;
        List<Keyboard.Key> keys = new ArrayList<>();
        int y = 0;
        if (withNumbers) {
            addKeys(keys, "1234567890", 0, y, unit, rowHeight);
            y += rowHeight;
        }
        for (int row = 0; row < 3; row++) {
            String chars = shifted ? rows[row].toUpperCase(Locale.ROOT) : rows[row];
            if (row == 2) {
                String shiftLabel = letters ? "\u21e7" : elementId == 5 ? "=\\<" : "?123";
                keys.add(new Keyboard.Key(Keyboard.CODE_SHIFT, shiftLabel, 0, y, unit * 3 / 2, rowHeight));
                keys.add(new Keyboard.Key(Keyboard.CODE_DELETE, "\u232b", unit * 17 / 2, y, unit * 3 / 2, rowHeight));
            }
            addKeys(keys, chars, (width - chars.length() * unit) / 2, y, unit, rowHeight);
            y += rowHeight;
        }
        keys.add(new Keyboard.Key(Keyboard.CODE_SWITCH_ALPHA_SYMBOL, letters ? "?123" : "ABC", 0, y, unit * 3 / 2, rowHeight));
        keys.add(new Keyboard.Key(',', ",", unit * 3 / 2, y, unit, rowHeight));
        keys.add(new Keyboard.Key(' ', locale.getDisplayLanguage(locale), unit * 5 / 2, y, unit * 5, rowHeight));
        keys.add(new Keyboard.Key('.', ".", unit * 15 / 2, y, unit, rowHeight));
        keys.add(new Keyboard.Key('\n', "\u23ce", unit * 17 / 2, y, unit * 3 / 2, rowHeight));
        return new Keyboard(new Keyboard.Id(elementId), keys, y + rowHeight, rowHeight / 8);
    }

    private static void addKeys(List<Keyboard.Key> keys, String chars, int x, int y, int unit, int rowHeight) {
        for (int i = 0; i < chars.length(); i++) {
            keys.add(new Keyboard.Key(chars.charAt(i), chars.substring(i, i + 1), x + i * unit, y, unit, rowHeight));
        }
    }

    public static final class KeyboardLayoutSetException extends RuntimeException {
        public final String reason;

        public KeyboardLayoutSetException(String reason) {
            super(reason);
            this.reason = reason;
        }
    }

    /** The context and editor are taken as AOSP's builder takes them; this stand-in's layouts do
     *  not depend on them. */
    public static final class Builder {
        private InputMethodSubtype subtype;
        private int width;
        private int height;
        private int orientation;
        private boolean numberRow;

        public Builder(Context context, EditorInfo editorInfo) {
        }

        public Builder setKeyboardSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setSubtype(InputMethodSubtype subtype) {
            this.subtype = subtype;
            return this;
        }

        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public Builder setNumberRowEnabled(boolean numberRow) {
            this.numberRow = numberRow;
            return this;
        }

        public KeyboardLayoutSet build() {
            return new KeyboardLayoutSet(this);
        }
    }
}
