// Stand-in for the emoji library's Emoji as the app's build names it: wraps emoji 0.8.0's Emoji;
// d() is its text.
package com.vanniktech.emoji.y;

import com.vanniktech.emoji.emoji.Emoji;

public final class b_2 {
    private final Emoji emoji;

    public b_2(Emoji emoji) {
        this.emoji = emoji;
    }

    public String d() {
        return emoji.getUnicode();
    }
}
