// Stand-in for AOSP LatinIME's LanguageOnSpacebarUtils: the letter keyboards (element ids 0-4)
// show the language on the space bar, the symbol keyboards none.
package com.android.inputmethod.latin.utils;

public final class LanguageOnSpacebarUtils {
    private static final int FORMAT_TYPE_NONE = 0;
    private static final int FORMAT_TYPE_LANGUAGE_ONLY = 1;

    private LanguageOnSpacebarUtils() {
    }

    public static int getLanguageOnSpacebarFormatType(Integer elementId) {
        return elementId < 5 ? FORMAT_TYPE_LANGUAGE_ONLY : FORMAT_TYPE_NONE;
    }
}
