package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' ad request (no registry serves the SDK with the API the app
 * calls). A request carries nothing: every load made with it answers "no ad".
 */
public class AdRequest {

    public static class Builder {
        /** Builds the request. */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
