// Stand-in for the chat SDK interface com.beltabex.mobicomkit.listners.AlLogoutHandler, written from this app's callers.
package com.beltabex.mobicomkit.listners;

import android.content.Context;

/** Result of Beltabex.logoutUser, delivered on the main thread. */
public interface AlLogoutHandler {

    void onSuccess(Context context);

    void onFailure(Exception exception);
}
