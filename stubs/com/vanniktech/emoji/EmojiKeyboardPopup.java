// Stand-in for a keyboard panel built from the emoji library, which its EmojiPopup can't serve (it
// needs an EditText and has no show-at-height or abc label): show(height) shows it, dismiss()
// dismisses it, updatePlaceholder sets the abc label, and its Builder takes the real
// EmojiPopup.Builder's setter names. It hands on to emoji 0.8.0's EmojiView and its recent emoji,
// configured through a real EmojiPopup.Builder, in a PopupWindow at the bottom of the root view,
// with an abc button under it that dismisses the popup. As the library's popup does, a dismissal
// saves the recent emoji.
package com.vanniktech.emoji;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.viewpager.widget.ViewPager;

import com.vanniktech.emoji.listeners.OnEmojiBackspaceClickListener;
import com.vanniktech.emoji.listeners.OnEmojiClickListener;

public final class EmojiKeyboardPopup {
    private final View rootView;
    private final Button abcButton;
    private final PopupWindow popupWindow;

    EmojiKeyboardPopup(Builder builder) {
        EmojiPopup.Builder config = builder.config;
        rootView = config.rootView;
        EmojiView emojiView = new EmojiView(builder.context,
                (imageView, emoji) -> {
                    config.recentEmoji.addEmoji(emoji);
                    // Throws on a click if no click listener was set; EmojiPopup's listener is
                    // optional.
                    builder.clickListener.onEmojiClick(imageView, emoji);
                },
                (imageView, emoji) -> { }, config);
        emojiView.setOnEmojiBackspaceClickListener(config.onEmojiBackspaceClickListener);
        abcButton = new Button(builder.context);
        abcButton.setText(builder.placeholder);
        abcButton.setTextColor(config.selectedIconColor);
        abcButton.setBackgroundColor(config.backgroundColor);
        abcButton.setOnClickListener(view -> dismiss());

        LinearLayout panel = new LinearLayout(builder.context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.addView(emojiView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        panel.addView(abcButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        popupWindow = new PopupWindow(panel, ViewGroup.LayoutParams.MATCH_PARENT, 0);
        popupWindow.setAnimationStyle(config.keyboardAnimationStyle);
        popupWindow.setOnDismissListener(config.recentEmoji::persist);
    }

    public void show(int height) {
        popupWindow.setHeight(height);
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public void updatePlaceholder(String placeholder) {
        abcButton.setText(placeholder);
    }

    public static final class Builder {
        final Context context;
        final EmojiPopup.Builder config;
        OnEmojiClickListener clickListener;
        String placeholder;

        private Builder(Context context, View rootView) {
            this.context = context;
            this.config = EmojiPopup.Builder.fromRootView(rootView).setRecentEmoji(new RecentEmojiManager(context));
        }

        public static Builder fromRootView(Context context, View rootView) {
            return new Builder(context, rootView);
        }

        public Builder setOnEmojiBackspaceClickListener(OnEmojiBackspaceClickListener listener) {
            config.setOnEmojiBackspaceClickListener(listener);
            return this;
        }

        public Builder setOnEmojiClickListener(OnEmojiClickListener listener) {
            clickListener = listener;
            return this;
        }

        public Builder setKeyboardAnimationStyle(int animationStyle) {
            config.setKeyboardAnimationStyle(animationStyle);
            return this;
        }

        public Builder setPageTransformer(ViewPager.PageTransformer transformer) {
            config.setPageTransformer(transformer);
            return this;
        }

        public Builder setPlaceholder(String placeholder) {
            this.placeholder = placeholder;
            return this;
        }

        public Builder setBackgroundColor(int color) {
            config.setBackgroundColor(color);
            return this;
        }

        public Builder setIconColor(int color) {
            config.setIconColor(color);
            return this;
        }

        public Builder setSelectedIconColor(int color) {
            config.setSelectedIconColor(color);
            return this;
        }

        public Builder setDividerColor(int color) {
            config.setDividerColor(color);
            return this;
        }

        public EmojiKeyboardPopup build() {
            return new EmojiKeyboardPopup(this);
        }
    }
}
