/*
 * Data class body naming, by Int ID, the video consultation to start.
 */
package com.mm.ondoctor.version_1.network.request

data class CallStartRequest(
    val videoConsultantId : Int
)
