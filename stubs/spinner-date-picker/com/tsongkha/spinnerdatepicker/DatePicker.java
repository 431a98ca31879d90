// Stand-in for the outside library class com.tsongkha.spinnerdatepicker.DatePicker, written from
// this app's callers: the view handed to OnDateSetListener.onDateSet. It wraps the platform's
// date picker in spinner mode. Months count from 0, as in java.util.Calendar.
package com.tsongkha.spinnerdatepicker;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class DatePicker extends FrameLayout {

    private final android.widget.DatePicker picker;

    public DatePicker(Context context) {
        this(context, null);
    }

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Widget.DatePicker is the platform style with spinners and no calendar.
        picker = new android.widget.DatePicker(context, null, 0, android.R.style.Widget_DatePicker);
        picker.setCalendarViewShown(false);
        picker.setSpinnersShown(true);
        addView(picker, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                android.view.Gravity.CENTER_HORIZONTAL));
    }

    void init(int year, int monthOfYear, int dayOfMonth,
              android.widget.DatePicker.OnDateChangedListener listener) {
        picker.init(year, monthOfYear, dayOfMonth, listener);
    }

    /** Hides or shows the day column; the platform picker has no public switch for it. */
    void setDaySpinnerShown(boolean shown) {
        int id = Resources.getSystem().getIdentifier("day", "id", "android");
        View day = id == 0 ? null : picker.findViewById(id);
        if (day != null) {
            day.setVisibility(shown ? View.VISIBLE : View.GONE);
        }
    }

    /** Commits a value typed into a spinner before it is read. */
    void commit() {
        picker.clearFocus();
    }

    int year() {
        return picker.getYear();
    }

    int month() {
        return picker.getMonth();
    }

    int dayOfMonth() {
        return picker.getDayOfMonth();
    }
}
