package e.d.k;

import com.anchorfree.sdk.SessionConfig;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import e.d.g.d.i.e_2;
import e.d.g.d.i.g_2;
import e.d.o.p.b;
import e.d.o.p.c_2;
import e.d.o.s.r;

/**
 * Stand-in for the VPN SDK instance (the SDK is served by no registry): a backend whose login
 * makes a token and keeps it, and a VPN whose start and stop complete and keep the connected
 * state. Traffic comes from counters kept here; no tunnel carries any, so the used count stays
 * where it is. Callbacks run at once on the calling thread.
 */
public class a8 {
    final Set<String> transports = new HashSet<>();
    private final Backend backend = new Backend();
    private final Vpn vpn = new Vpn();
    private String accessToken;
    private boolean connected;
    private final long trafficUsed = 0;
    private final long trafficLimit = 1048576000L;

    /** The backend. */
    public Backend b() {
        return backend;
    }

    /** The VPN. */
    public Vpn d() {
        return vpn;
    }

    public class Backend {

        /** Logs in; the token is made once and kept. */
        public void a(e.d.g.d.d.a method, b<g_2> callback) {
            if (accessToken == null) {
                accessToken = UUID.randomUUID().toString();
            }
            callback.a(new g_2(accessToken));
        }

        /** Whether a login has been made. */
        public void f(b<Boolean> callback) {
            callback.a(accessToken != null);
        }

        /** The traffic used and the limit. */
        public void g(b<e_2> callback) {
            callback.a(new e_2(trafficUsed, trafficLimit));
        }
    }

    public class Vpn {

        /** Starts a session. */
        public void b(SessionConfig config, c_2 callback) {
            if (accessToken == null) {
                callback.a(new r("NOT_AUTHORIZED"));
            } else if (connected) {
                callback.a(new r("Wrong state to call start"));
            } else if (!transports.contains(config.transport)) {
                callback.a(new r("Transport " + config.transport + " is not registered"));
            } else if (trafficUsed >= trafficLimit) {
                callback.a(new r("TRAFFIC_EXCEED"));
            } else {
                connected = true;
                callback.complete();
            }
        }

        /** Stops the session. */
        public void a(String reason, c_2 callback) {
            connected = false;
            callback.complete();
        }
    }
}
