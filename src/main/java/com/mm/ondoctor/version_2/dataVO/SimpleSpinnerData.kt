package com.mm.ondoctor.version_2.dataVO

/**
 * An item a spinner shows by name.
 */
interface SimpleSpinnerData {
    val telemedicineCategoryId: Long
    val name: String
}
