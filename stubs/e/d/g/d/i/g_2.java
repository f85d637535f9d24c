package e.d.g.d.i;

/**
 * Stand-in for the VPN SDK's logged-in user (the SDK is served by no registry).
 */
public class g_2 {
    private final Credentials credentials;

    public g_2(String accessToken) {
        credentials = new Credentials(accessToken);
    }

    /** The user's credentials. */
    public Credentials b() {
        return credentials;
    }

    public static class Credentials {
        private final String accessToken;

        Credentials(String accessToken) {
            this.accessToken = accessToken;
        }

        /** The access token. */
        public String i() {
            return accessToken;
        }
    }
}
