// Stand-in for the font-detection library class me.zalvivan.mdetect.MDetect, written from this app's callers.
package me.zalvivan.mdetect;

import android.content.Context;

/**
 * One-time init called first thing in Application.onCreate. The app reads no detection result,
 * so init only records that it has run; later calls change nothing.
 */
public final class MDetect {

    private static volatile boolean initialized;

    private MDetect() {
    }

    public static void init(Context context) {
        initialized = true;
    }
}
