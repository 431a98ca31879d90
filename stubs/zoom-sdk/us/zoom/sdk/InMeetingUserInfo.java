// Stand-in for the Zoom Meeting SDK class InMeetingUserInfo, written for this app's callers (not the vendor's code).
package us.zoom.sdk;

public class InMeetingUserInfo {

    public enum InMeetingUserRole {
        USERROLE_ATTENDEE
    }

    private final long userId;
    private final InMeetingUserRole role;

    InMeetingUserInfo(long userId, InMeetingUserRole role) {
        this.userId = userId;
        this.role = role;
    }

    public long getUserId() {
        return userId;
    }

    /** USERROLE_ATTENDEE for a user who joined; null for the host who started the meeting. */
    public InMeetingUserRole getInMeetingUserRole() {
        return role;
    }
}
