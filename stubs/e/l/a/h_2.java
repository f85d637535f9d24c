package e.l.a;

import e.d.k.x7;

/**
 * Stand-in for the VPN SDK's OpenVPN transport modules (the SDK is served by no registry).
 */
public class h_2 extends x7 {

    private h_2(String name) {
        super(name);
    }

    /** OpenVPN over TCP. */
    public static h_2 a() {
        return new h_2("openvpn_tcp");
    }

    /** OpenVPN over UDP. */
    public static h_2 b() {
        return new h_2("openvpn_udp");
    }
}
