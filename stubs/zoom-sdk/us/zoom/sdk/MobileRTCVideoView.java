// Stand-in for the Zoom Meeting SDK class MobileRTCVideoView, written for this app's callers (not the vendor's code).
package us.zoom.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A plain FrameLayout (so it inflates anywhere, including in tests) that holds the video units
 * through its manager. It draws nothing of its own.
 */
public class MobileRTCVideoView extends FrameLayout {

    private final MobileRTCVideoViewManager videoViewManager = new MobileRTCVideoViewManager();
    private boolean paused;
    private boolean zOrderMediaOverlay;
    private boolean gestureDetectorEnabled;

    public MobileRTCVideoView(Context context) {
        super(context);
    }

    public MobileRTCVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MobileRTCVideoViewManager getVideoViewManager() {
        return videoViewManager;
    }

    /** Called from the hosting activity's onPause. */
    public void onPause() {
        paused = true;
    }

    /** Called from the hosting activity's onResume. */
    public void onResume() {
        paused = false;
    }

    /** True to draw above another video view that it overlaps. */
    public void setZOrderMediaOverlay(boolean isMediaOverlay) {
        zOrderMediaOverlay = isMediaOverlay;
    }

    public void setGestureDetectorEnabled(boolean enabled) {
        gestureDetectorEnabled = enabled;
    }
}
