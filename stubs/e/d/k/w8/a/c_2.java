package e.d.k.w8.a;

import java.util.List;

/**
 * Stand-in for the VPN SDK's DNS traffic rule and its builder (the SDK is served by no registry).
 */
public class c_2 {

    /** A rule that lets the named domains bypass the VPN. */
    public static c_2 b() {
        return new c_2();
    }

    /** The domains the rule applies to. */
    public c_2 a(List<String> domains) {
        return this;
    }
}
