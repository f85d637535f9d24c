package e.d.k;

import com.anchorfree.partner.api.ClientInfo;
import com.anchorfree.sdk.NotificationConfig;
import com.anchorfree.sdk.UnifiedSDKConfig;

import java.util.List;

import e.d.o.p.c_2;

/**
 * Stand-in for the VPN SDK's entry point (the SDK is served by no registry; see README). One
 * process-wide {@link a8} keeps the login and the connection state; no tunnel is opened.
 */
public class y7 {
    private static final a8 instance = new a8();

    /** Registers the transport modules. */
    public static void a(List<x7> transports, c_2 callback) {
        for (x7 transport : transports) {
            instance.transports.add(transport.name);
        }
        callback.complete();
    }

    /** The SDK for this client. */
    public static a8 a(ClientInfo clientInfo, UnifiedSDKConfig config) {
        return instance;
    }

    /** Sets the notification a running VPN shows; the stand-in shows none. */
    public static void a(NotificationConfig config) {
    }

    /** Sets the logging level; the stand-in logs nothing. */
    public static void a(int level) {
    }

    /** The SDK. */
    public static a8 b() {
        return instance;
    }
}
