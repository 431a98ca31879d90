// Stand-in for the Zoom Meeting SDK class MeetingService, written for this app's callers (not the vendor's code).
package us.zoom.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the meeting status and the registered listeners. There is no meeting server: a valid
 * join or start returns 0 at once, then (on the main looper) the status moves to CONNECTING and
 * next to INMEETING, with the local user entered in the in-meeting service. Leaving moves to
 * DISCONNECTING and then IDLE.
 */
public class MeetingService {

    private final ZoomSDK sdk;
    private final InMeetingService inMeetingService;
    private final List<MeetingServiceListener> listeners = new ArrayList<>();
    private MeetingStatus status = MeetingStatus.MEETING_STATUS_IDLE;

    MeetingService(ZoomSDK sdk, InMeetingService inMeetingService) {
        this.sdk = sdk;
        this.inMeetingService = inMeetingService;
    }

    /** Adding a listener that is already registered does nothing, so one remove detaches it. */
    public void addListener(MeetingServiceListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(MeetingServiceListener listener) {
        listeners.remove(listener);
    }

    public MeetingStatus getMeetingStatus() {
        return status;
    }

    /**
     * Returns 0 when the join begins, or an error code (nothing changes) when the SDK is not
     * initialized, the context or meeting number is missing, or a meeting is already under way.
     * JoinMeetingOptions.no_audio and no_video set the starting audio and video state.
     */
    public int joinMeetingWithParams(Context context, JoinMeetingParams params,
            JoinMeetingOptions options) {
        int check = checkCanBegin(context, params == null ? null : params.meetingNo);
        if (check != MeetingError.SUCCESS) {
            return check;
        }
        boolean noAudio = options != null && options.no_audio;
        boolean noVideo = options != null && options.no_video;
        begin(InMeetingUserInfo.InMeetingUserRole.USERROLE_ATTENDEE, !noAudio, noVideo);
        return MeetingError.SUCCESS;
    }

    /**
     * As joinMeetingWithParams, and the host's access token must be present too. The host's user
     * info has no attendee role (getInMeetingUserRole returns null).
     */
    public int startMeetingWithParams(Context context, StartMeetingParamsWithoutLogin params,
            StartMeetingOptions options) {
        int check = checkCanBegin(context, params == null ? null : params.meetingNo);
        if (check != MeetingError.SUCCESS) {
            return check;
        }
        if (ZoomSDK.isEmpty(params.zoomAccessToken)) {
            return MeetingError.INVALID_ARGUMENTS;
        }
        begin(null, true, options != null && options.no_video);
        return MeetingError.SUCCESS;
    }

    /**
     * Does nothing when no meeting is under way or it is already being left. The stand-in has no
     * other participants, so leaving and ending (end = true) both just close the local meeting.
     */
    public void leaveCurrentMeeting(boolean end) {
        if (status == MeetingStatus.MEETING_STATUS_IDLE
                || status == MeetingStatus.MEETING_STATUS_DISCONNECTING) {
            return;
        }
        status = MeetingStatus.MEETING_STATUS_DISCONNECTING;
        ZoomSDK.runOnMainThread(() -> notifyStatus(MeetingStatus.MEETING_STATUS_DISCONNECTING));
        ZoomSDK.runOnMainThread(() -> {
            if (status != MeetingStatus.MEETING_STATUS_DISCONNECTING) {
                return;
            }
            inMeetingService.leaveMeeting();
            status = MeetingStatus.MEETING_STATUS_IDLE;
            notifyStatus(MeetingStatus.MEETING_STATUS_IDLE);
            inMeetingService.notifyLeaveComplete();
        });
    }

    private int checkCanBegin(Context context, String meetingNo) {
        if (!sdk.isInitialized()) {
            return MeetingError.NOT_INITIALIZED;
        }
        if (context == null || ZoomSDK.isEmpty(meetingNo)) {
            return MeetingError.INVALID_ARGUMENTS;
        }
        if (status != MeetingStatus.MEETING_STATUS_IDLE) {
            return MeetingError.MEETING_IN_PROGRESS;
        }
        return MeetingError.SUCCESS;
    }

    /** The connected step is skipped when the meeting was left while still connecting. */
    private void begin(final InMeetingUserInfo.InMeetingUserRole myRole,
            final boolean audioConnected, final boolean videoMuted) {
        status = MeetingStatus.MEETING_STATUS_CONNECTING;
        ZoomSDK.runOnMainThread(() -> notifyStatus(MeetingStatus.MEETING_STATUS_CONNECTING));
        ZoomSDK.runOnMainThread(() -> {
            if (status != MeetingStatus.MEETING_STATUS_CONNECTING) {
                return;
            }
            inMeetingService.enterMeeting(myRole, audioConnected, videoMuted);
            status = MeetingStatus.MEETING_STATUS_INMEETING;
            notifyStatus(MeetingStatus.MEETING_STATUS_INMEETING);
            inMeetingService.notifyMyUserJoined();
        });
    }

    private void notifyStatus(MeetingStatus meetingStatus) {
        for (MeetingServiceListener listener : new ArrayList<>(listeners)) {
            listener.onMeetingStatusChanged(meetingStatus, MeetingError.SUCCESS, 0);
        }
    }
}
