// Stand-in for AOSP LatinIME's MainKeyboardView: draws the keys in the theme's colours (faces
// android:colorButtonNormal, labels android:textColorPrimary) and hands a tap to its
// KeyboardActionListener as press, code input and release. It has no more-keys panel, no shortcut
// key and no preview window: with key preview on, the pressed key is drawn inverted.
package com.android.inputmethod.keyboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class MainKeyboardView extends View {
    private static final int DOUBLE_TAP_SHIFT_TIMEOUT_MS = 300;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF face = new RectF();
    private final int labelColor;
    private final int keyColor;
    private Keyboard keyboard;
    private KeyboardActionListener listener;
    private Keyboard.Key pressedKey;
    private boolean keyPreviewOn;
    private boolean languageOnSpacebar;
    private long doubleTapShiftDeadline;

    public MainKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray colors = context.obtainStyledAttributes(new int[] {android.R.attr.textColorPrimary, android.R.attr.colorButtonNormal});
        labelColor = colors.getColor(0, Color.BLACK);
        keyColor = colors.getColor(1, Color.LTGRAY);
        colors.recycle();
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public Keyboard getKeyboard() {
        return keyboard;
    }

    public void setKeyboard(Keyboard keyboard) {
        this.keyboard = keyboard;
        pressedKey = null;
        requestLayout();
        invalidate();
    }

    public void setKeyboardActionListener(KeyboardActionListener listener) {
        this.listener = listener;
    }

    public void setHardwareAcceleratedDrawingEnabled(boolean enabled) {
        if (enabled) {
            setLayerType(LAYER_TYPE_HARDWARE, null);
        }
    }

    public void setKeyPreviewPopupEnabled(boolean previewEnabled, int delay) {
        keyPreviewOn = previewEnabled;
    }

    public void setKeyPreviewAnimationParams(boolean hasCustomAnimationParams, float showUpStartXScale, float showUpStartYScale,
                                             int showUpDuration, float dismissEndXScale, float dismissEndYScale, int dismissDuration) {
    }

    public void updateShortcutKey(boolean available) {
    }

    /**
     * Only whether the format type is non-zero is kept, which switches the spacebar label on or
     * off. The subtype-change and multiple-IME flags are ignored, though AOSP's view uses them
     * when it shows the language.
     */
    public void startDisplayLanguageOnSpacebar(boolean subtypeChanged, int languageOnSpacebarFormatType,
                                               boolean hasMultipleEnabledIMEsOrSubtypes) {
        languageOnSpacebar = languageOnSpacebarFormatType != 0;
        invalidate();
    }

    public void startDoubleTapShiftKeyTimer() {
        doubleTapShiftDeadline = SystemClock.uptimeMillis() + DOUBLE_TAP_SHIFT_TIMEOUT_MS;
    }

    public boolean isInDoubleTapShiftKeyTimeout() {
        return SystemClock.uptimeMillis() < doubleTapShiftDeadline;
    }

    public void cancelDoubleTapShiftKeyTimer() {
        doubleTapShiftDeadline = 0;
    }

    public boolean isShowingMoreKeysPanel() {
        return false;
    }

    public void cancelAllOngoingEvents() {
        pressedKey = null;
        invalidate();
    }

    /** Holds no drawing buffer to free. */
    public void deallocateMemory() {
    }

    public void onHideWindow() {
        cancelAllOngoingEvents();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), keyboard == null ? 0 : keyboard.height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (keyboard == null) {
            return;
        }
        for (Keyboard.Key key : keyboard.keys) {
            boolean inverted = keyPreviewOn && key == pressedKey;
            face.set(key.bounds);
            face.inset(3, 3);
            paint.setColor(inverted ? labelColor : keyColor);
            canvas.drawRoundRect(face, 6, 6, paint);
            paint.setColor(inverted ? keyColor : labelColor);
            paint.setTextSize(key.bounds.height() * 0.4f);
            String label = key.code == ' ' && !languageOnSpacebar ? "" : key.label;
            canvas.drawText(label, face.centerX(), face.centerY() + paint.getTextSize() / 3, paint);
        }
    }

    /**
     * Only one pointer is followed here. A second finger and moves are ignored, and no key
     * repeats, so a press always reports repeat count 0 and a release never reports sliding. AOSP
     * follows each pointer with its own tracker.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (keyboard == null) {
            return false;
        }
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressedKey = keyboard.getKey(x, y);
                if (pressedKey != null) {
                    listener.onPressKey(pressedKey.code, 0);
                }
                break;
            case MotionEvent.ACTION_UP:
                Keyboard.Key key = pressedKey;
                pressedKey = null;
                if (key != null) {
                    listener.onCodeInput(key.code, x, y);
                    listener.onReleaseKey(key.code, false);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                pressedKey = null;
                break;
            default:
                return true;
        }
        invalidate();
        return true;
    }
}
