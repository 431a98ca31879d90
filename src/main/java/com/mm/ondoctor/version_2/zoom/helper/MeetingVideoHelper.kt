package com.mm.ondoctor.version_2.zoom.helper

import android.app.Activity
import android.content.Context
import android.view.WindowManager
import android.widget.PopupWindow
import us.zoom.sdk.InMeetingVideoController
import us.zoom.sdk.ZoomSDK

/**
 * The meeting screen's camera button and the local video's rotation, on the SDK's video controller
 * of the current meeting.
 */
class MeetingVideoHelper(private val activity: Activity, private val callBack: VideoCallBack) {

    interface VideoCallBack {
        /** True when the camera may be used now; false while the permission is asked for. */
        fun requestVideoPermission(): Boolean

        fun showCameraList(cameraListPopwindow: PopupWindow?)
    }

    private val videoController: InMeetingVideoController
        get() = ZoomSDK.getInstance().inMeetingService.inMeetingVideoController

    /** True while my video is off. */
    val videoStatus: Boolean
        get() = videoController.isMyVideoMuted

    /** Turns my video off, or on again once the camera permission is granted. */
    fun switchVideo() {
        if (videoController.isMyVideoMuted) {
            if (callBack.requestVideoPermission()) {
                videoController.muteMyVideo(false)
            }
        } else {
            videoController.muteMyVideo(true)
        }
    }

    /** Turns the local video to the display's current rotation. */
    fun checkVideoRotation(context: Context) {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        videoController.rotateMyVideo(windowManager.defaultDisplay.rotation)
    }
}
