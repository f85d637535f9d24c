package com.anchorfree.sdk;

/**
 * Stand-in for the VPN SDK's notification settings (the SDK is served by no registry). The
 * stand-in runs no VPN service, so it shows no notification with them.
 */
public class NotificationConfig {

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {

        public Builder title(String title) {
            return this;
        }

        public Builder channelId(String channelId) {
            return this;
        }

        public NotificationConfig build() {
            return new NotificationConfig();
        }
    }
}
