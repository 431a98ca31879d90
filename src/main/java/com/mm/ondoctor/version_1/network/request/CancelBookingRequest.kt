/*
 * Data class body pairing a video consultation ID with a cancel reason string.
 */
package com.mm.ondoctor.version_1.network.request

data class CancelBookingRequest(
    val videoConsultantId : Int,
    val cancelReason : String
)
