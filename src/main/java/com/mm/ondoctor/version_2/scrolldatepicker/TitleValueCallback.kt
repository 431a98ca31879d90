/*
 * Receives the selected day's date, reported while the adapter binds it.
 */
package com.mm.ondoctor.version_2.scrolldatepicker

import org.joda.time.LocalDate

interface TitleValueCallback {
    fun onTitleValueReturned(date: LocalDate?)
}
