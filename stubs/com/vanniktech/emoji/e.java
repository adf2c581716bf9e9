// Stand-in for the emoji library's keyboard popup as the app's build names it (s shows it at a
// height, o dismisses it, p sets the abc label) and its builder f: hands on to emoji 0.8.0's
// EmojiView and its recent emoji, configured through a real EmojiPopup.Builder, in a PopupWindow
// at the bottom of the root view, with an abc button under it that dismisses the popup. As the
// library's popup does, a dismissal saves the recent emoji.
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

public final class e {
    private final View rootView;
    private final Button abcButton;
    private final PopupWindow popupWindow;

    e(f builder) {
        EmojiPopup.Builder config = builder.config;
        rootView = config.rootView;
        EmojiView emojiView = new EmojiView(builder.context,
                (imageView, emoji) -> {
                    config.recentEmoji.addEmoji(emoji);
                    builder.clickListener.onEmojiClick(imageView, emoji);
                },
                (imageView, emoji) -> { }, config);
        emojiView.setOnEmojiBackspaceClickListener(config.onEmojiBackspaceClickListener);
        abcButton = new Button(builder.context);
        abcButton.setText(builder.placeholder);
        abcButton.setTextColor(config.selectedIconColor);
        abcButton.setBackgroundColor(config.backgroundColor);
        abcButton.setOnClickListener(view -> o());

        LinearLayout panel = new LinearLayout(builder.context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.addView(emojiView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        panel.addView(abcButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        popupWindow = new PopupWindow(panel, ViewGroup.LayoutParams.MATCH_PARENT, 0);
        popupWindow.setAnimationStyle(config.keyboardAnimationStyle);
        popupWindow.setOnDismissListener(config.recentEmoji::persist);
    }

    public void s(int height) {
        popupWindow.setHeight(height);
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    public void o() {
        popupWindow.dismiss();
    }

    public void p(String placeholder) {
        abcButton.setText(placeholder);
    }

    public static final class f {
        final Context context;
        final EmojiPopup.Builder config;
        OnEmojiClickListener clickListener;
        String placeholder;

        private f(Context context, View rootView) {
            this.context = context;
            this.config = EmojiPopup.Builder.fromRootView(rootView).setRecentEmoji(new RecentEmojiManager(context));
        }

        public static f b(Context context, View rootView) {
            return new f(context, rootView);
        }

        public f h(OnEmojiBackspaceClickListener listener) {
            config.setOnEmojiBackspaceClickListener(listener);
            return this;
        }

        public f i(OnEmojiClickListener listener) {
            clickListener = listener;
            return this;
        }

        public f g(int animationStyle) {
            config.setKeyboardAnimationStyle(animationStyle);
            return this;
        }

        public f j(ViewPager.PageTransformer transformer) {
            config.setPageTransformer(transformer);
            return this;
        }

        public f c(String placeholder) {
            this.placeholder = placeholder;
            return this;
        }

        public f d(int color) {
            config.setBackgroundColor(color);
            return this;
        }

        public f f(int color) {
            config.setIconColor(color);
            return this;
        }

        public f k(int color) {
            config.setSelectedIconColor(color);
            return this;
        }

        public f e(int color) {
            config.setDividerColor(color);
            return this;
        }

        public e a() {
            return new e(this);
        }
    }
}
