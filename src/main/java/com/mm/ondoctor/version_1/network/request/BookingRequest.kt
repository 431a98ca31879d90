/*
 * Booking body with an Int doctor ID plus separate date and time strings.
 */
package com.mm.ondoctor.version_1.network.request

class BookingRequest(
    val doctorId : Int,
    val date : String,
    val time : String
)
