// Stand-in for IndicatorSeekBar's SeekParams (com.github.warkiz.widget): b is the progress.
package com.warkiz.widget;

public class SeekParams {
    public final int b;

    SeekParams(int progress) {
        b = progress;
    }
}
