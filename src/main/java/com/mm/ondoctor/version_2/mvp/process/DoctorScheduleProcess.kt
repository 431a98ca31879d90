/*
 * Loads a doctor's bookable time slots and submits an automatic booking, passing each result to
 * the schedule presenter view held in model. Each method takes customerId and sessionId from the
 * stored customer, enqueues a Retrofit call on the BasicAPIService instance and returns at once.
 * The outcome comes back only through the callback. Both callbacks map replies the same way: "1"
 * is success, "-1" fails with responseMessage, and any other code fails with the first error
 * entry. A transport failure, or an unsuccessful or empty response, fails with a fixed string.
 * Every path also rewrites the login-session-timeout flag in PreferenceUtils, and the flag turns
 * true only for field error code "1001".
 */
package com.mm.ondoctor.version_2.mvp.process

import android.content.Context

import com.mm.ondoctor.version_1.network.apiservice.BasicAPIService
import com.mm.ondoctor.version_1.network.request.BookingRequest
import com.mm.ondoctor.version_1.network.request.ScheduleTimeSlotRequest
import com.mm.ondoctor.version_1.network.response.BaseResponse
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_2.dataVO.BookingAutoVO
import com.mm.ondoctor.version_2.dataVO.ScheduleTimeSlotVO
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DoctorScheduleProcess(val model: ViewInterface.DoctorSchedulePresenterView) :
    BasicAPIService() {

    fun getDoctorSchedules(context: Context, request: ScheduleTimeSlotRequest) {

        val apiService = getInstance(context.applicationContext)
        // The ids are asserted non-null, so a missing stored customer id or session id throws
        // here, before the call is built.
        val customerId = PreferenceUtils.getCustomer().customerId!!
        val sessionId = PreferenceUtils.getCustomer().sessionId!!

        val call = apiService.scheduleTimeSlot(customerId, sessionId, request)
        call.enqueue(object : Callback<BaseResponse<List<ScheduleTimeSlotVO>>> {
            override fun onFailure(call: Call<BaseResponse<List<ScheduleTimeSlotVO>>>, t: Throwable) {
                PreferenceUtils.setLoginSessionTimeOut(false)
                // Every transport failure reports the same fixed text and clears the timeout flag,
                // whatever the Throwable is.
                model.onDoctorSchedulePresenterFail("Network Connection is Fail")
            }

            override fun onResponse(
                call: Call<BaseResponse<List<ScheduleTimeSlotVO>>>,
                response: Response<BaseResponse<List<ScheduleTimeSlotVO>>>
            ) {
                // An unsuccessful status with a body still takes the else branch and reports "BODY
                // IS NULL".
                if (response.isSuccessful && response.body() != null) {
                    val body = response.body()!!

                    when (body.responseCode) {
                        "1" -> {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            // The slot list is copied into a new mutable list and handed over with
                            // the bookingCancelTandC value from the same body. A null data field
                            // on code "1" throws from the assertion.
                            model.onDoctorSchedulePresenterSuccess(body.data!!.toMutableList(),body.bookingCancelTandC)
                        }
                        "-1" ->
                        {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            model.onDoctorSchedulePresenterFail(body.responseMessage.toString())
                        }
                        else ->
                        {
                            // Other codes read the first error entry, or responseMessage if there is none.
                            // "1001" in the first entry is the only value that sets the timeout
                            // flag.
                            val firstError = body.error?.firstOrNull()
                            if(firstError?.fieldErrorCode == "1001"){
                                PreferenceUtils.setLoginSessionTimeOut(true)
                            }else{
                                PreferenceUtils.setLoginSessionTimeOut(false)
                            }
                            model.onDoctorSchedulePresenterFail(firstError?.errorMessage ?: body.responseMessage.toString())
                        }
                    }
                } else {
                    PreferenceUtils.setLoginSessionTimeOut(false)
                    model.onDoctorSchedulePresenterFail("BODY IS NULL")
                }
            }
        })
    }


    fun bookingAuto(context: Context, request: BookingRequest) {
        val apiService = getInstance(context.applicationContext)
        val customerId = PreferenceUtils.getCustomer().customerId!!
        val sessionId = PreferenceUtils.getCustomer().sessionId!!
        val call = apiService.bookingAuto(customerId, sessionId, request)
        call.enqueue(object : Callback<BaseResponse<BookingAutoVO>> {
            override fun onFailure(call: Call<BaseResponse<BookingAutoVO>>, t: Throwable) {
                PreferenceUtils.setLoginSessionTimeOut(false)
                model.onDoctorBookingAutoPresenterFail("Network Connection is Fail")
            }

            override fun onResponse(
                call: Call<BaseResponse<BookingAutoVO>>,
                response: Response<BaseResponse<BookingAutoVO>>
            ) {
                if (response.isSuccessful && response.body() != null) {
                    val body = response.body()!!
                    // Example: code "-1" with responseMessage "Slot taken" clears the flag and
                    // sends "Slot taken" to onDoctorBookingAutoPresenterFail.
                    when (body.responseCode) {
                        "1" -> {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            // body is already known to be non-null at this point, while data is
                            // asserted and throws if the success reply lacks it.
                            model.onDoctorBookingAutoPresenterSuccess(body!!.data!!)
                        }
                        "-1" -> {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            model.onDoctorBookingAutoPresenterFail(body.responseMessage.toString())
                        }
                        else ->
                        {
                            // Example: a first error with fieldErrorCode "1002" clears the flag,
                            // and its errorMessage goes to the view, or responseMessage when
                            // errorMessage is null.
                            val firstError = body.error?.firstOrNull()
                            if(firstError?.fieldErrorCode == "1001"){
                                PreferenceUtils.setLoginSessionTimeOut(true)
                            }else{
                                PreferenceUtils.setLoginSessionTimeOut(false)
                            }
                            model.onDoctorBookingAutoPresenterFail(firstError?.errorMessage ?: body.responseMessage.toString())
                        }
                    }
                } else {
                    PreferenceUtils.setLoginSessionTimeOut(false)
                    // Covers both a non-2xx status and a 2xx status with an empty body, and it
                    // clears the timeout flag in either case.
                    model.onDoctorBookingAutoPresenterFail("BODY IS NULL")
                }
            }
        })
    }


}
