// Stand-in for the Firebase Auth class com.google.firebase.auth.FirebaseAuth, written from this app's callers.
package com.google.firebase.auth;

/**
 * The sign-in service itself is not rebuilt: nobody is signed in (getCurrentUser() is null)
 * unless a test sets a user with {@link #setCurrentUserForTest(FirebaseUser)}.
 */
public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private static volatile FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /** The signed-in user, or null when signed out. */
    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** For tests only: sets the signed-in user (null signs out). */
    public static void setCurrentUserForTest(FirebaseUser user) {
        currentUser = user;
    }
}
