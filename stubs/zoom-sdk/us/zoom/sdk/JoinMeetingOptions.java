// Stand-in for the Zoom Meeting SDK class JoinMeetingOptions, written for this app's callers (not the vendor's code).
package us.zoom.sdk;

public class JoinMeetingOptions extends MeetingOptions {
    /** When true, audio is not connected on joining. */
    public boolean no_audio;
}
