/*
 * Callbacks that deliver meeting request, token and creation results to a view extending BaseView.
 */
package com.mm.ondoctor.version_2.zoom.network

interface MeetingView : BaseView {

    fun showRequestSuccess(message: String)
    /**
     * The response is nullable, so implementations must handle null.
     */
    fun generateTokenSuccess(response: StartMeetingResponse?)
    fun showCreateMeetingSuccess(response: CreateMeetingResponse)

}
