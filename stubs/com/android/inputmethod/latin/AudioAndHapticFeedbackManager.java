// Stand-in for AOSP LatinIME's AudioAndHapticFeedbackManager: only the vibrator check, asked of
// the application's Vibrator.
package com.android.inputmethod.latin;

import android.content.Context;
import android.os.Vibrator;

import com.jalvabex.phonetictyping.easyurduenglish.Global;

public final class AudioAndHapticFeedbackManager {
    private static final AudioAndHapticFeedbackManager INSTANCE = new AudioAndHapticFeedbackManager();

    public static AudioAndHapticFeedbackManager getInstance() {
        return INSTANCE;
    }

    public boolean hasVibrator() {
        Vibrator vibrator = (Vibrator) Global.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
        return vibrator != null && vibrator.hasVibrator();
    }
}
