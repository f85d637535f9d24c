package e.d.g.d.d;

/**
 * Stand-in for the VPN SDK's login method (the SDK is served by no registry).
 */
public class a {

    /** Anonymous login. */
    public static a c() {
        return new a();
    }
}
