// Stand-in for the FirebaseUI Auth class com.firebase.ui.auth.AuthUI, written from this app's callers.
package com.firebase.ui.auth;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the sign-in Intent the app starts for a result. The Intent is a plain one with action
 * {@link #ACTION_SIGN_IN}; the default phone number of the first phone provider goes in extra
 * {@link #EXTRA_DEFAULT_PHONE_NUMBER} and the theme in {@link #EXTRA_THEME}. No activity of this
 * app handles it, so nobody signs in by itself.
 */
public class AuthUI {

    public static final String ACTION_SIGN_IN = "com.firebase.ui.auth.STAND_IN_SIGN_IN";
    public static final String EXTRA_DEFAULT_PHONE_NUMBER = "extra_default_phone_number";
    public static final String EXTRA_THEME = "extra_theme";

    private static final AuthUI INSTANCE = new AuthUI();

    private AuthUI() {
    }

    public static AuthUI getInstance() {
        return INSTANCE;
    }

    public SignInIntentBuilder createSignInIntentBuilder() {
        return new SignInIntentBuilder();
    }

    /** One sign-in provider; only the phone provider is used by the app. */
    public static class IdpConfig {

        private final String defaultNumber;

        private IdpConfig(String defaultNumber) {
            this.defaultNumber = defaultNumber;
        }

        /** Builds the phone-number provider. */
        public static class PhoneBuilder {

            private String defaultNumber;

            public PhoneBuilder() {
            }

            public PhoneBuilder setDefaultNumber(String number) {
                this.defaultNumber = number;
                return this;
            }

            public IdpConfig build() {
                return new IdpConfig(defaultNumber);
            }
        }
    }

    public static class SignInIntentBuilder {

        private final List<IdpConfig> providers = new ArrayList<>();
        private int theme;

        private SignInIntentBuilder() {
        }

        public SignInIntentBuilder setAvailableProviders(List<IdpConfig> idpConfigs) {
            providers.clear();
            providers.addAll(idpConfigs);
            return this;
        }

        public SignInIntentBuilder setTheme(int theme) {
            this.theme = theme;
            return this;
        }

        public Intent build() {
            Intent intent = new Intent(ACTION_SIGN_IN);
            if (!providers.isEmpty()) {
                intent.putExtra(EXTRA_DEFAULT_PHONE_NUMBER, providers.get(0).defaultNumber);
            }
            intent.putExtra(EXTRA_THEME, theme);
            return intent;
        }
    }
}
