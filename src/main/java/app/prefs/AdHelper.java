package app.prefs;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * The app's ads. Unit ids and how often a full-screen ad shows (every {@code ads_click} taps,
 * every {@code back_click} back presses) come from the remote config stored in AppPrefs. A slot
 * whose ad does not come is hidden; a full-screen ad that is not ready is skipped. Every
 * AdCallback is called exactly once.
 */
public class AdHelper {

    public interface AdCallback {
        /** Called once the ad has closed, or at once when none was shown. */
        void onComplete(boolean adShown);
    }

    /** Banner slots are on (the config gave a banner id). */
    public static boolean bannerEnabled = false;
    /** Native slots are on (the config gave a native id). */
    public static boolean nativeEnabled = false;
    /** The last native ad loaded, or null. */
    public static NativeAd nativeAd;
    /** Native ad views of list rows, by adapter position. */
    public static SparseArray<View> adViews = new SparseArray<>();
    /** Lists rebuilt on resume keep their ad rows. */
    public static boolean resumeRefresh = true;

    private static InterstitialAd interstitialAd;
    private static int clickCount = 0;
    private static int backCount = 0;

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Reads the switches from the config and loads a full-screen ad if none is ready. */
    public static void prepareAds(Activity activity) {
        bannerEnabled = !AppPrefs.getAdmobBannerId().isEmpty();
        nativeEnabled = !AppPrefs.getAdmobNativeId().isEmpty();
        if (interstitialAd == null) {
            loadInterstitial(activity.getApplicationContext());
        }
    }

    public static void preloadAds(Activity activity) {
        prepareAds(activity);
    }

    public static void preloadActivityAds(Activity activity) {
        prepareAds(activity);
    }

    public static void prepareActivity(Activity activity) {
        prepareAds(activity);
    }

    private static void loadInterstitial(Context context) {
        InterstitialAd.load(context, AppPrefs.getAdmobInterstitialId(), new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        interstitialAd = null;
                    }
                });
    }

    /** A full-screen ad on every {@code ads_click}-th call when one is ready, then the callback. */
    public static void showInterstitial(Activity activity, AdCallback callback) {
        clickCount++;
        if (interstitialAd != null && clickCount >= AppPrefs.getAdsClick()) {
            clickCount = 0;
            show(activity, callback);
        } else {
            callback.onComplete(false);
        }
    }

    /** A full-screen ad on every {@code back_click}-th back press when one is ready, then the callback. */
    public static void showExitAd(Activity activity, AdCallback callback) {
        backCount++;
        if (interstitialAd != null && backCount >= AppPrefs.getBackClick()) {
            backCount = 0;
            show(activity, callback);
        } else {
            callback.onComplete(false);
        }
    }

    private static void show(final Activity activity, final AdCallback callback) {
        InterstitialAd ad = interstitialAd;
        interstitialAd = null;
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                loadInterstitial(activity.getApplicationContext());
                callback.onComplete(true);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                loadInterstitial(activity.getApplicationContext());
                callback.onComplete(false);
            }
        });
        ad.show(activity);
    }

    /**
     * A banner into {@code adContainer}, replacing {@code placeholder}; the whole slot
     * {@code outer} hides when banners are off or no ad comes. The position and flag the
     * callers pass do not change how a banner loads.
     */
    public static void loadBanner(Activity activity, LinearLayout adContainer, LinearLayout placeholder,
                                  LinearLayout outer, int position, boolean flag) {
        if (!bannerEnabled) {
            outer.setVisibility(View.GONE);
            return;
        }
        final AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(AppPrefs.getAdmobBannerId());
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                showIn(adView, adContainer, placeholder);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                outer.setVisibility(View.GONE);
            }
        });
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * A native ad into {@code adContainer}, replacing {@code placeholder}, kept in
     * {@link #adViews} under {@code position}; the whole slot {@code outer} hides when native ads
     * are off or no ad comes. The flag the callers pass does not change how it loads.
     */
    public static void loadNative(final Context context, final LinearLayout adContainer, final LinearLayout placeholder,
                                  final LinearLayout outer, final int position, boolean flag) {
        if (!nativeEnabled) {
            outer.setVisibility(View.GONE);
            return;
        }
        new AdLoader.Builder(context, AppPrefs.getAdmobNativeId())
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd ad) {
                        nativeAd = ad;
                        View view = nativeView(context, ad);
                        adViews.put(position, view);
                        showIn(view, adContainer, placeholder);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        outer.setVisibility(View.GONE);
                    }
                })
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    /** The exit sheet's ad: the last native ad loaded, or the ad part hidden when there is none. */
    public static void loadExitNative(Activity activity, LinearLayout adContainer, LinearLayout line,
                                      TextView callToAction) {
        if (nativeAd == null) {
            adContainer.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
            return;
        }
        adContainer.removeAllViews();
        adContainer.addView(nativeView(activity, nativeAd));
        callToAction.setText(nativeAd.getCallToAction());
    }

    private static View nativeView(Context context, NativeAd ad) {
        NativeAdView adView = new NativeAdView(context);
        TextView headline = new TextView(context);
        headline.setText(ad.getHeadline());
        adView.addView(headline);
        adView.setHeadlineView(headline);
        adView.setNativeAd(ad);
        return adView;
    }

    private static void showIn(View ad, LinearLayout adContainer, LinearLayout placeholder) {
        placeholder.setVisibility(View.GONE);
        adContainer.removeAllViews();
        adContainer.addView(ad);
        adContainer.setVisibility(View.VISIBLE);
    }
}
