// Stand-in for the chat SDK class com.beltabex.mobicomkit.api.account.register.RegistrationResponse, written from this app's callers.
package com.beltabex.mobicomkit.api.account.register;

/** Passed to the login and push handlers; the app never reads it. */
public class RegistrationResponse {
}
