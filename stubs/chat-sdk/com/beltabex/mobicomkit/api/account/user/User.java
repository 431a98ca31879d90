// Stand-in for the chat SDK class com.beltabex.mobicomkit.api.account.user.User, written from this app's callers.
package com.beltabex.mobicomkit.api.account.user;

/** The chat login credentials the app fills in before Beltabex.connectUser. */
public class User {

    /** How the chat server checks the password; the app only uses BELTABEX. */
    public enum AuthenticationType {
        BELTABEX((short) 1);

        private final short value;

        AuthenticationType(short value) {
            this.value = value;
        }

        public Short getValue() {
            return value;
        }
    }

    private String userId;
    private String displayName;
    private String email;
    private String password;
    private String imageLink;
    private Short authenticationTypeId;

    public User() {
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getImageLink() {
        return imageLink;
    }

    public void setImageLink(String imageLink) {
        this.imageLink = imageLink;
    }

    public Short getAuthenticationTypeId() {
        return authenticationTypeId;
    }

    public void setAuthenticationTypeId(Short authenticationTypeId) {
        this.authenticationTypeId = authenticationTypeId;
    }
}
