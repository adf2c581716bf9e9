/*
 * Wraps a quick-message view in a PopupWindow pinned to the bottom of a given root view. The
 * Builder collects the context, root view, listeners, placeholder text and colors. build passes
 * them to the constructor, which creates the RecentQuickMessages store with the select listener,
 * builds the view from it and wires the view's backspace and dismiss buttons. show must be given a
 * height each time, since the window is created with height 0. updatePlaceholder changes the abc
 * button's text while the panel exists.
 */
package com.jalvabex.phonetictyping.easyurduenglish;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import app.callbacks.ResultListener;

import com.vanniktech.emoji.listeners.OnEmojiBackspaceClickListener;

import quickmessages.keyboard.view.data.RecentQuickMessages;

/**
 * The keyboard's quick-message panel: a QuickMessageView in a PopupWindow at the bottom of the
 * root view. Its abc button dismisses the panel, its backspace goes to the click listener and a
 * tapped message to the select listener.
 */
public final class EmojiPopup {
    private final View rootView;
    private final QuickMessageView quickMessageView;
    private final PopupWindow popupWindow;

    private EmojiPopup(Builder builder) {
        rootView = builder.rootView;
        // The select listener is handed only to the recents store, not to the view.
        RecentQuickMessages recents = new RecentQuickMessages(builder.context, builder.selectListener);
        quickMessageView = new QuickMessageView(builder.context, recents, builder.placeholder, builder.backgroundColor,
                builder.iconColor, builder.selectedColor, builder.dividerColor);
        quickMessageView.setOnEmojiBackspaceClickListener(builder.backspaceListener);
        // Dismissing from inside the view closes this popup's own window.
        quickMessageView.setOnEmojiPopupDismissClickListener(this::dismiss);
        // Full width; the height starts at 0 because the real height is set on each show.
        popupWindow = new PopupWindow(quickMessageView, ViewGroup.LayoutParams.MATCH_PARENT, 0);
    }

    public void show(int height) {
        // Setting the height before showAtLocation lets one panel follow a keyboard whose height
        // varies; show(600) gives a 600-pixel panel.
        popupWindow.setHeight(height);
        // Gravity.BOTTOM with zero offsets places the panel flush against the bottom edge of the
        // window that holds rootView.
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public void updatePlaceholder(String placeholder) {
        quickMessageView.setAbcButtonValue(placeholder);
    }

    public static final class Builder {
        private final Context context;
        private final View rootView;
        private OnEmojiBackspaceClickListener backspaceListener;
        private ResultListener selectListener;
        private String placeholder;
        /**
         * Colors are ARGB ints; any left unset stay 0, which is fully transparent.
         */
        private int backgroundColor;
        private int iconColor;
        private int dividerColor;
        private int selectedColor;

        /**
         * Private, so builders come only from create, which always supplies the context and root
         * view.
         */
        private Builder(Context context, View rootView) {
            this.context = context;
            this.rootView = rootView;
        }

        public static Builder create(Context context, View rootView) {
            return new Builder(context, rootView);
        }

        public Builder setOnEmojiBackspaceClickListener(OnEmojiBackspaceClickListener listener) {
            backspaceListener = listener;
            return this;
        }

        public Builder setOnMessageSelectListener(ResultListener listener) {
            selectListener = listener;
            return this;
        }

        public Builder setPlaceholder(String placeholder) {
            this.placeholder = placeholder;
            return this;
        }

        public Builder setBackgroundColor(int color) {
            backgroundColor = color;
            return this;
        }

        public Builder setIconColor(int color) {
            iconColor = color;
            return this;
        }

        public Builder setDividerColor(int color) {
            dividerColor = color;
            return this;
        }

        public Builder setSelectedColor(int color) {
            selectedColor = color;
            return this;
        }

        /**
         * Listeners and the placeholder that were never set reach the view and the recents store
         * as null.
         */
        public EmojiPopup build() {
            return new EmojiPopup(this);
        }
    }
}
