package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' load error. The stand-in never has an ad, so every load ends in
 * one of these, delivered on the main thread as the SDK does.
 */
public class LoadAdError extends AdError {
    public static final int ERROR_CODE_NO_FILL = 3;

    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
