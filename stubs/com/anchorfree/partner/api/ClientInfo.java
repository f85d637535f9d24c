package com.anchorfree.partner.api;

/**
 * Stand-in for the VPN SDK's client description (the SDK is served by no registry). Its partner
 * backend is not rebuilt, so the address and carrier id are taken and not used.
 */
public class ClientInfo {

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {

        /** Sets the backend address. */
        public Builder baseUrl(String baseUrl) {
            return this;
        }

        /** Sets the carrier id. */
        public Builder carrierId(String carrierId) {
            return this;
        }

        /** Builds the description. */
        public ClientInfo build() {
            return new ClientInfo();
        }
    }
}
