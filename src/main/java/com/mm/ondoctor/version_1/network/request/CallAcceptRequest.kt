/*
 * Data class body naming, by Int ID, the video consultation to accept.
 */
package com.mm.ondoctor.version_1.network.request

data class CallAcceptRequest(
    val videoConsultantId : Int
)
