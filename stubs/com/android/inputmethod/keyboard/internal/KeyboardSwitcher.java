// Stand-in for AOSP LatinIME's KeyboardSwitcher loading step: the layouts are made for the
// subtypes of res/xml/method.xml, so a subtype language other than English or Urdu is refused as
// AOSP refuses a layout it cannot find.
package com.android.inputmethod.keyboard.internal;

import android.content.Context;

import com.android.inputmethod.keyboard.KeyboardLayoutSet;

import java.util.Locale;

public final class KeyboardSwitcher {
    public void loadKeyboard(Locale locale, Context context) {
        String language = locale.getLanguage();
        if (!language.equals("en") && !language.equals("ur")) {
            throw new KeyboardLayoutSet.KeyboardLayoutSetException("no layout for " + locale);
        }
    }
}
