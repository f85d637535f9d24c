package com.anchorfree.partner.api.response;

/**
 * Stand-in for the VPN SDK's logged-in user (the SDK is served by no registry).
 */
public class User {
    private final Credentials credentials;

    public User(String accessToken) {
        credentials = new Credentials(accessToken);
    }

    /** The user's credentials. */
    public Credentials getCredentials() {
        return credentials;
    }

    public static class Credentials {
        private final String accessToken;

        Credentials(String accessToken) {
            this.accessToken = accessToken;
        }

        /** The access token. */
        public String getAccessToken() {
            return accessToken;
        }
    }
}
