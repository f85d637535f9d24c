package com.anchorfree.vpnsdk.callbacks;

import com.anchorfree.vpnsdk.exceptions.VpnException;

/**
 * Stand-in for the VPN SDK's callback for work that ends without a result (the SDK is served by no
 * registry): {@code complete()} or {@code error(error)}.
 */
public interface CompletableCallback {
    /** A callback that ignores both outcomes. */
    CompletableCallback EMPTY = new CompletableCallback() {
        @Override
        public void complete() {
        }

        @Override
        public void error(VpnException error) {
        }
    };

    void complete();

    void error(VpnException error);
}
