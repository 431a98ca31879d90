/*
 * Pairs a time string with whether that slot is already booked.
 */
package com.mm.ondoctor.version_2.dataVO

class ScheduleTimeSlotVO(
    val alreadyBook:Boolean,
    val time:String
)
