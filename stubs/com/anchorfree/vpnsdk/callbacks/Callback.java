package com.anchorfree.vpnsdk.callbacks;

import com.anchorfree.vpnsdk.exceptions.VpnException;

/**
 * Stand-in for the VPN SDK's callback with a result (the SDK is served by no registry):
 * {@code success(result)} or {@code failure(error)}.
 */
public interface Callback<T> {

    void success(T result);

    void failure(VpnException error);
}
