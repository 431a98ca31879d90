/*
 * Sends the video-call actions (accept, start, reject, cancel booking) and the cancel-reason
 * lookup to the backend, then reports each result to a presenter view. Every method builds its
 * call from the shared API service singleton, using the customer and session ids from the given
 * VersionModel, and enqueues it asynchronously. Each callback sorts the envelope the same way:
 * code "1" is success, code "-1" is a plain failure message, and anything else is read from the
 * first entry of the error list. Along the way each path sets or leaves the login-session-timeout
 * preference, which is the only state these calls touch besides the view.
 */
package com.mm.ondoctor.version_2.mvp.process

import android.content.Context

import com.mm.ondoctor.version_1.mvp.model.VersionModel
import com.mm.ondoctor.version_1.network.apiservice.BasicAPIService
import com.mm.ondoctor.version_1.network.request.CallAcceptRequest
import com.mm.ondoctor.version_1.network.request.CallStartRequest
import com.mm.ondoctor.version_1.network.request.CancelBookingRequest
import com.mm.ondoctor.version_1.network.request.RejectCallRequest
import com.mm.ondoctor.version_1.network.response.BaseResponse
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_2.dataVO.CancelReasonVO
import com.mm.ondoctor.version_2.dataVO.ChatRoomVO
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The view passed in is the only receiver of results; each operation has its own success and fail
 * pair on it, and nothing is returned from these methods.
 */
class VideoCallProcess(val model: ViewInterface.VideoCallPresenterView) : BasicAPIService() {

    /**
     * Accepts an incoming call; a successful response delivers the ChatRoomVO from the envelope's
     * data to the view.
     */
    fun acceptVideoCall(context: Context, baseModel: VersionModel, request: CallAcceptRequest) {

        // The application context is passed rather than the caller's, so whatever the service
        // keeps refers to the application and not to one screen.
        BasicAPIService.getInstance(context.applicationContext).callAccept(baseModel.customerId, baseModel.sessionId, request)
            .enqueue(object : Callback<BaseResponse<ChatRoomVO>> {
                // Transport-level failures such as no network land here, and the timeout flag is
                // cleared. If the throwable has no message, toString on the null yields the text
                // "null".
                override fun onFailure(call: Call<BaseResponse<ChatRoomVO>>, t: Throwable) {
                    PreferenceUtils.setLoginSessionTimeOut(false)
                    model.onVideoCallAcceptPresenterFail(t.message.toString())
                }

                override fun onResponse(call: Call<BaseResponse<ChatRoomVO>>, response: Response<BaseResponse<ChatRoomVO>>) {

                    // A non-2xx HTTP status and a 2xx with an empty body both fall to the final
                    // else. For example, an HTTP 500 is reported to the view as "BODY IS NULL",
                    // not as a server message.
                    if (response.isSuccessful && response.body() != null) {
                        val res = response.body()!!
                        // Response codes are compared as strings, so a code sent as "01" or with
                        // spaces matches neither branch and goes to the error-list path.
                        if (res.responseCode == "1") {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            model.onVideoCallAcceptPresenterSuccess(res.data!!)
                        } else if (res.responseCode == "-1") {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            model.onVideoCallAcceptPresenterFail(res.responseMessage.toString())
                        } else {
                            // Only the first error entry is read. Field error code "1001" is the
                            // one case that sets the timeout flag to true; every other code clears
                            // it.
                            if (res.error != null) {
                                if (res.error!![0].fieldErrorCode == "1001") {
                                    PreferenceUtils.setLoginSessionTimeOut(true)
                                } else {
                                    PreferenceUtils.setLoginSessionTimeOut(false)
                                }
                                model.onVideoCallAcceptPresenterFail(res.error!![0].errorMessage.toString())
                            } else {
                                // With neither a known code nor an error list, the flag is left
                                // unchanged and the envelope message is shown.
                                model.onVideoCallAcceptPresenterFail(res.responseMessage.toString())
                            }
                        }
                    } else {
                        PreferenceUtils.setLoginSessionTimeOut(false)
                        model.onVideoCallAcceptPresenterFail("BODY IS NULL")
                    }
                }

            })
    }

    /**
     * Starts a call. It follows the same envelope handling as accept, plus one extra error code
     * that reaches the view with a second boolean argument.
     */
    fun startVideoCall(context: Context, baseModel: VersionModel, request: CallStartRequest) {

        BasicAPIService.getInstance(context.applicationContext).callStart(baseModel.customerId, baseModel.sessionId, request)
            .enqueue(object : Callback<BaseResponse<ChatRoomVO>> {
                override fun onFailure(call: Call<BaseResponse<ChatRoomVO>>, t: Throwable) {
                    PreferenceUtils.setLoginSessionTimeOut(false)
                    model.onVideoCallStartPresenterFail(t.message.toString())
                }

                override fun onResponse(call: Call<BaseResponse<ChatRoomVO>>, response: Response<BaseResponse<ChatRoomVO>>) {

                    if (response.isSuccessful && response.body() != null) {
                        val res = response.body()!!
                        if (res.responseCode == "1") {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            model.onVideoCallStartPresenterSuccess(res.data!!)
                        } else if (res.responseCode == "-1") {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            model.onVideoCallStartPresenterFail(res.responseMessage.toString())
                        } else {
                            if (res.error != null) {
                                // Here the view is told before the flag is set to true, so a view
                                // that reads the preference inside its fail callback still sees
                                // the earlier value. In accept the flag is set first.
                                if (res.error!![0].fieldErrorCode == "1001") {
                                    model.onVideoCallStartPresenterFail(res.error!![0].errorMessage.toString())
                                    PreferenceUtils.setLoginSessionTimeOut(true)
                                } else if(res.error!![0].fieldErrorCode == "1091") {
                                    PreferenceUtils.setLoginSessionTimeOut(false)
                                    model.onVideoCallStartPresenterFail(res.error!![0].errorMessage.toString(), true)
                                } else {
                                    model.onVideoCallStartPresenterFail(res.error!![0].errorMessage.toString())
                                    PreferenceUtils.setLoginSessionTimeOut(false)
                                }
                            } else {
                                model.onVideoCallStartPresenterFail(res.responseMessage.toString())
                            }
                        }
                    } else {
                        PreferenceUtils.setLoginSessionTimeOut(false)
                        model.onVideoCallStartPresenterFail("BODY IS NULL")
                    }
                }

            })
    }

    /**
     * Cancels a video booking. The envelope data is a String, but on success the envelope's
     * responseMessage is what reaches the view.
     */
    fun cancelVideoBooking(context: Context, baseModel: VersionModel, request: CancelBookingRequest) {

        BasicAPIService.getInstance(context.applicationContext)
            .cancelVideoBooking(baseModel.customerId, baseModel.sessionId, request)
            .enqueue(object : Callback<BaseResponse<String>> {
                override fun onFailure(call: Call<BaseResponse<String>>, t: Throwable) {
                    PreferenceUtils.setLoginSessionTimeOut(false)
                    model.onCancelBookingPresenterFail(t.message.toString())
                }

                override fun onResponse(call: Call<BaseResponse<String>>, response: Response<BaseResponse<String>>) {

                    if (response.isSuccessful && response.body() != null) {
                        val res = response.body()!!
                        if (res.responseCode == "1") {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            // On success the message text is passed rather than data, so the view
                            // gets the server's human-readable confirmation.
                            model.onCancelBookingPresenterSuccess(res.responseMessage!!)
                        } else if (res.responseCode == "-1") {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            model.onCancelBookingPresenterFail(res.responseMessage.toString())
                        } else {
                            if (res.error != null) {
                                // The timeout rule is the same as in the other methods: "1001"
                                // sets the flag, and any other first error code clears it before
                                // the view is told.
                                if (res.error!![0].fieldErrorCode == "1001") {
                                    PreferenceUtils.setLoginSessionTimeOut(true)
                                } else {
                                    PreferenceUtils.setLoginSessionTimeOut(false)
                                }
                                model.onCancelBookingPresenterFail(res.error!![0].errorMessage.toString())
                            } else {
                                model.onCancelBookingPresenterFail(res.responseMessage.toString())
                            }
                        }
                    } else {
                        PreferenceUtils.setLoginSessionTimeOut(false)
                        model.onCancelBookingPresenterFail("BODY IS NULL")
                    }
                }
            })
    }

    /**
     * Rejects an incoming call. Unlike the other methods, it treats a second response code as a
     * plain failure.
     */
    fun rejectVideoCall(context: Context, baseModel: VersionModel, request: RejectCallRequest) {

        BasicAPIService.getInstance(context.applicationContext).rejectCall(baseModel.customerId, baseModel.sessionId, request)
            .enqueue(object : Callback<BaseResponse<String>> {
                override fun onFailure(call: Call<BaseResponse<String>>, t: Throwable) {
                    PreferenceUtils.setLoginSessionTimeOut(false)
                    model.onVideoCallRejectPresenterFail(t.message.toString())
                }

                override fun onResponse(call: Call<BaseResponse<String>>, response: Response<BaseResponse<String>>) {

                    if (response.isSuccessful && response.body() != null) {
                        val res = response.body()!!
                        if (res.responseCode == "1") {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            model.onVideoCallRejectPresenterSuccess(res.responseMessage!!)
                        } else if (res.responseCode == "-1" || res.responseCode == "1000") {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            model.onVideoCallRejectPresenterFail(res.responseMessage.toString())
                        } else {
                            // Any code other than "1", "-1" or "1000" ends here. If there is an
                            // error list, its first entry decides the timeout flag and supplies
                            // the text shown to the view.
                            if (res.error != null) {
                                if (res.error!![0].fieldErrorCode == "1001") {
                                    PreferenceUtils.setLoginSessionTimeOut(true)
                                } else {
                                    PreferenceUtils.setLoginSessionTimeOut(false)
                                }
                                model.onVideoCallRejectPresenterFail(res.error!![0].errorMessage.toString())
                            } else {
                                model.onVideoCallRejectPresenterFail(res.responseMessage.toString())
                            }
                        }
                    } else {
                        PreferenceUtils.setLoginSessionTimeOut(false)
                        model.onVideoCallRejectPresenterFail("BODY IS NULL")
                    }
                }

            })
    }

    /**
     * Fetches the list of cancellation reasons for the current customer and session. The request
     * argument is not sent; the call takes only the two ids.
     */
    fun cancelReason(context: Context, baseModel: VersionModel, request: CancelBookingRequest?) {

        // This endpoint takes no request body, unlike the other four calls built from the same
        // service.
        BasicAPIService.getInstance(context.applicationContext)
            .cancelReason(baseModel.customerId, baseModel.sessionId)
            .enqueue(object : Callback<BaseResponse<List<CancelReasonVO>>> {
                override fun onFailure(call: Call<BaseResponse<List<CancelReasonVO>>>, t: Throwable) {
                    PreferenceUtils.setLoginSessionTimeOut(false)
                    model.onCancelReasonPresenterFail(t.message.toString())
                }

                override fun onResponse(call: Call<BaseResponse<List<CancelReasonVO>>>, response: Response<BaseResponse<List<CancelReasonVO>>>) {

                    if (response.isSuccessful && response.body() != null) {
                        val res = response.body()!!
                        if (res.responseCode == "1") {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            // The reason list is passed as received, with no filtering or ordering
                            // here, so an empty list from the server reaches the view as a
                            // success.
                            model.onCancelReasonPresenterSuccess(res.data!!)
                        } else if (res.responseCode == "-1") {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            model.onCancelReasonPresenterFail(res.responseMessage.toString())
                        } else {
                            if (res.error != null) {
                                // The same first-error rule applies: "1001" marks the session as
                                // timed out, and any other code clears the flag before the error
                                // message is forwarded.
                                if (res.error!![0].fieldErrorCode == "1001") {
                                    PreferenceUtils.setLoginSessionTimeOut(true)
                                } else {
                                    PreferenceUtils.setLoginSessionTimeOut(false)
                                }
                                model.onCancelReasonPresenterFail(res.error!![0].errorMessage.toString())
                            } else {
                                model.onCancelReasonPresenterFail(res.responseMessage.toString())
                            }
                        }
                    } else {
                        // A missing body or a non-2xx status clears the flag and sends the fixed
                        // text "BODY IS NULL", the same fallback every method in this class uses.
                        PreferenceUtils.setLoginSessionTimeOut(false)
                        model.onCancelReasonPresenterFail("BODY IS NULL")
                    }
                }
            })
    }

}
