// Stand-in for the Zoom Meeting SDK class ZoomSDKRawDataMemoryMode, written for this app's callers (not the vendor's code).
package us.zoom.sdk;

public enum ZoomSDKRawDataMemoryMode {
    ZoomSDKRawDataMemoryModeStack
}
