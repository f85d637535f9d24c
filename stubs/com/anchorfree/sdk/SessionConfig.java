package com.anchorfree.sdk;

import com.anchorfree.sdk.rules.TrafficRule;

import java.util.List;

/**
 * Stand-in for the VPN SDK's session settings (the SDK is served by no registry). The stand-in
 * carries no traffic, so only the transport matters to it: the reason, fallbacks, location and
 * DNS rules are taken and not used.
 */
public class SessionConfig {
    public final String transport;

    private SessionConfig(String transport) {
        this.transport = transport;
    }

    /** The builder. */
    public static class Builder {
        private String transport;

        /** Sets the reason. */
        public Builder withReason(String reason) {
            return this;
        }

        /** Sets the transports to fall back to. */
        public Builder withTransportFallback(List<String> fallbacks) {
            return this;
        }

        /** Sets the virtual location (a country code). */
        public Builder withVirtualLocation(String virtualLocation) {
            return this;
        }

        /** Sets the transport. */
        public Builder withTransport(String transport) {
            this.transport = transport;
            return this;
        }

        /** Adds a DNS rule. */
        public Builder addDnsRule(TrafficRule.Builder rule) {
            return this;
        }

        /** Builds the settings. */
        public SessionConfig build() {
            return new SessionConfig(transport);
        }
    }
}
