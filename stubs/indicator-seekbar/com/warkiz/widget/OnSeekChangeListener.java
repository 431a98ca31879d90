// Stand-in for the outside library interface com.warkiz.widget.OnSeekChangeListener, written from
// this app's callers (VideoMedicalRecordActivity implements all three callbacks).
package com.warkiz.widget;

public interface OnSeekChangeListener {

    void onSeeking(SeekParams seekParams);

    void onStartTrackingTouch(IndicatorSeekBar seekBar);

    void onStopTrackingTouch(IndicatorSeekBar seekBar);
}
