// Stand-in for the Zoom Meeting SDK class MeetingError, written for this app's callers (not the vendor's code).
package us.zoom.sdk;

/**
 * Result codes. Only MEETING_ERROR_CLIENT_INCOMPATIBLE is public, with the value 4 the callers
 * compare against; the others are the stand-in's own return codes.
 */
public final class MeetingError {

    public static final int MEETING_ERROR_CLIENT_INCOMPATIBLE = 4;

    static final int SUCCESS = 0;
    static final int NOT_INITIALIZED = 1;
    static final int INVALID_ARGUMENTS = 2;
    static final int MEETING_IN_PROGRESS = 3;
    static final int NOT_IN_MEETING = 5;
    static final int AUDIO_NOT_CONNECTED = 6;

    private MeetingError() {
    }
}
