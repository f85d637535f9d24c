package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' old interstitial class, which the app only declares as a field.
 */
public class InterstitialAd {
}
