// Stand-in for IndicatorSeekBar's SeekParams (com.github.warkiz.widget): the progress.
package com.warkiz.widget;

public class SeekParams {
    public final int progress;

    SeekParams(int progress) {
        this.progress = progress;
    }
}
