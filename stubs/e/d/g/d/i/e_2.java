package e.d.g.d.i;

/**
 * Stand-in for the VPN SDK's traffic counters (the SDK is served by no registry), in bytes.
 */
public class e_2 {
    private final long used;
    private final long limit;

    public e_2(long used, long limit) {
        this.used = used;
        this.limit = limit;
    }

    /** The limit, in bytes. */
    public long a() {
        return limit;
    }

    /** The traffic used, in bytes. */
    public long d() {
        return used;
    }

    /** Whether there is no limit. */
    public boolean e() {
        return false;
    }
}
