// Stand-in for the chat SDK class com.beltabex.mobicomkit.Beltabex, written from this app's callers.
package com.beltabex.mobicomkit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.beltabex.mobicomkit.api.account.register.RegistrationResponse;
import com.beltabex.mobicomkit.api.account.user.User;
import com.beltabex.mobicomkit.listners.AlLoginHandler;
import com.beltabex.mobicomkit.listners.AlLogoutHandler;
import com.beltabex.mobicomkit.listners.AlPushNotificationHandler;

/**
 * Chat session entry point. Everything is kept in memory for this process; nothing goes over the
 * network. The connected chat user, the app id from {@link #init} and the push token are
 * per-process state. Handler callbacks are delivered on the main thread (posted to the main
 * Looper), after the state change they report has been made. The Context arguments may be null
 * (callers pass Fragment.getContext()); they are only handed back to the callbacks.
 */
public class Beltabex {

    private static Beltabex instance;
    private static volatile String appId;
    private static volatile User connectedUser;
    private static volatile String pushToken;

    private volatile String deviceRegistrationId;

    private Beltabex() {
    }

    /** Stores the chat app id handed out by the app's login/register response. */
    public static void init(Context context, String applicationId) {
        appId = applicationId;
    }

    /** The per-process instance; it holds the device (FCM) registration id. */
    public static synchronized Beltabex getInstance(Context context) {
        if (instance == null) {
            instance = new Beltabex();
        }
        return instance;
    }

    public String getDeviceRegistrationId() {
        return deviceRegistrationId;
    }

    public void setDeviceRegistrationId(String deviceRegistrationId) {
        this.deviceRegistrationId = deviceRegistrationId;
    }

    /** True while a chat user is stored by a successful {@link #connectUser}. */
    public static boolean isConnected(Context context) {
        return connectedUser != null;
    }

    /**
     * Stores the user as the connected chat user and reports onSuccess(new RegistrationResponse(),
     * context). A null user or one without a user id cannot log in: onFailure is reported instead
     * and nothing is stored.
     */
    public static void connectUser(final Context context, final User user, final AlLoginHandler handler) {
        onMainThread(new Runnable() {
            @Override
            public void run() {
                if (user == null || user.getUserId() == null || user.getUserId().isEmpty()) {
                    if (handler != null) {
                        handler.onFailure(new RegistrationResponse(),
                                new IllegalArgumentException("A chat user needs a user id"));
                    }
                    return;
                }
                connectedUser = user;
                if (handler != null) {
                    handler.onSuccess(new RegistrationResponse(), context);
                }
            }
        });
    }

    /** Clears the connected chat user and its push token, then reports onSuccess(context). */
    public static void logoutUser(final Context context, final AlLogoutHandler handler) {
        onMainThread(new Runnable() {
            @Override
            public void run() {
                connectedUser = null;
                pushToken = null;
                if (handler != null) {
                    handler.onSuccess(context);
                }
            }
        });
    }

    /** The push token registered for this chat session, or null; what the chat server would hold. */
    public static String getPushToken() {
        return pushToken;
    }

    /** Records the token as the push token of this chat session and reports success. */
    public static void registerForPushNotification(Context context, final String token,
                                                   final AlPushNotificationHandler handler) {
        onMainThread(new Runnable() {
            @Override
            public void run() {
                pushToken = token;
                if (handler != null) {
                    handler.onSuccess(new RegistrationResponse());
                }
            }
        });
    }

    private static void onMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
