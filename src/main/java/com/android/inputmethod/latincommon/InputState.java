package com.android.inputmethod.latincommon;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;

import java.util.Locale;

/**
 * The keyboard's view of the input method manager: the current subtype (en_US until the system
 * names one) and whether the user has other input methods or subtypes to switch to.
 */
public final class InputState {
    private static final InputState INSTANCE = new InputState();
    private InputMethodManager inputMethodManager;
    private InputMethodSubtype currentSubtype;

    public static InputState getInstance() {
        return INSTANCE;
    }

    public static void init(Context context) {
        // init must run before any other call, since the other methods use the manager and subtype
        // it sets.
        INSTANCE.inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        InputMethodSubtype subtype = INSTANCE.inputMethodManager.getCurrentInputMethodSubtype();
        // The manager may report no current subtype; a US English keyboard subtype is used then.
        INSTANCE.currentSubtype = subtype != null ? subtype : new InputMethodSubtype.InputMethodSubtypeBuilder()
                .setSubtypeLocale("en_US").setSubtypeMode("keyboard").build();
    }

    public void setCurrentSubtype(InputMethodSubtype subtype) {
        currentSubtype = subtype;
    }

    public InputMethodSubtype getCurrentSubtype() {
        return currentSubtype;
    }

    /** "ur_PK" gives the locale ur-PK. */
    @SuppressWarnings("deprecation")
    public Locale getCurrentSubtypeLocale() {
        // A locale with no underscore, such as "en", gives an empty country.
        String[] parts = currentSubtype.getLocale().split("_");
        return new Locale(parts[0], parts.length > 1 ? parts[1] : "");
    }

    /** The keyboard has no shortcut to a voice input method: its own mic is on the tool strip. */
    public boolean isShortcutImeReady() {
        return false;
    }

    /** Counts the enabled input methods only, not their subtypes. */
    public boolean hasMultipleEnabledIMEsOrSubtypes(boolean shouldIncludeAuxiliarySubtypes) {
        // True when more than one input method is enabled; the argument is ignored.
        return inputMethodManager.getEnabledInputMethodList().size() > 1;
    }
}
