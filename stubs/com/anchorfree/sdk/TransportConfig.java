package com.anchorfree.sdk;

/**
 * Stand-in for the VPN SDK's transport module (the SDK is served by no registry): its name.
 */
public class TransportConfig {
    public final String name;

    protected TransportConfig(String name) {
        this.name = name;
    }
}
