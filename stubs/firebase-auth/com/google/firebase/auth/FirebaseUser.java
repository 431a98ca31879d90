// Stand-in for the Firebase Auth class com.google.firebase.auth.FirebaseUser, written from this app's callers.
package com.google.firebase.auth;

/** A signed-in user; the app only reads the phone number. */
public class FirebaseUser {

    private final String phoneNumber;

    public FirebaseUser(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /** The verified phone number, or null if the user has none. */
    public String getPhoneNumber() {
        return phoneNumber;
    }
}
