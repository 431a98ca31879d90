package com.mm.ondoctor.version_2.dataVO

import com.google.gson.annotations.SerializedName

/**
 * A doctor's available time on one day.
 */
class TimeSlotVO(
    @field:SerializedName("day") val day: String?,
    @field:SerializedName("time") val time: String?
)
