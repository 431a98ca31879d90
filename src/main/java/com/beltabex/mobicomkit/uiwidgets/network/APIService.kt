/*
 * Retrofit declaration of the ask-question-time POST: customerId and sessionId travel as headers,
 * and the request object is serialized as the JSON body. The reply is parsed into
 * SmsPohRequestResponse, and the path is resolved against the base URL.
 */
package com.beltabex.mobicomkit.uiwidgets.network

import com.beltabex.mobicomkit.uiwidgets.network.request.AskQuestionTimeRequest
import com.beltabex.mobicomkit.uiwidgets.network.response.SmsPohRequestResponse

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST

interface APIService {

    /**
     * Ask question time api
     */
    @Headers("Content-Type:application/json")
    @POST(EndPoints.ASK_QUESTION_TIME)
    fun askQuestionTimeApi(@Header("customerId") customerId: String,
                         @Header("sessionId") sessionId: String,
                         @Body request: AskQuestionTimeRequest): Call<SmsPohRequestResponse>

}
