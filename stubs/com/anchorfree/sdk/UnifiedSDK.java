package com.anchorfree.sdk;

import com.anchorfree.partner.api.ClientInfo;
import com.anchorfree.partner.api.auth.AuthMethod;
import com.anchorfree.partner.api.response.RemainingTraffic;
import com.anchorfree.partner.api.response.User;
import com.anchorfree.vpnsdk.callbacks.Callback;
import com.anchorfree.vpnsdk.callbacks.CompletableCallback;
import com.anchorfree.vpnsdk.exceptions.VpnException;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the VPN SDK's entry point (the SDK is served by no registry; see README). One
 * process-wide instance keeps the login and the connection state: a backend whose login makes a
 * token and keeps it, and a VPN whose start and stop complete and keep the connected state.
 * Traffic comes from counters kept here; no tunnel is opened or carries any, so the used count
 * stays where it is. Callbacks run at once on the calling thread.
 */
public class UnifiedSDK {
    private static final UnifiedSDK instance = new UnifiedSDK();

    final Set<String> transports = new HashSet<>();
    private final Backend backend = new Backend();
    private final VPN vpn = new VPN();
    private String accessToken;
    private boolean connected;
    private final long trafficUsed = 0;
    private final long trafficLimit = 1048576000L;

    private UnifiedSDK() {
    }

    /** Registers the transport modules. */
    public static void update(List<TransportConfig> transports, CompletableCallback callback) {
        for (TransportConfig transport : transports) {
            instance.transports.add(transport.name);
        }
        callback.complete();
    }

    /** The SDK for this client. */
    public static UnifiedSDK getInstance(ClientInfo clientInfo, UnifiedSDKConfig config) {
        return instance;
    }

    /** Sets the notification a running VPN shows; the stand-in shows none. */
    public static void update(NotificationConfig config) {
    }

    /** Sets the logging level; the stand-in logs nothing. */
    public static void setLoggingLevel(int level) {
    }

    /** The SDK. */
    public static UnifiedSDK getInstance() {
        return instance;
    }

    /** The backend. */
    public Backend getBackend() {
        return backend;
    }

    /** The VPN. */
    public VPN getVPN() {
        return vpn;
    }

    public class Backend {

        /** Logs in; the token is made once and kept. */
        public void login(AuthMethod method, Callback<User> callback) {
            if (accessToken == null) {
                accessToken = UUID.randomUUID().toString();
            }
            callback.success(new User(accessToken));
        }

        /** Whether a login has been made. */
        public void isLoggedIn(Callback<Boolean> callback) {
            callback.success(accessToken != null);
        }

        /** The traffic used and the limit. */
        public void remainingTraffic(Callback<RemainingTraffic> callback) {
            callback.success(new RemainingTraffic(trafficUsed, trafficLimit));
        }
    }

    public class VPN {

        /** Starts a session. */
        public void start(SessionConfig config, CompletableCallback callback) {
            if (accessToken == null) {
                callback.error(new VpnException("NOT_AUTHORIZED"));
            } else if (connected) {
                callback.error(new VpnException("Wrong state to call start"));
            } else if (!transports.contains(config.transport)) {
                callback.error(new VpnException("Transport " + config.transport + " is not registered"));
            } else if (trafficUsed >= trafficLimit) {
                callback.error(new VpnException("TRAFFIC_EXCEED"));
            } else {
                connected = true;
                callback.complete();
            }
        }

        /** Stops the session. */
        public void stop(String reason, CompletableCallback callback) {
            connected = false;
            callback.complete();
        }
    }
}
