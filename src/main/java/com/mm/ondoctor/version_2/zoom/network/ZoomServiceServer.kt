/*
 * Declares two Retrofit calls: one posts a meeting-creation body and one fetches a start token.
 */
package com.mm.ondoctor.version_2.zoom.network

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface ZoomServiceServer {

    /**
     * Each returned Call does nothing until it is executed or enqueued.
     */
    @POST("users/me/meetings")
    fun createMeeting(@Body request: CreateMeetingRequest): Call<CreateMeetingResponse>

    @GET("users/me/zak")
    fun generateToken(): Call<StartMeetingResponse>
}
