package com.anchorfree.sdk;

/**
 * Stand-in for the VPN SDK's Hydra transport module (the SDK is served by no registry).
 */
public class HydraTransportConfig extends TransportConfig {

    private HydraTransportConfig() {
        super("hydra");
    }

    public static HydraTransportConfig create() {
        return new HydraTransportConfig();
    }
}
