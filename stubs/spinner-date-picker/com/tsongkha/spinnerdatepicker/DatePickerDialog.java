// Stand-in for the outside library class com.tsongkha.spinnerdatepicker.DatePickerDialog, written
// from this app's callers: an alert dialog holding a spinner date picker; OK reports the picked
// date (month counted from 0) to the OnDateSetListener, Cancel just closes it.
package com.tsongkha.spinnerdatepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.text.DateFormat;
import java.util.Calendar;

public class DatePickerDialog extends AlertDialog {

    public interface OnDateSetListener {
        void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth);
    }

    private final DatePicker datePicker;
    private final OnDateSetListener callback;
    private final boolean showTitle;

    DatePickerDialog(Context context, Context pickerContext, OnDateSetListener callback,
                     boolean showTitle, boolean showDaySpinner,
                     int year, int monthOfYear, int dayOfMonth) {
        super(context);
        this.callback = callback;
        this.showTitle = showTitle;

        datePicker = new DatePicker(pickerContext);
        datePicker.setDaySpinnerShown(showDaySpinner);
        datePicker.init(year, monthOfYear, dayOfMonth, new android.widget.DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(android.widget.DatePicker view, int y, int m, int d) {
                updateTitle(y, m, d);
            }
        });
        setView(datePicker);
        updateTitle(year, monthOfYear, dayOfMonth);

        setButton(BUTTON_POSITIVE, context.getText(android.R.string.ok), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                datePicker.commit();
                if (DatePickerDialog.this.callback != null) {
                    DatePickerDialog.this.callback.onDateSet(datePicker,
                            datePicker.year(), datePicker.month(), datePicker.dayOfMonth());
                }
            }
        });
        setButton(BUTTON_NEGATIVE, context.getText(android.R.string.cancel), (OnClickListener) null);
    }

    private void updateTitle(int year, int monthOfYear, int dayOfMonth) {
        if (!showTitle) {
            return;
        }
        Calendar date = Calendar.getInstance();
        date.clear();
        date.set(year, monthOfYear, dayOfMonth);
        setTitle(DateFormat.getDateInstance(DateFormat.MEDIUM).format(date.getTime()));
    }
}
