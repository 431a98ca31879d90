/*
 * Request body naming, by Int ID, the video consultation for a direct call.
 */
package com.mm.ondoctor.version_1.network.request

class DirectCallRequest(
    val videoConsultantId : Int
)
