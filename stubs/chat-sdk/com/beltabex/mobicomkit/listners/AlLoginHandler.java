// Stand-in for the chat SDK interface com.beltabex.mobicomkit.listners.AlLoginHandler, written from this app's callers.
package com.beltabex.mobicomkit.listners;

import android.content.Context;

import com.beltabex.mobicomkit.api.account.register.RegistrationResponse;

/** Result of Beltabex.connectUser, delivered on the main thread. */
public interface AlLoginHandler {

    void onSuccess(RegistrationResponse registrationResponse, Context context);

    void onFailure(RegistrationResponse registrationResponse, Exception exception);
}
