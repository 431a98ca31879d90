// Stand-in for the outside library class com.warkiz.widget.IndicatorSeekBar, written from this
// app's callers: a platform SeekBar that takes a float progress, reports changes to an
// OnSeekChangeListener, and keeps an indicator text format in which "${PROGRESS}" stands for the
// current progress. The indicator text is given to accessibility as the view's description.
package com.warkiz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class IndicatorSeekBar extends SeekBar {

    private static final String PROGRESS_PLACEHOLDER = "${PROGRESS}";

    private OnSeekChangeListener seekChangeListener;
    private String indicatorTextFormat = PROGRESS_PLACEHOLDER;

    public IndicatorSeekBar(Context context) {
        super(context);
        listenToChanges();
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        listenToChanges();
    }

    /** Sets the progress, rounded to the nearest whole step. */
    public void setProgress(float progress) {
        setProgress(Math.round(progress));
    }

    public void setIndicatorTextFormat(String format) {
        indicatorTextFormat = format == null ? PROGRESS_PLACEHOLDER : format;
        showIndicatorText();
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        seekChangeListener = listener;
    }

    private void listenToChanges() {
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                showIndicatorText();
                if (seekChangeListener != null) {
                    seekChangeListener.onSeeking(new SeekParams(IndicatorSeekBar.this, progress, fromUser));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (seekChangeListener != null) {
                    seekChangeListener.onStartTrackingTouch(IndicatorSeekBar.this);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (seekChangeListener != null) {
                    seekChangeListener.onStopTrackingTouch(IndicatorSeekBar.this);
                }
            }
        });
        showIndicatorText();
    }

    private void showIndicatorText() {
        setContentDescription(indicatorTextFormat.replace(PROGRESS_PLACEHOLDER, String.valueOf(getProgress())));
    }
}
