// Stand-in for the Zoom Meeting SDK class StartMeetingParamsWithoutLogin, written for this app's callers (not the vendor's code).
package us.zoom.sdk;

public class StartMeetingParamsWithoutLogin {
    public String userId;
    public int userType;
    public String displayName;
    public String zoomAccessToken;
    public String meetingNo;
}
