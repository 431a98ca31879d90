/*
 * Wraps the single token string that the token request returns.
 */
package com.mm.ondoctor.version_2.zoom.network

data class StartMeetingResponse(val token: String)
