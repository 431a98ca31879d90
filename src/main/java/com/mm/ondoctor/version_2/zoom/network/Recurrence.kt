/*
 * Holds recurrence values; the snake_case names let Gson match JSON keys directly.
 */
package com.mm.ondoctor.version_2.zoom.network

data class Recurrence(
    val end_date_time: String,
    val end_times: Int,
    val monthly_day: Int,
    val monthly_week: Int,
    val monthly_week_day: Int,
    val repeat_interval: Int,
    val type: Int,
    val weekly_days: String
)
