// Stand-in for the chat SDK class com.beltabex.mobicomkit.BeltabexClient, written from this app's callers.
package com.beltabex.mobicomkit;

/**
 * Read as BeltabexClient.beltabexClient.videoCallStatus by the app's messaging service. Nothing
 * in this app starts a chat video call, so the status stays false.
 */
public class BeltabexClient {

    public static final BeltabexClient beltabexClient = new BeltabexClient();

    private volatile boolean videoCallStatus;

    private BeltabexClient() {
    }

    /** True only while a chat video call is going on. */
    public boolean getVideoCallStatus() {
        return videoCallStatus;
    }
}
