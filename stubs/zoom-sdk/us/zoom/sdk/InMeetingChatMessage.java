// Stand-in for the Zoom Meeting SDK class InMeetingChatMessage, written for this app's callers (not the vendor's code).
package us.zoom.sdk;

/** Only named as a callback parameter type by the app; the stand-in has no chat. */
public interface InMeetingChatMessage {
}
