// Stand-in for the chat SDK class com.beltabex.mobicomkit.api.account.user.MobiComUserPreference, written from this app's callers.
package com.beltabex.mobicomkit.api.account.user;

import android.content.Context;

import com.beltabex.mobicomkit.Beltabex;

/** Per-process view of the chat login state. */
public class MobiComUserPreference {

    private static MobiComUserPreference instance;

    private MobiComUserPreference() {
    }

    public static synchronized MobiComUserPreference getInstance(Context context) {
        if (instance == null) {
            instance = new MobiComUserPreference();
        }
        return instance;
    }

    /** True while a chat user is connected (see Beltabex.connectUser / logoutUser). */
    public boolean isRegistered() {
        return Beltabex.isConnected(null);
    }
}
