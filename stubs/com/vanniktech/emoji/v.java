// Stand-in for the emoji library's colour helper as the app's build names it: hands on to
// emoji 0.8.0's package-private Utils.resolveColor (a theme attribute, else the colour resource).
package com.vanniktech.emoji;

import android.content.Context;

public final class v {
    private v() {
    }

    public static int f(Context context, int attr, int fallbackColor) {
        return Utils.resolveColor(context, attr, fallbackColor);
    }
}
