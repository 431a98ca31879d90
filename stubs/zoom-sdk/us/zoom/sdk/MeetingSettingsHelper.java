// Stand-in for the Zoom Meeting SDK class MeetingSettingsHelper, written for this app's callers (not the vendor's code).
package us.zoom.sdk;

/** Keeps the settings the app turns on. The stand-in has no built-in meeting UI of its own. */
public class MeetingSettingsHelper {

    private boolean customizedMeetingUIEnabled;

    MeetingSettingsHelper() {
    }

    public boolean isCustomizedMeetingUIEnabled() {
        return customizedMeetingUIEnabled;
    }

    public void setCustomizedMeetingUIEnabled(boolean enabled) {
        customizedMeetingUIEnabled = enabled;
    }
}
