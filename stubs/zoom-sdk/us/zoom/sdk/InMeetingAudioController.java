// Stand-in for the Zoom Meeting SDK class InMeetingAudioController, written for this app's callers (not the vendor's code).
package us.zoom.sdk;

/**
 * The local user's audio state in the current meeting: connected or not, microphone muted or
 * not, loudspeaker on or off. There is no audio engine; the getters read back what was set.
 */
public class InMeetingAudioController {

    /** Only named as a callback parameter type by the app; no constant is used. */
    public enum MobileRTCMicrophoneError {
    }

    private final InMeetingService inMeetingService;
    private boolean audioConnected;
    private boolean myAudioMuted;
    private boolean loudSpeakerOn;

    InMeetingAudioController(InMeetingService inMeetingService) {
        this.inMeetingService = inMeetingService;
    }

    public boolean isAudioConnected() {
        return audioConnected;
    }

    /** Returns 0 once audio is connected; fails outside a meeting. */
    public int connectAudioWithVoIP() {
        if (!inMeetingService.isInMeeting()) {
            return MeetingError.NOT_IN_MEETING;
        }
        if (!audioConnected) {
            audioConnected = true;
            inMeetingService.notifyMyAudioTypeChanged();
        }
        return MeetingError.SUCCESS;
    }

    public int disconnectAudio() {
        if (!inMeetingService.isInMeeting()) {
            return MeetingError.NOT_IN_MEETING;
        }
        if (audioConnected) {
            audioConnected = false;
            myAudioMuted = false;
            inMeetingService.notifyMyAudioTypeChanged();
        }
        return MeetingError.SUCCESS;
    }

    public boolean isMyAudioMuted() {
        return myAudioMuted;
    }

    /** Needs connected audio in a meeting; listeners hear onUserAudioStatusChanged for my id. */
    public int muteMyAudio(boolean mute) {
        if (!inMeetingService.isInMeeting()) {
            return MeetingError.NOT_IN_MEETING;
        }
        if (!audioConnected) {
            return MeetingError.AUDIO_NOT_CONNECTED;
        }
        if (myAudioMuted != mute) {
            myAudioMuted = mute;
            inMeetingService.notifyMyAudioStatusChanged();
        }
        return MeetingError.SUCCESS;
    }

    public boolean getLoudSpeakerStatus() {
        return loudSpeakerOn;
    }

    public void setLoudSpeakerStatus(boolean on) {
        loudSpeakerOn = on;
    }

    /**
     * Entering a meeting turns the loudspeaker on (the meeting screen starts with it on), with the
     * microphone unmuted; leaving clears everything.
     */
    void reset(boolean connected) {
        audioConnected = connected;
        myAudioMuted = false;
        loudSpeakerOn = inMeetingService.isInMeeting();
    }
}
