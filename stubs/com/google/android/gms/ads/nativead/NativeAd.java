package com.google.android.gms.ads.nativead;

/**
 * Stand-in for Google Mobile Ads' native ad. The stand-in loads none, so no instance exists.
 */
public abstract class NativeAd {

    public abstract String getHeadline();

    public abstract String getCallToAction();

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }
}
