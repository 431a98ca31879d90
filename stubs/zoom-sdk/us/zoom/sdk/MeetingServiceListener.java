// Stand-in for the Zoom Meeting SDK class MeetingServiceListener, written for this app's callers (not the vendor's code).
package us.zoom.sdk;

public interface MeetingServiceListener {

    void onMeetingStatusChanged(MeetingStatus meetingStatus, int errorCode, int internalErrorCode);
}
