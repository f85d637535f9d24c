package com.anchorfree.sdk.rules;

import java.util.List;

/**
 * Stand-in for the VPN SDK's DNS traffic rule and its builder (the SDK is served by no registry).
 */
public class TrafficRule {

    public static class Builder {

        /** A rule that lets the named domains bypass the VPN. */
        public static Builder bypass() {
            return new Builder();
        }

        /** The domains the rule applies to. */
        public Builder fromDomains(List<String> domains) {
            return this;
        }
    }
}
