// Stand-in for the Zoom Meeting SDK class JoinMeetingParams, written for this app's callers (not the vendor's code).
package us.zoom.sdk;

public class JoinMeetingParams {
    public String displayName;
    public String meetingNo;
    public String password;
}
