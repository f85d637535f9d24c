package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' full-screen callback, under the names the app calls:
 * {@code a()} when the ad is dismissed, {@code b()} when it is shown.
 */
public abstract class FullScreenContentCallback {

    public void a() {
    }

    public void b() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
