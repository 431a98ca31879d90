// Stand-in for the Zoom Meeting SDK class InMeetingEventHandler, written for this app's callers (not the vendor's code).
package us.zoom.sdk;

/** Only named as a callback parameter type by the app; the stand-in never passes one. */
public interface InMeetingEventHandler {
}
