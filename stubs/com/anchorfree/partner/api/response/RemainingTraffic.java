package com.anchorfree.partner.api.response;

/**
 * Stand-in for the VPN SDK's traffic counters (the SDK is served by no registry), in bytes.
 */
public class RemainingTraffic {
    private final long used;
    private final long limit;

    public RemainingTraffic(long used, long limit) {
        this.used = used;
        this.limit = limit;
    }

    /** The limit, in bytes. */
    public long getTrafficLimit() {
        return limit;
    }

    /** The traffic used, in bytes. */
    public long getTrafficUsed() {
        return used;
    }

    /** Whether there is no limit. */
    public boolean isUnlimited() {
        return false;
    }
}
