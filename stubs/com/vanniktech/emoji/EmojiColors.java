// Stand-in for the emoji library's colour helper: resolveColor hands on to emoji 0.8.0's
// package-private Utils.resolveColor (a theme attribute, else the colour resource).
package com.vanniktech.emoji;

import android.content.Context;

public final class EmojiColors {
    private EmojiColors() {
    }

    public static int resolveColor(Context context, int attr, int fallbackColor) {
        return Utils.resolveColor(context, attr, fallbackColor);
    }
}
