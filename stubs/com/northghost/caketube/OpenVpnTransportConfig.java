package com.northghost.caketube;

import com.anchorfree.sdk.TransportConfig;

/**
 * Stand-in for the VPN SDK's OpenVPN transport modules (the SDK is served by no registry).
 */
public class OpenVpnTransportConfig extends TransportConfig {

    private OpenVpnTransportConfig(String name) {
        super(name);
    }

    /** OpenVPN over TCP. */
    public static OpenVpnTransportConfig tcp() {
        return new OpenVpnTransportConfig("openvpn_tcp");
    }

    /** OpenVPN over UDP. */
    public static OpenVpnTransportConfig udp() {
        return new OpenVpnTransportConfig("openvpn_udp");
    }
}
