/*
 * Drives the video-call actions for a booking: accepting, starting and rejecting a call,
 * cancelling a booking and loading cancellation reasons. Each of the five entry methods follows
 * the same pattern, checking connectivity, showing a progress dialog and calling the matching
 * VideoCallProcess method. A thrown exception or an offline state goes to that action's own fail
 * callback. The process holds this presenter and reports back through ten overrides, one success
 * and one fail for each action, and every one of them hides the dialog before forwarding to the
 * matching view method.
 */
package com.mm.ondoctor.version_2.mvp.presenter

import android.content.Context

import com.mm.ondoctor.version_1.mvp.model.VersionModel
import com.mm.ondoctor.version_1.network.request.CallAcceptRequest
import com.mm.ondoctor.version_1.network.request.CallStartRequest
import com.mm.ondoctor.version_1.network.request.CancelBookingRequest
import com.mm.ondoctor.version_1.network.request.RejectCallRequest
import com.mm.ondoctor.version_1.network_checker.NetWorkUtils
import com.mm.ondoctor.version_2.dataVO.CancelReasonVO
import com.mm.ondoctor.version_2.dataVO.ChatRoomVO
import com.mm.ondoctor.version_2.mvp.process.VideoCallProcess
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface

class VideoCallPresenter(val view: ViewInterface.VideoCallResultView): ViewInterface.VideoCallPresenterView {

    /**
     * Created once per presenter and shared by all five actions; it receives this presenter, so
     * its results arrive at the overrides below.
     */
    val process: VideoCallProcess = VideoCallProcess(this)

    fun onAcceptVideoCallPresenter(context: Context, baseModel: VersionModel, request: CallAcceptRequest){
        if(NetWorkUtils.isOnline(context.applicationContext)){
            view.onShowProgressDialog()
            try {
                process.acceptVideoCall(context, baseModel, request)
            }catch (e: Exception){
                onVideoCallAcceptPresenterFail(e.message.toString())
            }
        }else{
            // When offline, each action reports the same fixed message through its own fail
            // callback, so the view can tell which action failed only by which method is called.
            onVideoCallAcceptPresenterFail("Network Connection is Fail")
        }
    }

    fun onStartVideoCallPresenter(context: Context, baseModel: VersionModel, request: CallStartRequest){
        if(NetWorkUtils.isOnline(context.applicationContext)){
            view.onShowProgressDialog()
            try {
                process.startVideoCall(context, baseModel, request)
            }catch (e: Exception){
                // Only the message is passed here, so isNeedAction takes the default declared on
                // the interface method, since an override cannot redeclare one.
                onVideoCallStartPresenterFail(e.message.toString())
            }
        }else{
            onVideoCallStartPresenterFail("Network Connection is Fail")
        }
    }

    /**
     * A CancelBookingRequest is used both here and by onCancelReasonPresenter, but the two go to
     * different process methods and report through different callbacks.
     */
    fun onCancelBookingPresenter(context: Context, baseModel: VersionModel, request: CancelBookingRequest){
        if(NetWorkUtils.isOnline(context.applicationContext)){
            view.onShowProgressDialog()
            try {
                process.cancelVideoBooking(context, baseModel, request)
            }catch (e: Exception){
                onCancelBookingPresenterFail(e.message.toString())
            }
        }else{
            onCancelBookingPresenterFail("Network Connection is Fail")
        }
    }

    fun onRejectVideoCallPresenter(context: Context, baseModel: VersionModel, request: RejectCallRequest){
        if(NetWorkUtils.isOnline(context.applicationContext)){
            view.onShowProgressDialog()
            try {
                process.rejectVideoCall(context, baseModel, request)
            }catch (e: Exception){
                onVideoCallRejectPresenterFail(e.message.toString())
            }
        }else{
            onVideoCallRejectPresenterFail("Network Connection is Fail")
        }
    }

    /**
     * Unlike the other actions, the request here is nullable, and it is handed to cancelReason as
     * it is, null included.
     */
    fun onCancelReasonPresenter(context: Context, baseModel: VersionModel, request: CancelBookingRequest?){
        if(NetWorkUtils.isOnline(context.applicationContext)){
            view.onShowProgressDialog()
            try {
                process.cancelReason(context, baseModel, request)
            }catch (e: Exception){
                onCancelReasonPresenterFail(e.message.toString())
            }
        }else{
            onCancelReasonPresenterFail("Network Connection is Fail")
        }
    }

    /**
     * Accept and start both succeed with a ChatRoomVO, while reject and cancel booking return a
     * String and cancel reason returns a list of CancelReasonVO.
     */
    override fun onVideoCallAcceptPresenterSuccess(response: ChatRoomVO){
        view.onHideProgressDialog()
        view.onVideoCallAcceptResultSuccess(response)
    }

    override fun onVideoCallAcceptPresenterFail(message: String){
        view.onHideProgressDialog()
        view.onVideoCallAcceptResultFail(message)
    }

    override fun onVideoCallStartPresenterSuccess(response: ChatRoomVO){
        view.onHideProgressDialog()
        view.onVideoCallStartResultSuccess(response)
    }

    /**
     * This is the only fail callback with a second argument, and isNeedAction goes to the view
     * unchanged alongside the message.
     */
    override fun onVideoCallStartPresenterFail(message: String, isNeedAction: Boolean){
        view.onHideProgressDialog()
        view.onVideoCallStartResultFail(message, isNeedAction)
    }

    override fun onVideoCallRejectPresenterSuccess(response: String){
        view.onHideProgressDialog()
        view.onVideoCallRejectResultSuccess(response)
    }

    override fun onVideoCallRejectPresenterFail(message: String){
        view.onHideProgressDialog()
        view.onVideoCallRejectResultFail(message)
    }

    override fun onCancelBookingPresenterSuccess(response: String){
        view.onHideProgressDialog()
        view.onCancelBookingResultSuccess(response)
    }

    override fun onCancelBookingPresenterFail(message: String){
        view.onHideProgressDialog()
        view.onCancelBookingResultFail(message)
    }

    override fun onCancelReasonPresenterSuccess(response: List<CancelReasonVO>){
        view.onHideProgressDialog()
        view.onCancelReasonResultSuccess(response)
    }

    override fun onCancelReasonPresenterFail(message: String){
        view.onHideProgressDialog()
        view.onCancelReasonResultFail(message)
    }
}
