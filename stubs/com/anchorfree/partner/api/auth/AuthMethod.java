package com.anchorfree.partner.api.auth;

/**
 * Stand-in for the VPN SDK's login method (the SDK is served by no registry).
 */
public class AuthMethod {

    /** Anonymous login. */
    public static AuthMethod anonymous() {
        return new AuthMethod();
    }
}
