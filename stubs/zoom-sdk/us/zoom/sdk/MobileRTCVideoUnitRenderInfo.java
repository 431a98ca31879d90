// Stand-in for the Zoom Meeting SDK class MobileRTCVideoUnitRenderInfo, written for this app's callers (not the vendor's code).
package us.zoom.sdk;

/** Where a video unit sits inside its view, in percent of the view (x, y, width, height). */
public class MobileRTCVideoUnitRenderInfo {

    public int aspect_mode;
    public boolean is_border_visible;

    final int xPercent;
    final int yPercent;
    final int widthPercent;
    final int heightPercent;

    public MobileRTCVideoUnitRenderInfo(int xPercent, int yPercent, int widthPercent,
            int heightPercent) {
        this.xPercent = xPercent;
        this.yPercent = yPercent;
        this.widthPercent = widthPercent;
        this.heightPercent = heightPercent;
    }
}
