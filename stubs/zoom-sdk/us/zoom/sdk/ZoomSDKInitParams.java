// Stand-in for the Zoom Meeting SDK class ZoomSDKInitParams, written for this app's callers (not the vendor's code).
package us.zoom.sdk;

public class ZoomSDKInitParams {
    public boolean enableLog;
    public boolean enableGenerateDump;
    public int logSize;
    public String domain;
    public String appKey;
    public String appSecret;
    public ZoomSDKRawDataMemoryMode videoRawDataMemoryMode;
}
