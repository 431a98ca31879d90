// Stand-in for the Zoom Meeting SDK class InMeetingVideoController, written for this app's callers (not the vendor's code).
package us.zoom.sdk;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The local user's video state in the current meeting. Cameras are the device's own, listed by
 * the camera service of the context recorded at SDK init; nothing is captured or sent.
 */
public class InMeetingVideoController {

    private final InMeetingService inMeetingService;
    private boolean myVideoMuted;
    private int cameraIndex;
    private int videoRotation;

    InMeetingVideoController(InMeetingService inMeetingService) {
        this.inMeetingService = inMeetingService;
    }

    public boolean isMyVideoMuted() {
        return myVideoMuted;
    }

    /** Fails outside a meeting; listeners hear onUserVideoStatusChanged for my id. */
    public int muteMyVideo(boolean mute) {
        if (!inMeetingService.isInMeeting()) {
            return MeetingError.NOT_IN_MEETING;
        }
        if (myVideoMuted != mute) {
            myVideoMuted = mute;
            inMeetingService.notifyMyVideoStatusChanged();
        }
        return MeetingError.SUCCESS;
    }

    /** The device's camera ids; empty before init or when the camera service gives none. */
    public List<String> getCameraDeviceList() {
        Context context = ZoomSDK.getInstance().getContext();
        if (context == null) {
            return new ArrayList<>();
        }
        CameraManager cameraManager =
                (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        if (cameraManager == null) {
            return new ArrayList<>();
        }
        try {
            return new ArrayList<>(Arrays.asList(cameraManager.getCameraIdList()));
        } catch (CameraAccessException e) {
            return new ArrayList<>();
        }
    }

    public boolean canSwitchCamera() {
        return getCameraDeviceList().size() > 1;
    }

    /** Moves to the next camera in the device list, wrapping round; false with fewer than two. */
    public boolean switchToNextCamera() {
        int count = getCameraDeviceList().size();
        if (count < 2) {
            return false;
        }
        cameraIndex = (cameraIndex + 1) % count;
        return true;
    }

    /** Records the display rotation (a Surface.ROTATION_* value) for the local video. */
    public boolean rotateMyVideo(int rotation) {
        videoRotation = rotation;
        return true;
    }

    void reset(boolean videoMuted) {
        myVideoMuted = videoMuted;
        cameraIndex = 0;
        videoRotation = 0;
    }
}
