package com.anchorfree.sdk;

/**
 * Stand-in for the VPN SDK's configuration (the SDK is served by no registry). The stand-in sends
 * nothing anywhere, so the advertising-id switch is taken and not used.
 */
public class UnifiedSDKConfig {

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {

        /** Whether the advertising id may be sent. */
        public Builder idfaEnabled(boolean idfaEnabled) {
            return this;
        }

        /** Builds the configuration. */
        public UnifiedSDKConfig build() {
            return new UnifiedSDKConfig();
        }
    }
}
