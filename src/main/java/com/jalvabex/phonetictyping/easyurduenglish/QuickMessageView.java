/*
 * Builds a vertical keyboard panel that holds a pager of quick-message pages, a row of three
 * category icon buttons, an abc button and a backspace button. Background, icon and divider
 * colours fall back to theme attributes when passed as zero. Buttons and pages stay in step both
 * ways: tapping a category button moves the pager to the same position, and each page change
 * arrives at onPageSelected, which retints the buttons. The field selectedIndex records which
 * button is highlighted. The abc and backspace taps only forward to listeners that callers set
 * after construction.
 */
package com.jalvabex.phonetictyping.easyurduenglish;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.viewpager.widget.ViewPager;

import quickmessages.keyboard.view.adapter.QuickMessagePagerAdapter;
import quickmessages.keyboard.view.data.RecentQuickMessages;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.vanniktech.emoji.listeners.OnEmojiBackspaceClickListener;
import com.vanniktech.emoji.listeners.OnEmojiPopupDismissListener;
import com.vanniktech.emoji.listeners.RepeatListener;
import com.vanniktech.emoji.EmojiColors;
import com.jalvabex.phonetictyping.helper.ZoomOutPageTransformer;

import java.util.concurrent.TimeUnit;

@SuppressLint("ViewConstructor") public final class QuickMessageView extends LinearLayout implements ViewPager.OnPageChangeListener {
    /**
     * One second halved gives 500 ms, passed as the first argument to the RepeatListener below
     * together with 50.
     */
    private static final long REPEAT_DELAY_MS = TimeUnit.SECONDS.toMillis(1) / 2;
    /**
     * Null until set through setOnEmojiBackspaceClickListener; while null, backspace taps are
     * dropped.
     */
    @Nullable OnEmojiBackspaceClickListener backspaceClickListener;
    /**
     * Null until set through setOnEmojiPopupDismissClickListener; while null, the abc button does
     * nothing.
     */
    @Nullable OnEmojiPopupDismissListener popupDismissListener;
    private final Button abcButton;
    private final ImageButton backspaceButton;
    /**
     * Array position equals pager page position; the constructor fills exactly three slots.
     */
    private final ImageButton[] categoryButtons;
    private final QuickMessagePagerAdapter adapter;
    /**
     * Tint for unselected category buttons; a zero argument is replaced by the theme value.
     */
    private final @ColorInt
    int iconColor;
    /**
     * Tint for the highlighted category button and for the abc text and backspace icon; unlike the
     * other colours, a zero argument is kept as given.
     */
    private final @ColorInt
    int selectedIconColor;
    private final ViewPager viewPager;
    /**
     * Index into categoryButtons of the highlighted button, or -1 when none is highlighted.
     */
    private int selectedIndex = -1;

    public QuickMessageView(final Context context, RecentQuickMessages recents, @NonNull String abcValue, @ColorInt int backgroundColor, @ColorInt int iconColor, @ColorInt int selectedIconColor, @ColorInt int dividerColor) {
        super(context);
        View.inflate(context, R.layout.quick_message_view, this);
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(backgroundColor == 0 ? EmojiColors.resolveColor(context, R.attr.emojiBackground, R.color.emoji_background) : backgroundColor);
        // iconColor has to be assigned here, before createCategoryButton runs, because that method
        // tints each new button with it.
        this.iconColor = iconColor == 0 ? EmojiColors.resolveColor(context, R.attr.emojiIcons, R.color.emoji_icons) : iconColor;
        this.selectedIconColor = selectedIconColor;
        viewPager = findViewById(R.id.quick_msg_viewpager);

        final View divider = findViewById(R.id.quick_msg_divider);
        divider.setBackgroundColor(dividerColor == 0 ? EmojiColors.resolveColor(context, R.attr.emojiDivider, R.color.emoji_divider) : dividerColor);
        viewPager.setPageTransformer(true, new ZoomOutPageTransformer());

        abcButton = findViewById(R.id.btn_abc);
        backspaceButton = findViewById(R.id.backspace_imgbtn);
        final LinearLayout categoriesList = findViewById(R.id.quick_msg_view_tab);
        // Registered before the adapter is set and before the first page is chosen, so the initial
        // selection also reaches onPageSelected.
        viewPager.addOnPageChangeListener(this);

        abcButton.setText(abcValue);
        abcButton.setTextColor(selectedIconColor);
        abcButton.setOnClickListener(this::onAbcButtonClick);

        backspaceButton.setColorFilter(selectedIconColor, PorterDuff.Mode.SRC_IN);
        // Holding the button keeps calling onBackspaceClick instead of firing once.
        backspaceButton.setOnTouchListener(new RepeatListener(REPEAT_DELAY_MS, 50, this::onBackspaceClick));

        // Slot order sets the page mapping: button 0 opens page 0 and button 2 opens page 2. All
        // three buttons share the same content description string.
        categoryButtons = new ImageButton[3];
        categoryButtons[0] = createCategoryButton(context, R.drawable.ic_greetings, R.string.quick_messages, categoriesList);
        categoryButtons[1] = createCategoryButton(context, R.drawable.ic_masjid, R.string.quick_messages, categoriesList);
        categoryButtons[2] = createCategoryButton(context, R.drawable.ic_quick_chat, R.string.quick_messages, categoriesList);
        bindCategoryClicks(viewPager);

        adapter = new QuickMessagePagerAdapter(getContext(), recents);
        viewPager.setAdapter(adapter);

        // Start on the third page. The direct onPageSelected call makes sure button 2 is
        // highlighted even if the pager does not report this first selection; a duplicate report
        // is ignored because selectedIndex already equals 2.
        viewPager.setCurrentItem(2);
        onPageSelected(2);
    }

    /**
     * Each listener captures its button's own array index as the page to show, so button i always
     * opens page i.
     */
    private void bindCategoryClicks(ViewPager viewPager) {
        for (int i = 0; i < categoryButtons.length; ++i) {
            categoryButtons[i].setOnClickListener(new PageSelectClickListener(viewPager, i));
        }
    }

    /**
     * Static, so it keeps only the pager and a fixed position, not a reference to the enclosing
     * view.
     */
    static class PageSelectClickListener implements OnClickListener {
        private final ViewPager viewPager;
        private final int position;

        PageSelectClickListener(final ViewPager viewPager, final int position) {
            this.viewPager = viewPager;
            this.position = position;
        }

        @Override public void onClick(final View view) {
            viewPager.setCurrentItem(position);
        }
    }

    /**
     * Inflated with attachToParent false so that the inflated button itself is returned and can be
     * cast to ImageButton; it is then added to parent explicitly and starts in the unselected
     * tint.
     */
    private ImageButton createCategoryButton(final Context context, @DrawableRes final int icon, @StringRes final int contentDescription, final ViewGroup parent) {
        final ImageButton categoryButton = (ImageButton) LayoutInflater.from(context).inflate(R.layout.emoji_view_category, parent, false);
        categoryButton.setImageDrawable(AppCompatResources.getDrawable(context, icon));
        categoryButton.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
        categoryButton.setContentDescription(context.getString(contentDescription));
        parent.addView(categoryButton);
        return categoryButton;
    }

    /**
     * Forwards to the dismiss listener, if any; no text is inserted.
     */
    private void onAbcButtonClick(View view) {
        if (popupDismissListener != null) {
            popupDismissListener.onEmojiPopupDismiss();
        }
    }

    private void onBackspaceClick(View view) {
        if (backspaceClickListener != null) {
            backspaceClickListener.onEmojiBackspaceClick(view);
        }
    }

    /**
     * Returns to page 2 and highlights button 2; any exception is sent to Crashlytics and printed
     * rather than thrown to the caller.
     */
    public void selectDefaultCategory() {
        try {
            viewPager.setCurrentItem(2);
            onPageSelected(2);
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
            ex.printStackTrace();
        }
    }

    /**
     * Clears the highlight and resets selectedIndex to -1, so a later onPageSelected for the same
     * page highlights it again instead of being skipped as a repeat. Exceptions are recorded, not
     * rethrown.
     */
    public void clearCategorySelection() {
        try {
            if (selectedIndex >= 0 && selectedIndex < categoryButtons.length) {
                categoryButtons[selectedIndex].setSelected(false);
                categoryButtons[selectedIndex].setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
            }
            selectedIndex = -1;
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
            ex.printStackTrace();
        }
    }

    /**
     * Required by the listener interface; scroll progress is not used.
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Retints only on a change. Example: selectedIndex 2 and index 0 turn button 2 back to
     * iconColor, give button 0 selectedIconColor and set selectedIndex to 0; a second call with 0
     * does nothing. The bounds check lets -1 pass without touching any button, but index itself
     * indexes the three-slot array directly, so the pager's positions must stay within 0 to 2.
     */
    @Override
    public void onPageSelected(int index) {
        if (this.selectedIndex != index) {
            if (selectedIndex >= 0 && selectedIndex < categoryButtons.length) {
                categoryButtons[selectedIndex].setSelected(false);
                categoryButtons[selectedIndex].setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
            }
            categoryButtons[index].setSelected(true);
            categoryButtons[index].setColorFilter(selectedIconColor, PorterDuff.Mode.SRC_IN);
            this.selectedIndex = index;
        }
    }

    /**
     * Changes only the label; a tap still goes to the popup dismiss listener.
     */
    public void setAbcButtonValue(String value) {
        abcButton.setText(value);
    }

    public void setOnEmojiBackspaceClickListener(@Nullable OnEmojiBackspaceClickListener listener) {
        this.backspaceClickListener = listener;
    }

    public void setOnEmojiPopupDismissClickListener(@Nullable OnEmojiPopupDismissListener listener) {
        this.popupDismissListener = listener;
    }
}
