/*
 * Drives two requests for a doctor's schedule screen, fetching time slots and making an automatic
 * booking, and passes each outcome to one view. Each start method checks connectivity on the
 * application context, shows the progress dialog, then hands its request to a
 * DoctorScheduleProcess built with this presenter. Outcomes return through the overridden
 * callbacks, which always hide the dialog before forwarding the data or message. Both flows share
 * the same process and the same dialog.
 */
package com.mm.ondoctor.version_2.mvp.presenter

import android.content.Context

import com.mm.ondoctor.version_1.network.request.BookingRequest
import com.mm.ondoctor.version_1.network.request.ScheduleTimeSlotRequest
import com.mm.ondoctor.version_1.network_checker.NetWorkUtils
import com.mm.ondoctor.version_2.dataVO.BookingAutoVO
import com.mm.ondoctor.version_2.dataVO.ScheduleTimeSlotVO
import com.mm.ondoctor.version_2.mvp.process.DoctorScheduleProcess
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface

class DoctorSchedulesPresenter(val view: ViewInterface.DoctorScheduleResultView):
    ViewInterface.DoctorSchedulePresenterView {
    /**
     * Built with this presenter, so the process holds a reference back to the callbacks below.
     */
    val process: DoctorScheduleProcess = DoctorScheduleProcess(this)

    fun onStartDoctorSchedulePresenter(context: Context, request: ScheduleTimeSlotRequest){
        if (NetWorkUtils.isOnline(context.applicationContext)) {
            view.onShowProgressDialog()
            try {
                process.getDoctorSchedules(context,request)
            }catch (e: Exception){
                // Only exceptions thrown while getDoctorSchedules is running land here, and a null
                // message reaches the view as the text "null".
                onDoctorSchedulePresenterFail(e.message.toString())
            }
        }else{
            // On this offline path the dialog was never shown, yet the fail callback still asks
            // the view to hide it.
            onDoctorSchedulePresenterFail("Network Connection is Fail")
        }
    }

    fun onStartDoctorBookingAutoPresenter(context: Context, request: BookingRequest){
        if (NetWorkUtils.isOnline(context.applicationContext)) {
            view.onShowProgressDialog()
            try {
                process.bookingAuto(context,request)
            }catch (e: Exception){
                onDoctorBookingAutoPresenterFail(e.message.toString())
            }
        }else{
            onDoctorBookingAutoPresenterFail("Network Connection is Fail")
        }
    }

    /**
     * bookingCancelTandC may be null and is handed to the view unchanged.
     */
    override fun onDoctorSchedulePresenterSuccess(
        response: MutableList<ScheduleTimeSlotVO>,
        bookingCancelTandC: String?
    ) {
        view.onHideProgressDialog()
        view.onDoctorScheduleResultSuccess(response,bookingCancelTandC)
    }

    override fun onDoctorSchedulePresenterFail(message: String) {
        view.onHideProgressDialog()
        view.onDoctorScheduleResultFail(message)
    }

    override fun onDoctorBookingAutoPresenterSuccess(response: BookingAutoVO) {
        view.onHideProgressDialog()
        view.onDoctorBookingAutoResultSuccess(response)
    }

    override fun onDoctorBookingAutoPresenterFail(message: String) {
        view.onHideProgressDialog()
        view.onDoctorBookingAutoResultFail(message)
    }


}
