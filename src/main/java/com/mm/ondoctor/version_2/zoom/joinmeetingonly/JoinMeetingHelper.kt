/*
 * Joins or starts Zoom meetings through the SDK's meeting service, with a shared set of UI
 * restrictions. Both paths take the service from ZoomSDK and build options through
 * fillMeetingOption. Each returns the SDK's result code, or -1 when the service is unavailable.
 * Joins also register a listener that posts VideoCallEndEvent on the default EventBus once the
 * meeting status is back to idle.
 */
package com.mm.ondoctor.version_2.zoom.joinmeetingonly

import android.content.Context
import com.mm.ondoctor.version_2.event.VideoCallEndEvent
import org.greenrobot.eventbus.EventBus
import us.zoom.sdk.JoinMeetingOptions
import us.zoom.sdk.JoinMeetingParams
import us.zoom.sdk.MeetingOptions
import us.zoom.sdk.MeetingServiceListener
import us.zoom.sdk.MeetingStatus
import us.zoom.sdk.StartMeetingOptions
import us.zoom.sdk.StartMeetingParamsWithoutLogin
import us.zoom.sdk.ZoomSDK

class JoinMeetingHelper {
    companion object {
        private const val DISPLAY_NAME: String = "Zoom OnDoctor"

        private var mJoinMeetingHelper: JoinMeetingHelper? = null

        /**
         * Nothing in this file changes this private instance, so every flag that fillMeetingOption
         * copies from it keeps the default of a fresh JoinMeetingOptions.
         */
        private val meetingOptions: JoinMeetingOptions = JoinMeetingOptions()

        fun getInstance(): JoinMeetingHelper {
            if (null == mJoinMeetingHelper) {
                mJoinMeetingHelper = JoinMeetingHelper()
            }
            return mJoinMeetingHelper ?: throw NullPointerException()
        }

        fun getStartMeetingOptions(): StartMeetingOptions {
            val options = StartMeetingOptions()
            fillMeetingOption(options)
            return options
        }

        /**
         * Mutates opts in place and returns that same object. Driving mode, invite, bottom
         * toolbar, phone dial-in, phone dial-out and sharing are always turned off, while the
         * other flags are copied from the companion meetingOptions.
         */
        fun fillMeetingOption(opts: MeetingOptions): MeetingOptions {
            opts.no_driving_mode = true
            opts.no_invite = true
            opts.no_meeting_end_message = meetingOptions.no_meeting_end_message
            opts.no_meeting_error_message = meetingOptions.no_meeting_error_message
            opts.no_titlebar = meetingOptions.no_titlebar
            opts.no_bottom_toolbar = true
            opts.no_dial_in_via_phone = true
            opts.no_dial_out_to_phone = true
            opts.no_disconnect_audio = meetingOptions.no_disconnect_audio
            opts.no_share = true
            opts.no_video = meetingOptions.no_video
            opts.meeting_views_options = 1
            opts.invite_options = meetingOptions.invite_options
            opts.participant_id = meetingOptions.participant_id
            opts.custom_meeting_id = meetingOptions.custom_meeting_id
            opts.no_unmute_confirm_dialog = meetingOptions.no_unmute_confirm_dialog
            opts.no_webinar_register_dialog = meetingOptions.no_webinar_register_dialog
            opts.no_chat_msg_toast = meetingOptions.no_chat_msg_toast
            return opts
        }
    }

    private val mZoomSDK: ZoomSDK = ZoomSDK.getInstance()

    // A joined meeting is over for the app once the SDK is idle again.
    private val meetingEndListener = MeetingServiceListener { meetingStatus, _, _ ->
        if (meetingStatus == MeetingStatus.MEETING_STATUS_IDLE) {
            EventBus.getDefault().post(VideoCallEndEvent())
        }
    }

    /**
     * Joins as a participant with the given name and passcode. Video stays off unless isAudioOnly
     * is false, and audio is always on.
     */
    fun joinMeetingWithNumber(
        context: Context?, meetingNo: String?, meetingPassword: String?,
        isAudioOnly: Boolean = true, displayName: String
    ): Int {
        val meetingService = mZoomSDK.meetingService
        if (meetingService != null) {
            // This local options object shadows the companion one, and fillMeetingOption fills it
            // first so that the no_audio and no_video lines after it take effect.
            val meetingOptions = JoinMeetingOptions()
            fillMeetingOption(meetingOptions)
            meetingOptions.no_audio = false
            meetingOptions.no_video = isAudioOnly

            val params = JoinMeetingParams()
            params.displayName = displayName
            params.meetingNo = meetingNo
            params.password = meetingPassword

            // Registered before joining, so that when the meeting later drops back to idle a
            // VideoCallEndEvent is posted.
            meetingService.addListener(meetingEndListener)
            return meetingService.joinMeetingWithParams(context, params, meetingOptions)
        }
        return -1
    }

    /**
     * Starts the meeting as host without an SDK login, passing the zak as the Zoom access token.
     * The host name is always DISPLAY_NAME, and no end listener is registered on this path.
     */
    fun startMeetingWithNumber(
        context: Context?, meetingNo: String?,
        userId: String?, zak: String?
    ): Int {
        val meetingService = mZoomSDK.meetingService
        if (meetingService != null) {
            val options: StartMeetingOptions =
                getStartMeetingOptions()

            val params = StartMeetingParamsWithoutLogin()
            params.userId = userId
            params.userType = 0
            // Display name of the host
            params.displayName = DISPLAY_NAME
            params.zoomAccessToken = zak
            params.meetingNo = meetingNo

            return meetingService.startMeetingWithParams(
                context,
                params, options
            )
        }
        return -1
    }
}
