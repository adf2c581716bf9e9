// Stand-in for the emoji provider the app installs, as its build names it: hands on to
// emoji-google 0.8.0's GoogleEmojiProvider.
package com.vanniktech.emoji.z;

import com.vanniktech.emoji.EmojiProvider;
import com.vanniktech.emoji.emoji.EmojiCategory;
import com.vanniktech.emoji.google.GoogleEmojiProvider;

public final class b_2 implements EmojiProvider {
    private final GoogleEmojiProvider provider = new GoogleEmojiProvider();

    @Override
    public EmojiCategory[] getCategories() {
        return provider.getCategories();
    }
}
