// Stand-in for the Zoom Meeting SDK class StartMeetingOptions, written for this app's callers (not the vendor's code).
package us.zoom.sdk;

public class StartMeetingOptions extends MeetingOptions {
}
