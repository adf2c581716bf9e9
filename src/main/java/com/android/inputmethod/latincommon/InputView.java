package com.android.inputmethod.latincommon;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.jalvabex.phonetictyping.easyurduenglish.R;

/**
 * Root of the keyboard's input view (layout input_view).
 */
public final class InputView extends FrameLayout {
    public InputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Leaves the keyboard's top padding as a gap above its first row of keys. */
    public void setKeyboardTopPadding(int topPadding) {
        // The frame must be in this view's tree; only its top padding changes, the other three are
        // kept.
        View keyboardFrame = findViewById(R.id.main_keyboard_frame);
        keyboardFrame.setPadding(keyboardFrame.getPaddingLeft(), topPadding, keyboardFrame.getPaddingRight(), keyboardFrame.getPaddingBottom());
    }
}
