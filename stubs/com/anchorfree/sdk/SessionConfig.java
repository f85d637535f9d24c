package com.anchorfree.sdk;

import java.util.List;

import e.d.k.w8.a.c_2;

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
    public static class b {
        private String transport;

        /** Sets the reason. */
        public b b(String reason) {
            return this;
        }

        /** Sets the transports to fall back to. */
        public b c(List<String> fallbacks) {
            return this;
        }

        /** Sets the virtual location (a country code). */
        public b e(String virtualLocation) {
            return this;
        }

        /** Sets the transport. */
        public b d(String transport) {
            this.transport = transport;
            return this;
        }

        /** Adds a DNS rule. */
        public b a(c_2 rule) {
            return this;
        }

        /** Builds the settings. */
        public SessionConfig a() {
            return new SessionConfig(transport);
        }
    }
}
