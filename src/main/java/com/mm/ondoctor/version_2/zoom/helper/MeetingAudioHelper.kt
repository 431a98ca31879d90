package com.mm.ondoctor.version_2.zoom.helper

import us.zoom.sdk.InMeetingAudioController
import us.zoom.sdk.ZoomSDK

/**
 * The meeting screen's microphone and loudspeaker buttons, on the SDK's audio controller of the
 * current meeting.
 */
class MeetingAudioHelper(private val callBack: AudioCallBack) {

    interface AudioCallBack {
        /** True when the microphone may be used now; false while the permission is asked for. */
        fun requestAudioPermission(): Boolean

        fun updateAudioButton()
    }

    private val audioController: InMeetingAudioController
        get() = ZoomSDK.getInstance().inMeetingService.inMeetingAudioController

    /** True while the loudspeaker is on. */
    val speakerStatus: Boolean
        get() = audioController.loudSpeakerStatus

    /** True while the microphone is off: audio not connected, or muted. */
    val micStatus: Boolean
        get() = !audioController.isAudioConnected || audioController.isMyAudioMuted

    fun switchLoudSpeaker() {
        audioController.loudSpeakerStatus = !audioController.loudSpeakerStatus
    }

    /**
     * Connects the audio over VoIP when it is not connected yet, otherwise mutes or unmutes it.
     * Connecting and unmuting use the microphone, so they wait for its permission.
     */
    fun switchAudio() {
        if (!audioController.isAudioConnected) {
            if (callBack.requestAudioPermission()) {
                audioController.connectAudioWithVoIP()
            }
        } else if (audioController.isMyAudioMuted) {
            if (callBack.requestAudioPermission()) {
                audioController.muteMyAudio(false)
            }
        } else {
            audioController.muteMyAudio(true)
        }
        callBack.updateAudioButton()
    }
}
