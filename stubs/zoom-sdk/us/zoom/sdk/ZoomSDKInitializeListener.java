// Stand-in for the Zoom Meeting SDK class ZoomSDKInitializeListener, written for this app's callers (not the vendor's code).
package us.zoom.sdk;

public interface ZoomSDKInitializeListener {

    /** errorCode 0 means the SDK is initialized. */
    void onZoomSDKInitializeResult(int errorCode, int internalErrorCode);

    void onZoomAuthIdentityExpired();
}
