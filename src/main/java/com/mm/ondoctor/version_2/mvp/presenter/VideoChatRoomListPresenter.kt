/*
 * Drives two video-chat requests through one process and one view: the booking list, which needs
 * only a request, and starting a room, which also takes a VersionModel. Each start method checks
 * connectivity, shows the progress dialog and calls its process method. A thrown exception or an
 * offline device goes to that flow's own failure override. Every override hides the dialog before
 * forwarding.
 */
package com.mm.ondoctor.version_2.mvp.presenter

import android.content.Context

import com.mm.ondoctor.version_1.mvp.model.VersionModel
import com.mm.ondoctor.version_1.network.request.VideoChatStartRequest
import com.mm.ondoctor.version_1.network.request.VideoConsultantBookingListRequest
import com.mm.ondoctor.version_1.network_checker.NetWorkUtils
import com.mm.ondoctor.version_2.dataVO.ChatRoomVO
import com.mm.ondoctor.version_2.mvp.process.VideoChatRoomListProcess
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface

/**
 * Lists the customer's video bookings and starts one of them.
 */
class VideoChatRoomListPresenter(val view: ViewInterface.VideoChatRoomListResultView) :
    ViewInterface.VideoChatRoomListPresenterView {

    /**
     * Created with this presenter, so the process has a target for both the list and the start
     * outcomes.
     */
    val process = VideoChatRoomListProcess(this)

    fun onStartVideoChatRoomListPresenter(context: Context, request: VideoConsultantBookingListRequest) {
        if (NetWorkUtils.isOnline(context.applicationContext)) {
            view.onShowProgressDialog()
            try {
                process.getVideoChatRoomList(context, request)
            } catch (e: Exception) {
                // A null exception message reaches the view as "null".
                onVideoChatRoomListPresenterFail(e.message.toString())
            }
        } else {
            onVideoChatRoomListPresenterFail("Network Connection is Fail")
        }
    }

    fun onStartVideoChatRoomStartPresenter(context: Context, baseModel: VersionModel, request: VideoChatStartRequest) {
        if (NetWorkUtils.isOnline(context.applicationContext)) {
            view.onShowProgressDialog()
            try {
                process.startVideoChatRoom(context, baseModel, request)
            } catch (e: Exception) {
                onVideoChatRoomStartPresenterFail(e.message.toString())
            }
        } else {
            // Offline, hide is still called, though the dialog was never shown.
            onVideoChatRoomStartPresenterFail("Network Connection is Fail")
        }
    }

    override fun onVideoChatRoomListPresenterSuccess(response: MutableList<ChatRoomVO>) {
        view.onHideProgressDialog()
        view.onVideoChatRoomListResultSuccess(response)
    }

    override fun onVideoChatRoomListPresenterFail(message: String) {
        view.onHideProgressDialog()
        view.onVideoChatRoomListResultFail(message)
    }

    /**
     * Starting yields a single ChatRoomVO for the view, while the list flow yields a list of them.
     */
    override fun onVideoChatRoomStartPresenterSuccess(response: ChatRoomVO) {
        view.onHideProgressDialog()
        view.onVideoChatRoomStartResultSuccess(response)
    }

    override fun onVideoChatRoomStartPresenterFail(message: String) {
        view.onHideProgressDialog()
        view.onVideoChatRoomStartResultFail(message)
    }
}
