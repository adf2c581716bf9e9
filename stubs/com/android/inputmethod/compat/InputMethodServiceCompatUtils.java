// Stand-in for AOSP LatinIME's InputMethodServiceCompatUtils: asks the service itself, which must
// happen before its onCreate.
package com.android.inputmethod.compat;

import android.inputmethodservice.InputMethodService;

public final class InputMethodServiceCompatUtils {
    private InputMethodServiceCompatUtils() {
    }

    @SuppressWarnings("deprecation")
    public static boolean enableHardwareAcceleration(InputMethodService service) {
        return service.enableHardwareAcceleration();
    }
}
