// Stand-in for the chat SDK class com.beltabex.mobicomkit.api.notification.MobiComPushReceiver, written from this app's callers.
package com.beltabex.mobicomkit.api.notification;

import android.content.Context;

import java.util.Map;

/**
 * Tells chat pushes apart from the app's own FCM data pushes (which carry "notiType").
 * A chat push is recognised by the marker key {@value #MESSAGE_JSON_KEY}: it carries the chat
 * message as JSON under that key, the same name the app's screens read the chat Message from.
 */
public class MobiComPushReceiver {

    /** Data key present only in chat pushes; its value is the chat message JSON. */
    public static final String MESSAGE_JSON_KEY = "message_json";

    private MobiComPushReceiver() {
    }

    /** True only when the data payload carries the {@value #MESSAGE_JSON_KEY} key. */
    public static boolean isMobiComPushNotification(Map<String, String> data) {
        return data != null && data.containsKey(MESSAGE_JSON_KEY);
    }

    /**
     * Does nothing: the only caller (the app's messaging service) hands the chat push over and
     * returns, and needs no result. Showing chat notifications is the chat UI's job, which is not
     * part of this stand-in.
     */
    public static void processMessageAsync(Context context, Map<String, String> data) {
    }
}
