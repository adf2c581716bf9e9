// Stand-in for IndicatorSeekBar's listener (com.github.warkiz.widget): seeking, then the start and
// stop of a touch (a, b).
package com.warkiz.widget;

public interface OnSeekChangeListener {
    void onSeeking(SeekParams seekParams);

    void a(IndicatorSeekBar seekBar);

    void b(IndicatorSeekBar seekBar);
}
