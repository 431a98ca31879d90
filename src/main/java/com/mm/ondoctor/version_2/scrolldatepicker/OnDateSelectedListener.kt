/*
 * Listener contract receiving a selected date as java.util.Date, possibly null.
 */
package com.mm.ondoctor.version_2.scrolldatepicker

import java.util.Date

interface OnDateSelectedListener {
    fun onDateSelected(date: Date?)
}
