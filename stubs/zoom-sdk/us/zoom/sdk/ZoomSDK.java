// Stand-in for the Zoom Meeting SDK class ZoomSDK, written for this app's callers (not the vendor's code).
package us.zoom.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Process-wide entry point. Holds the init state and the single meeting, in-meeting and settings
 * objects. The services exist before initialization; the meeting service refuses to join or start
 * until the SDK is initialized.
 */
public class ZoomSDK {

    private static final int INIT_SUCCESS = 0;
    private static final int INIT_ERROR_INVALID_ARGUMENTS = 1;

    private static ZoomSDK instance;

    private final InMeetingService inMeetingService = new InMeetingService();
    private final MeetingService meetingService = new MeetingService(this, inMeetingService);
    private final MeetingSettingsHelper meetingSettingsHelper = new MeetingSettingsHelper();

    private boolean initialized;
    private Context context;
    private ZoomSDKInitParams initParams;

    private ZoomSDK() {
    }

    public static synchronized ZoomSDK getInstance() {
        if (instance == null) {
            instance = new ZoomSDK();
        }
        return instance;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Needs a context and params with a non-empty app key and secret. The result is posted to the
     * main looper; isInitialized turns true just before a successful result is reported. A failed
     * call leaves an earlier successful init in place.
     */
    public void initialize(Context context, final ZoomSDKInitializeListener listener,
            ZoomSDKInitParams params) {
        final boolean valid = context != null && params != null
                && !isEmpty(params.appKey) && !isEmpty(params.appSecret);
        if (valid) {
            Context app = context.getApplicationContext();
            this.context = app != null ? app : context;
            this.initParams = params;
        }
        runOnMainThread(() -> {
            if (valid) {
                initialized = true;
            }
            if (listener != null) {
                listener.onZoomSDKInitializeResult(
                        valid ? INIT_SUCCESS : INIT_ERROR_INVALID_ARGUMENTS, 0);
            }
        });
    }

    public MeetingService getMeetingService() {
        return meetingService;
    }

    public InMeetingService getInMeetingService() {
        return inMeetingService;
    }

    public MeetingSettingsHelper getMeetingSettingsHelper() {
        return meetingSettingsHelper;
    }

    /** Application context recorded by a successful initialize, or null. */
    Context getContext() {
        return context;
    }

    static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    /** Every callback of this stand-in is delivered through the main looper, in posting order. */
    static void runOnMainThread(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
