// Stand-in for the chat SDK interface com.beltabex.mobicomkit.listners.AlPushNotificationHandler, written from this app's callers.
package com.beltabex.mobicomkit.listners;

import com.beltabex.mobicomkit.api.account.register.RegistrationResponse;

/** Result of Beltabex.registerForPushNotification, delivered on the main thread. */
public interface AlPushNotificationHandler {

    void onSuccess(RegistrationResponse registrationResponse);

    void onFailure(RegistrationResponse registrationResponse, Exception exception);
}
