/*
 * Connects a screen to the Zoom REST calls. The view registers through setMeetingView, then
 * createMeeting or generateToken sends an asynchronous Retrofit request through the shared
 * RestClient instance. Each outcome goes back to a view callback: a 2xx response passes its body,
 * another HTTP status passes its message and code, and a transport failure calls
 * showNetworkFailed. setMeetingView must run before any callback fires, or reading the lateinit
 * field throws.
 */
package com.mm.ondoctor.version_2.zoom.network

import android.app.Application

import androidx.lifecycle.AndroidViewModel

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MeetingViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Only the response callbacks below read this.
     */
    private lateinit var meetingView: MeetingView

    fun setMeetingView(meetingView: MeetingView) {
        this.meetingView = meetingView
    }

    fun createMeeting(request: CreateMeetingRequest) {
        val zoomService: ZoomServiceServer = RestClient.instance.apiServiceServer!!
        zoomService.createMeeting(request).enqueue(object : Callback<CreateMeetingResponse> {
            override fun onResponse(
                call: Call<CreateMeetingResponse>,
                response: Response<CreateMeetingResponse>
            ) {
                // Only a 2xx status counts as success, so a 404 goes to showError with its status
                // text and code.
                if (response.isSuccessful)
                    meetingView.showCreateMeetingSuccess(response.body()!!)
                else
                    meetingView.showError(response.message(), response.code())
            }


            override fun onFailure(call: Call<CreateMeetingResponse>, t: Throwable) {
                // This runs for transport errors such as timeouts, not for HTTP error statuses.
                meetingView.showNetworkFailed()
            }
        })
    }

    fun generateToken() {
        val zoomService: ZoomServiceServer = RestClient.instance.apiServiceServer!!
        zoomService.generateToken().enqueue(object : Callback<StartMeetingResponse> {
            override fun onFailure(call: Call<StartMeetingResponse>, t: Throwable) {
                meetingView.showNetworkFailed()
            }

            override fun onResponse(
                call: Call<StartMeetingResponse>,
                response: Response<StartMeetingResponse>
            ) {
                if (response.isSuccessful)
                    meetingView.generateTokenSuccess(response.body()!!)
                else
                    meetingView.showError(response.message(), response.code())
            }

        })

    }
}
