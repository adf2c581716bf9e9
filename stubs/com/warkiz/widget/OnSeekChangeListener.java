// Stand-in for IndicatorSeekBar's listener (com.github.warkiz.widget): seeking, then the start and
// stop of a touch.
package com.warkiz.widget;

public interface OnSeekChangeListener {
    void onSeeking(SeekParams seekParams);

    void onStartTrackingTouch(IndicatorSeekBar seekBar);

    void onStopTrackingTouch(IndicatorSeekBar seekBar);
}
