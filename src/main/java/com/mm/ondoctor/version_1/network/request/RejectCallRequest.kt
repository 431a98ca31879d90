/*
 * Data class body naming, by Int ID, the video consultation to reject.
 */
package com.mm.ondoctor.version_1.network.request

data class RejectCallRequest(
    val videoConsultantId : Int
)
