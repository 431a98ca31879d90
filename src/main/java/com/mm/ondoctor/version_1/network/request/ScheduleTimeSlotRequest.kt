/*
 * Time slot query by Int doctor ID, Int day number and date string.
 */
package com.mm.ondoctor.version_1.network.request

class ScheduleTimeSlotRequest (
    val doctorId: Int,
    val dayNumber: Int,
    val date: String
)
