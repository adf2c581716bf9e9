// Stand-in for Android-SpeechRecognitionView's RecognitionProgressView (play() starts, stop() stops
// the animation, isSpeaking() is true while speech is heard): a row of coloured bars that follow
// the voice level. It is the SpeechRecognizer's listener and passes
// every callback on to the listener it is given.
package com.github.zagum.speechrecognitionview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;
import android.util.AttributeSet;
import android.view.View;

public class RecognitionProgressView extends View implements RecognitionListener {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density = getResources().getDisplayMetrics().density;
    private RecognitionListener listener;
    private int[] colors = {};
    private int[] barMaxHeightsDp = {};
    private int circleRadiusDp;
    private int spacingDp;
    private int idleAmplitudeDp;
    private float level;
    private boolean animating;
    private boolean speaking;

    public RecognitionProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSpeechRecognizer(SpeechRecognizer recognizer) {
        recognizer.setRecognitionListener(this);
    }

    /**
     * Every callback below calls this listener without a null check, so it must be set before
     * recognition starts, whereas the library skips a null listener.
     */
    public void setRecognitionListener(RecognitionListener listener) {
        this.listener = listener;
    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }

    public void setBarMaxHeightsInDp(int[] heights) {
        barMaxHeightsDp = heights;
    }

    public void setCircleRadiusInDp(int radius) {
        circleRadiusDp = radius;
    }

    public void setSpacingInDp(int spacing) {
        spacingDp = spacing;
    }

    public void setIdleStateAmplitudeInDp(int amplitude) {
        idleAmplitudeDp = amplitude;
    }

    /**
     * This only redraws, while the library's play() also starts a bouncing idle animation of the
     * bars.
     */
    public void play() {
        animating = true;
        invalidate();
    }

    public void stop() {
        animating = false;
        speaking = false;
        level = 0;
        invalidate();
    }

    public boolean isSpeaking() {
        return speaking;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = circleRadiusDp * density;
        float step = 2 * radius + spacingDp * density;
        float x = (getWidth() - step * colors.length + spacingDp * density) / 2 + radius;
        for (int bar = 0; bar < colors.length; bar++) {
            float amplitude = idleAmplitudeDp + (animating ? level * (barMaxHeightsDp[bar] - idleAmplitudeDp) : 0);
            float half = Math.max(radius, amplitude * density / 2);
            paint.setColor(colors[bar]);
            canvas.drawRoundRect(x - radius, getHeight() / 2f - half, x + radius, getHeight() / 2f + half, radius, radius, paint);
            x += step;
        }
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
        listener.onReadyForSpeech(params);
    }

    @Override
    public void onBeginningOfSpeech() {
        speaking = true;
        listener.onBeginningOfSpeech();
    }

    @Override
    public void onRmsChanged(float rmsdB) {
        // Recognizers report about -2 dB for silence and 10 dB for loud speech.
        level = Math.max(0, Math.min(1, (rmsdB + 2) / 12));
        invalidate();
        listener.onRmsChanged(rmsdB);
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
        listener.onBufferReceived(buffer);
    }

    @Override
    public void onEndOfSpeech() {
        speaking = false;
        listener.onEndOfSpeech();
    }

    @Override
    public void onError(int error) {
        speaking = false;
        listener.onError(error);
    }

    @Override
    public void onResults(Bundle results) {
        speaking = false;
        listener.onResults(results);
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
        listener.onPartialResults(partialResults);
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
        listener.onEvent(eventType, params);
    }
}
