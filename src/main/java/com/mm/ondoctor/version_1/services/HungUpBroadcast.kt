/*
 * Handles the hang-up broadcast from the notification's stop button and from CallService's timer.
 * It first stops CallService, whose onDestroy removes the pending timer, and the ringing service,
 * and then sends a reject request through VideoCallPresenter with the consultant id from the
 * intent. The receiver acts as the presenter's view, but only the two reject callbacks do
 * anything: success and failure both post AlreadyAcceptRejectEvent, so subscribers treat the call
 * as finished either way.
 */
package com.mm.ondoctor.version_1.services

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.mm.ondoctor.version_1.mvp.model.VersionModel
import com.mm.ondoctor.version_1.network.request.RejectCallRequest
import com.mm.ondoctor.version_1.util.Constants
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_2.dataVO.CancelReasonVO
import com.mm.ondoctor.version_2.dataVO.ChatRoomVO
import com.mm.ondoctor.version_2.event.AlreadyAcceptRejectEvent
import com.mm.ondoctor.version_2.mvp.presenter.VideoCallPresenter
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface

import org.greenrobot.eventbus.EventBus

class HungUpBroadcast : BroadcastReceiver(), ViewInterface.VideoCallResultView {

    /**
     * Set in every onReceive, because each broadcast gets its own presenter with this receiver as
     * its view.
     */
    private lateinit var mVideoCallPresenter: VideoCallPresenter
    override fun onReceive(context: Context, intent: Intent) {
        context.stopService(Intent(context, CallService::class.java))
        context.stopService(Intent(context, NotificationSoundService::class.java))

        mVideoCallPresenter = VideoCallPresenter(this)
        // The customer and session ids come from PreferenceUtils, and the version and language
        // come from Constants.
        val model = VersionModel(PreferenceUtils.getCustomerId(), PreferenceUtils.getSessionId(), Constants.currentVersion, 1, Constants.languageCode)
        // Uses -1 when the broadcast carries no consultant id.
        val requestModel = RejectCallRequest(intent.getIntExtra("CONSULTANT_ID", -1))
        mVideoCallPresenter.onRejectVideoCallPresenter(context, model, requestModel)
    }

    override fun onShowProgressDialog() {
    }

    override fun onHideProgressDialog() {
    }

    override fun onVideoCallStartResultSuccess(response: ChatRoomVO) {
    }

    override fun onVideoCallStartResultFail(message: String, isNeedAction: Boolean) {
    }

    override fun onVideoCallAcceptResultSuccess(response: ChatRoomVO) {
    }

    override fun onVideoCallAcceptResultFail(message: String) {
    }

    override fun onVideoCallRejectResultSuccess(response: String) {
        EventBus.getDefault().post(AlreadyAcceptRejectEvent())
    }

    /**
     * Same event as on success, so a failed reject still ends the call on screen.
     */
    override fun onVideoCallRejectResultFail(message: String) {
        EventBus.getDefault().post(AlreadyAcceptRejectEvent())
    }

    override fun onCancelReasonResultSuccess(response: List<CancelReasonVO>) {
    }

    override fun onCancelReasonResultFail(message: String) {
    }

    override fun onCancelBookingResultSuccess(response: String) {
    }

    override fun onCancelBookingResultFail(message: String) {
    }
}
