/*
 * Loads a video list detail for a VideoListDetailRequest and hands the view the
 * VideoListDetailResponse from the network layer as it is, rather than a VO. The flow matches the
 * other presenters: a connectivity check, a progress dialog, a call into VideoListDetailProcess,
 * then a success or fail override that hides the dialog and forwards the result.
 */
package com.mm.ondoctor.version_2.mvp.presenter

import android.content.Context

import com.mm.ondoctor.version_1.network.request.VideoListDetailRequest
import com.mm.ondoctor.version_1.network.response.VideoListDetailResponse
import com.mm.ondoctor.version_1.network_checker.NetWorkUtils
import com.mm.ondoctor.version_2.mvp.process.VideoListDetailProcess
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface

class VideoListDetailPresenter(val view: ViewInterface.VideoListDetailResultView): ViewInterface.VideoListDetailPresenterView {

    val process: VideoListDetailProcess = VideoListDetailProcess(this)

    fun onStartVideoListDetailPresenter(context: Context, request: VideoListDetailRequest){
        if(NetWorkUtils.isOnline(context.applicationContext)){
            view.onShowProgressDialog()
            try {
                process.loadVideoListDetail(context, request)
            }catch (e: Exception){
                // A null exception message becomes the text "null" through toString().
                onVideoListDetailPresenterFail(e.message.toString())
            }
        }else{
            onVideoListDetailPresenterFail("Network Connection is Fail")
        }
    }

    override fun onVideoListDetailPresenterSuccess(response: VideoListDetailResponse){
        view.onHideProgressDialog()
        view.onVideoListDetailResultSuccess(response)
    }

    override fun onVideoListDetailPresenterFail(message: String){
        view.onHideProgressDialog()
        view.onVideoListDetailResultFail(message)
    }
}
