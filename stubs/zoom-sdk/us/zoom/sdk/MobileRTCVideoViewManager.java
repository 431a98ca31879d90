// Stand-in for the Zoom Meeting SDK class MobileRTCVideoViewManager, written for this app's callers (not the vendor's code).
package us.zoom.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps which video units a MobileRTCVideoView shows: the local preview, the active speaker, and
 * one unit per attendee id. Nothing is rendered.
 */
public class MobileRTCVideoViewManager {

    private MobileRTCVideoUnitRenderInfo previewUnit;
    private MobileRTCVideoUnitRenderInfo activeUnit;
    private final Map<Long, MobileRTCVideoUnitRenderInfo> attendeeUnits = new LinkedHashMap<>();

    MobileRTCVideoViewManager() {
    }

    public boolean addPreviewVideoUnit(MobileRTCVideoUnitRenderInfo renderInfo) {
        if (renderInfo == null) {
            return false;
        }
        previewUnit = renderInfo;
        return true;
    }

    public boolean addActiveVideoUnit(MobileRTCVideoUnitRenderInfo renderInfo) {
        if (renderInfo == null) {
            return false;
        }
        activeUnit = renderInfo;
        return true;
    }

    /** A second unit for the same user replaces the first. */
    public boolean addAttendeeVideoUnit(long userId, MobileRTCVideoUnitRenderInfo renderInfo) {
        if (renderInfo == null) {
            return false;
        }
        attendeeUnits.put(userId, renderInfo);
        return true;
    }

    public void removeActiveVideoUnit() {
        activeUnit = null;
    }

    public void removeAllAttendeeVideoUnit() {
        attendeeUnits.clear();
    }

    public void removeAllVideoUnits() {
        previewUnit = null;
        activeUnit = null;
        attendeeUnits.clear();
    }
}
