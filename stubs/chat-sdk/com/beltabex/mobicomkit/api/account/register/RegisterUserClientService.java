// Stand-in for the chat SDK class com.beltabex.mobicomkit.api.account.register.RegisterUserClientService, written from this app's callers.
package com.beltabex.mobicomkit.api.account.register;

import android.content.Context;

import com.beltabex.mobicomkit.Beltabex;

/** Keeps the chat push id up to date when FCM hands out a new token. */
public class RegisterUserClientService {

    private final Context context;

    public RegisterUserClientService(Context context) {
        this.context = context;
    }

    /** Stores the id where Beltabex.getInstance(context) keeps the device registration id. */
    public void updatePushNotificationId(String pushNotificationId) {
        Beltabex.getInstance(context).setDeviceRegistrationId(pushNotificationId);
    }
}
