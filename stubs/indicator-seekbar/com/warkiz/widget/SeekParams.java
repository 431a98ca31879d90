// Stand-in for the outside library class com.warkiz.widget.SeekParams, written from this app's
// callers: what OnSeekChangeListener.onSeeking receives about one progress change.
package com.warkiz.widget;

public class SeekParams {

    public final IndicatorSeekBar seekBar;
    public final int progress;
    public final boolean fromUser;

    SeekParams(IndicatorSeekBar seekBar, int progress, boolean fromUser) {
        this.seekBar = seekBar;
        this.progress = progress;
        this.fromUser = fromUser;
    }
}
