/*
 * Receives the LocalDate of a day tapped in the scrolling day strip.
 */
package com.mm.ondoctor.version_2.scrolldatepicker

import org.joda.time.LocalDate

interface OnChildDateSelectedListener {
    fun onDateSelectedChild(date: LocalDate?)
}
