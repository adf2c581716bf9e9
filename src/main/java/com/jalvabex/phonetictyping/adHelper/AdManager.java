/*
 * Loads, shows and retries four Google Mobile Ads formats for one Activity: an adaptive banner, a
 * native ad inflated into a chosen layout, an interstitial and a rewarded interstitial. Each
 * format keeps its loaded ad in a field, plus a loading flag, a retry counter, a Handler and a
 * Runnable. A failed load posts that Runnable after retryDelayMs. Outcomes go to per-format
 * ItemActionListener callbacks with the type argument 1. Interstitial and rewarded events also go
 * to the shared AppHelper listener. configureInterstitial and configureRewarded store the unit ids
 * the loaders read, pause() and destroy() cancel pending retries, and resume() re-arms them and
 * reloads the banner.
 */
package com.jalvabex.phonetictyping.adHelper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.jalvabex.phonetictyping.easyurduenglish.R;
import com.jalvabex.phonetictyping.helper.AppHelper;
import app.callbacks.ItemActionListener;
import app.voicenotes.core.prefs.AppPreferences;

public class AdManager {
    /**
     * Context for every load, for layout inflation and for showing full-screen ads;
     * onNativeAdLoaded also checks whether it has been destroyed.
     */
    private final Activity activity;
    /**
     * Created only by the two-argument constructor; with the one-argument constructor it stays
     * null, and loadBanner and pauseBanner then do nothing.
     */
    private AdView bannerAd;
    private ItemActionListener bannerListener;

    private NativeAd nativeAd;
    private ItemActionListener nativeListener;

    private InterstitialAd interstitialAd;
    private ItemActionListener interstitialListener;
    /**
     * Empty until configureInterstitial runs; loadInterstitial passes whatever value is held at
     * the time.
     */
    private String interstitialAdUnitId = "";

    private RewardedInterstitialAd rewardedInterstitialAd;
    private ItemActionListener rewardedListener;
    /**
     * An empty value means no native request has stored its parameters yet; loadNativeAdWithColors
     * fills this, nativeAdSize, nativeContainer and nativeColors together on the first call only.
     */
    private String nativeAdUnitId = "";
    private String rewardedAdUnitId = "";
    /**
     * Key matched by the switch in loadNativeAdWithColors to pick one of four layouts; the default
     * is used only if the first request passes it.
     */
    private String nativeAdSize = "ad_size_one_eighty";
    /**
     * Holds four colours in the order background, text, button, button text, as read back by
     * retryNative.
     */
    private int[] nativeColors;
    /**
     * Replaced by a fresh inflation on each native request; populateNativeAd fills whichever view
     * is held when the ad arrives.
     */
    private NativeAdView nativeAdView;
    private FrameLayout nativeContainer;

    /**
     * Each counter is raised by its schedule method on every failure and set back to zero only in
     * resume().
     */
    private int bannerRetryCount = 0;
    private int nativeRetryCount = 0;
    private int rewardedRetryCount = 0;
    private int interstitialRetryCount = 0;
    /**
     * The same fixed delay is used for every retry of every format; it never grows between
     * attempts.
     */
    private int retryDelayMs = 1000;
    /**
     * Remembers the flag from the latest loadRewarded call so that retryRewarded repeats the same
     * choice.
     */
    private boolean showRewardedOnLoad = false;

    /**
     * Set when the interstitial goes on screen, so that a later dismissal forwards onAdClosed to
     * interstitialListener only for an ad that was actually shown.
     */
    private boolean interstitialShown = false;
    /**
     * Set by pause() and destroy() and cleared by resume(); each retry method checks it and
     * returns early.
     */
    private boolean destroyed = false;

    /**
     * These flags stop a second request of the same format from starting while one is still
     * pending.
     */
    private boolean nativeLoading = false;
    private boolean interstitialLoading = false;
    private boolean rewardedLoading = false;

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that builds this
     * object, so retries run on that thread.
     */
    private final Handler bannerHandler = new Handler();
    private final Handler nativeHandler = new Handler();
    private final Handler rewardedHandler = new Handler();
    private final Handler interstitialHandler = new Handler();

    /**
     * The tasks are kept as fields because removeCallbacks matches by instance; a new lambda per
     * call would never be removed.
     */
    private final Runnable bannerRetryTask = () -> {
        retryBanner();
    };

    private final Runnable nativeRetryTask = () -> {
        retryNative();
    };

    private final Runnable rewardedRetryTask = () -> {
        retryRewarded();
    };

    private final Runnable interstitialRetryTask = () -> {
        retryInterstitial();
    };

    /**
     * Leaves bannerAd null; only native, interstitial and rewarded ads can be used through this
     * instance.
     */
    public AdManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * The banner is attached to the container and requested right away. Its width is the dp value
     * cacheAdWidth stored under "ad_width", or 0 if none was stored.
     */
    public AdManager(Activity activity, FrameLayout frameLayout) {
        this.activity = activity;
        bannerAd = new AdView(activity);
        // bannerAdListener is a field initializer, so it is already set when this constructor body
        // runs, even though it is declared further down.
        bannerAd.setAdListener(bannerAdListener);
        bannerAd.setAdUnitId(activity.getString(R.string.admob_banner_id));
        bannerAd.setAdSize(bannerAdSize(activity));
        frameLayout.addView(bannerAd);
        AdRequest adRequest = new AdRequest.Builder().build();
        bannerAd.loadAd(adRequest);
    }

    public boolean hasInterstitialAd() {
        return interstitialAd != null;
    }

    public boolean hasNativeAd() {
        return nativeAd != null;
    }

    public boolean hasRewardedAd() {
        return rewardedInterstitialAd != null;
    }

    /**
     * AdLoader success path. It receives the colours and views captured by the load call that
     * produced this ad.
     */
    private void onNativeAdLoaded(
            int color,
            int headlineColor,
            int buttonColor,
            int buttonColorText,
            ShimmerRecyclerView shimmerRecyclerView,
            RelativeLayout adParentRL,
            NativeAd nativeAd
    ) {
        Log.v("Google_Ads", "Native Ad Loaded");
        nativeLoading = false;
        // The new ad is discarded if the Activity has gone, so views of a destroyed screen are
        // never populated; any ad already held is left in place.
        if (activity.isDestroyed()) {
            nativeAd.destroy();
            return;
        }
        // Only one NativeAd is kept: an ad that is already held is destroyed before the field is
        // replaced.
        if (this.nativeAd != null) this.nativeAd.destroy();
        this.nativeAd = nativeAd;
        // populateNativeAd reads the nativeAd field, so the assignment above has to come first.
        populateNativeAd(color, headlineColor, buttonColor, buttonColorText);
        // The shimmer placeholder shown during loading is swapped for the real ad content.
        if (shimmerRecyclerView.getVisibility() == View.VISIBLE) {
            shimmerRecyclerView.setVisibility(View.GONE);
            adParentRL.setVisibility(View.VISIBLE);
            shimmerRecyclerView.hideShimmerAdapter();
        }

        if (nativeListener != null) {
            nativeListener.onAdLoaded(1);
        }
    }

    private final AdListener bannerAdListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            Log.v("Google_Ads", "Banner Ad Loaded");
            if (bannerListener != null) {
                bannerListener.onAdLoaded(1);
            }
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            Log.d("Google_Ads", "Banner Ad Failed: " + loadAdError.getMessage());
            if (bannerListener != null) {
                bannerListener.onAdFailedToLoad(1, loadAdError.getCode());
            }
            // Only failures schedule retries; a successful load does not reset bannerRetryCount,
            // only resume() does.
            scheduleBannerRetry();
        }

        @Override
        public void onAdClosed() {
            Log.d("Google_Ads", "Banner Ad Closed");
            if (bannerListener != null) {
                bannerListener.onAdClosed(1);
            }
        }
    };

    private void retryBanner() {
        if (destroyed) {
            return;
        }
        loadBanner();
    }

    /**
     * Runs only from nativeRetryTask after a failed request, and every request stores nativeColors
     * before its loader is built, so the array is set here. loadNativeAdWithColors still returns
     * early if a request is pending or an ad is held.
     */
    private void retryNative() {
        if (destroyed) {
            return;
        }
        // Retries reuse the unit id, size, container and colours stored by the first request, not
        // the values from the most recent call.
        loadNativeAdWithColors(nativeAdUnitId, nativeAdSize, nativeContainer,
                nativeColors[0], nativeColors[1], nativeColors[2], nativeColors[3]);
    }

    private void retryRewarded() {
        if (destroyed) {
            return;
        }
        // Passes the stored flag, so an ad that was meant to be shown on load is still shown when
        // a retry succeeds.
        loadRewarded(showRewardedOnLoad);
    }

    private void retryInterstitial() {
        if (destroyed) {
            return;
        }
        loadInterstitial();
    }

    /**
     * Passed to RewardedInterstitialAd.show as the reward listener; it forwards the RewardItem to
     * rewardedListener if one is set.
     */
    private void notifyRewarded(RewardItem rewardItem) {
        if (rewardedListener != null) {
            rewardedListener.onUserEarnedReward(1, rewardItem);
        }
    }

    private void pauseBanner() {
        if (bannerAd != null) {
            bannerAd.pause();
        }
    }

    // Each failed load is retried at most twice, after retryDelayMs.
    private void scheduleBannerRetry() {
        // Incremented before the check: failures 1 and 2 post a retry and failure 3 returns. That
        // allows at most three attempts in all (the first load plus two retries) until resume()
        // clears the count.
        bannerRetryCount++;
        if (bannerRetryCount > 2) {
            return;
        }

        // Removing any queued task first keeps at most one banner retry pending.
        bannerHandler.removeCallbacks(bannerRetryTask);
        bannerHandler.postDelayed(bannerRetryTask, retryDelayMs);
    }

    /**
     * Same scheme as the banner: two delayed retries at most, with one pending at a time.
     */
    private void scheduleInterstitialRetry() {
        interstitialRetryCount++;
        if (interstitialRetryCount > 2) {
            return;
        }

        interstitialHandler.removeCallbacks(interstitialRetryTask);
        interstitialHandler.postDelayed(interstitialRetryTask, retryDelayMs);
    }

    /**
     * Same scheme for native ads; the task calls retryNative with the stored request parameters.
     */
    private void scheduleNativeRetry() {
        nativeRetryCount++;
        if (nativeRetryCount > 2) {
            return;
        }

        nativeHandler.removeCallbacks(nativeRetryTask);
        nativeHandler.postDelayed(nativeRetryTask, retryDelayMs);
    }

    /**
     * Same scheme for rewarded ads; the task reloads using the stored showRewardedOnLoad flag.
     */
    private void scheduleRewardedRetry() {
        rewardedRetryCount++;
        if (rewardedRetryCount > 2) {
            return;
        }

        rewardedHandler.removeCallbacks(rewardedRetryTask);
        rewardedHandler.postDelayed(rewardedRetryTask, retryDelayMs);
    }

    /**
     * Works out the screen width in density-independent pixels and stores it for bannerAdSize.
     * Example: 1080 px at density 2.625 gives 411.43, and the int cast truncates that to 411.
     */
    public static void cacheAdWidth(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;
        int adWidth = (int) (adWidthPixels / density);

        AppPreferences.getInstance().putInt("ad_width", adWidth);
    }

    private AdSize bannerAdSize(Activity activity) {
        // Builds the adaptive banner size for the current orientation from the cached width, with
        // 0 as the default if nothing has been cached.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, AppPreferences.getInstance().getInt("ad_width", 0));
    }

    /**
     * Stores the unit id and listener only; nothing is loaded until loadInterstitial is called.
     */
    public void configureInterstitial(String adUnitId, ItemActionListener callback) {
        this.interstitialAdUnitId = adUnitId;
        this.interstitialListener = callback;
    }

    /**
     * Stores the unit id and listener only; loadRewarded reads this unit id on each request.
     */
    public void configureRewarded(String adUnitId, ItemActionListener callback) {
        this.rewardedAdUnitId = adUnitId;
        this.rewardedListener = callback;
    }

    private void loadBanner() {
        if (bannerAd != null) {
            // The banner is resumed first because pause() pauses it, and resume() and retries
            // reload through here.
            bannerAd.resume();
            AdRequest adRequest = new AdRequest.Builder().build();
            bannerAd.loadAd(adRequest);
        }
    }

    /**
     * Binds the held nativeAd into nativeAdView using the given colours; both fields must be set
     * before this runs. The asset views are registered first so the SDK knows which subviews
     * belong to the ad.
     */
    public void populateNativeAd(int color, int headlineColor, int buttonColor, int buttonColorText) {
        RelativeLayout adParentRL = nativeAdView.findViewById(R.id.ad_parent_rl);
        adParentRL.setBackgroundColor(color);

        // findViewById returns null when a layout lacks an id, and the null checks below then skip
        // that asset.
        nativeAdView.setMediaView(nativeAdView.findViewById(R.id.ad_media));
        nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.ad_headline));
        nativeAdView.setBodyView(nativeAdView.findViewById(R.id.ad_body));
        nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.ad_call_to_action));
        nativeAdView.setIconView(nativeAdView.findViewById(R.id.ad_app_icon));
        if (nativeAdView.getHeadlineView() != null) {
            ((TextView) nativeAdView.getHeadlineView()).setText(nativeAd.getHeadline());
            ((TextView) nativeAdView.getHeadlineView()).setTextColor(headlineColor);
        }

        if (nativeAdView.getMediaView() != null && nativeAd.getMediaContent() != null) {
            nativeAdView.getMediaView().setMediaContent(nativeAd.getMediaContent());
            nativeAdView.getMediaView().setImageScaleType(ImageView.ScaleType.FIT_CENTER);
        }

        if (nativeAdView.getBodyView() != null) {
            // A missing body, call-to-action or icon is hidden rather than left showing text from
            // an earlier ad.
            if (nativeAd.getBody() == null) {
                nativeAdView.getBodyView().setVisibility(View.GONE);
            } else {
                nativeAdView.getBodyView().setVisibility(View.VISIBLE);
                ((TextView) nativeAdView.getBodyView()).setText(nativeAd.getBody());
                ((TextView) nativeAdView.getBodyView()).setTextColor(headlineColor);
            }
        }

        if (nativeAdView.getCallToActionView() != null) {
            if (nativeAd.getCallToAction() == null) {
                nativeAdView.getCallToActionView().setVisibility(View.GONE);
            } else {
                nativeAdView.getCallToActionView().setVisibility(View.VISIBLE);
                ((Button) nativeAdView.getCallToActionView()).setText(nativeAd.getCallToAction());
                ((Button) nativeAdView.getCallToActionView()).setTextColor(buttonColorText);

                // The button colour is applied only when the background is a LayerDrawable whose
                // first layer is a GradientDrawable; any other background keeps the colour from
                // the layout.
                Drawable drawable = nativeAdView.getCallToActionView().getBackground();

                if(drawable instanceof LayerDrawable) {
                    LayerDrawable layerDrawable = (LayerDrawable) drawable;

                    Drawable firstLayer = layerDrawable.getDrawable(0);

                    if(firstLayer instanceof GradientDrawable) {
                        GradientDrawable gradientDrawable = (GradientDrawable) firstLayer;

                        gradientDrawable.setColor(buttonColor);
                    }
                }
            }
        }

        if (nativeAdView.getIconView() != null) {
            if (nativeAd.getIcon() == null) {
                nativeAdView.getIconView().setVisibility(View.GONE);
            } else {
                ((ImageView) nativeAdView.getIconView()).setImageDrawable(
                        nativeAd.getIcon().getDrawable());
                nativeAdView.getIconView().setVisibility(View.VISIBLE);
            }
        }

        // Called last, after the asset views and their contents are set.
        nativeAdView.setNativeAd(nativeAd);
    }

    /**
     * interstitialAd is cleared once the ad goes on screen, so a second call without a new load
     * takes the else branch and reports onAdClosed.
     */
    public void showInterstitial() {
        try {
            // When no interstitial is ready, or showing throws, onAdClosed (closed) is still
            // reported. A caller waiting for the ad to finish can then continue.
            if (hasInterstitialAd()) {
                interstitialAd.show(activity);
            } else {
                Log.e("Google_Ads", "No Interstitial Ad");
                if (interstitialListener != null) interstitialListener.onAdClosed(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (interstitialListener != null) interstitialListener.onAdClosed(1);
        }
    }

    /**
     * Same fallback as showInterstitial: a missing ad or an exception is reported to
     * rewardedListener as onAdClosed.
     */
    public void showRewarded() {
        try {
            if (hasRewardedAd()) {
                rewardedInterstitialAd.show(activity, this::notifyRewarded);
            } else {
                Log.e("Google_Ads", "No Rewarded Ad");
                if (rewardedListener != null) rewardedListener.onAdClosed(1);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            if (rewardedListener != null) rewardedListener.onAdClosed(1);
        }
    }

    /**
     * Each format gets two fresh retries and retry tasks work again. Only the banner reloads here;
     * the other formats load only when their load methods are called.
     */
    public void resume() {
        try {
            bannerRetryCount = 0;
            nativeRetryCount = 0;
            rewardedRetryCount = 0;
            interstitialRetryCount = 0;
            destroyed = false;

            loadBanner();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Stops the banner and any pending retries until resume() is called.
    public void pause() {
        try {
            // Set first, so a retry task that is already running returns without loading.
            destroyed = true;
            pauseBanner();
            bannerHandler.removeCallbacks(bannerRetryTask);
            nativeHandler.removeCallbacks(nativeRetryTask);
            rewardedHandler.removeCallbacks(rewardedRetryTask);
            interstitialHandler.removeCallbacks(interstitialRetryTask);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Only this object's listeners are dropped; the shared AppHelper listener is still called by
     * the full-screen callbacks.
     */
    public void clearListeners() {
        bannerListener = null;
        nativeListener = null;
        rewardedListener = null;
        interstitialListener = null;
    }

    /**
     * Same as loadNativeAdWithColors, with colours taken from the app's white, dark_grey_1 and
     * colorPrimary resources.
     */
    @SuppressLint("InflateParams")
    public void loadNativeAd(String adUnitId, String nativeAdSize, FrameLayout frameLayout) {
        int backgroundColor = activity.getResources().getColor(R.color.white);
        int textColor = activity.getResources().getColor(R.color.dark_grey_1);
        int buttonColor = activity.getResources().getColor(R.color.colorPrimary);
        int buttonTextColor = activity.getResources().getColor(R.color.white);

        loadNativeAdWithColors(
                adUnitId,
                nativeAdSize,
                frameLayout,
                backgroundColor,
                textColor,
                buttonColor,
                buttonTextColor
        );
    }

    @SuppressLint("InflateParams")
    public void loadNativeAdWithColors(String adUnitId, String nativeAdSize, FrameLayout frameLayout,
                                       int backgroundColor,
                                       int textColor,
                                       int buttonColor,
                                       int buttonTextColor) {
        try {
            // Returns without inflating anything while a request is pending or an ad is held; only
            // a load failure or the catch block clears nativeAd.
            if (nativeLoading || hasNativeAd()) {
                return;
            }

            // The first request's unit id, size, container and colours are kept for retries.
            if (TextUtils.isEmpty(nativeAdUnitId)) {
                nativeAdUnitId = adUnitId;
                this.nativeAdSize = nativeAdSize;
                nativeContainer = frameLayout;
                nativeColors = new int[]{backgroundColor, textColor, buttonColor, buttonTextColor};
            }

            // Switches on the stored size, so a different size on a later call has no effect. An
            // unrecognised key leaves nativeAdView as it was from any earlier inflation.
            switch (this.nativeAdSize) {
                case "ad_size_one_eighty":
                    nativeAdView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.admob_native_one_eighty, null);
                    break;

                case "ad_size_two_twenty":
                    nativeAdView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.admob_native_two_twenty, null);
                    break;

                case "ad_size_two_fifty":
                    nativeAdView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.admob_native_two_fifty, null);
                    break;

                case "ad_size_three_thirty":
                    nativeAdView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.admob_native_three_thirty, null);
                    break;

                default:
                    break;
            }

            RelativeLayout adParentRL = nativeAdView.findViewById(R.id.ad_parent_rl);
            ShimmerRecyclerView shimmerRecyclerView = nativeAdView.findViewById(R.id.shimmer_view);

            // The container is emptied so that only the newly inflated view is shown; retries pass
            // the stored nativeContainer here.
            frameLayout.removeAllViews();
            frameLayout.addView(nativeAdView);

            // The shimmer placeholder is shown while the request is in flight, with the ad body
            // hidden.
            if (shimmerRecyclerView.getVisibility() == View.GONE) {
                shimmerRecyclerView.setVisibility(View.VISIBLE);
                adParentRL.setVisibility(View.GONE);
                shimmerRecyclerView.showShimmerAdapter();
            }

            // Uses the stored nativeAdUnitId rather than the adUnitId argument, so only the first
            // call's id is ever requested.
            AdLoader.Builder builder = new AdLoader.Builder(activity, nativeAdUnitId);
            // Native video ads start muted.
            VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
            builder.withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(videoOptions).build());
            // The lambda captures this call's colours and views, and onNativeAdLoaded receives
            // them together with the loaded ad.
            AdLoader adLoader = builder.forNativeAd(nativeAd -> onNativeAdLoaded(
                    backgroundColor,
                    textColor,
                    buttonColor,
                    buttonTextColor,
                    shimmerRecyclerView,
                    adParentRL,
                    nativeAd
            )).withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    Log.d("Google_Ads", "Native Ad Failed: " + loadAdError.getMessage());
                    // On failure the placeholder is shown again, the listener is told the error
                    // code, and a retry is scheduled.
                    nativeAd = null;
                    nativeLoading = false;
                    if (shimmerRecyclerView.getVisibility() == View.GONE) {
                        shimmerRecyclerView.setVisibility(View.VISIBLE);
                        adParentRL.setVisibility(View.GONE);
                        shimmerRecyclerView.showShimmerAdapter();
                    }

                    if (nativeListener != null) {
                        nativeListener.onAdFailedToLoad(1, loadAdError.getCode());
                    }
                    scheduleNativeRetry();
                }
            }).build();

            // Set just before the request goes out; if anything above throws, the catch block
            // leaves the flag false.
            nativeLoading = true;
            adLoader.loadAd(new AdRequest.Builder().build());
        } catch (Exception e) {
            e.printStackTrace();
            nativeAd = null;
            nativeLoading = false;
        }
    }

    /**
     * Requests an interstitial with interstitialAdUnitId and, once loaded, attaches the
     * full-screen callbacks that clear the ad and notify both listeners.
     */
    public void loadInterstitial() {
        try {
            if (interstitialLoading || hasInterstitialAd()) {
                return;
            }

            interstitialLoading = true;
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(activity,
                    interstitialAdUnitId,
                    adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd ad) {
                            Log.v("Google_Ads", "Interstitial Ad Loaded");
                            interstitialAd = ad;
                            interstitialLoading = false;
                            // The callback is attached before listeners hear onAdLoaded, so a
                            // listener that shows the ad at once still receives the full-screen
                            // events.
                            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    super.onAdDismissedFullScreenContent();
                                    Log.d("Google_Ads", "Interstitial Ad Closed");
                                    // Nothing reloads automatically after dismissal; a new
                                    // loadInterstitial call is needed before the next show.
                                    interstitialAd = null;

                                    // The shared AppHelper listener is told about every dismissal,
                                    // while interstitialListener hears it only when
                                    // interstitialShown is true.
                                    if (AppHelper.getInstance().itemActionListener != null) {
                                        AppHelper.getInstance().itemActionListener.onAdClosed(1);
                                    }

                                    if (interstitialListener != null && interstitialShown) {
                                        interstitialListener.onAdClosed(1);
                                    }

                                    interstitialShown = false;
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    super.onAdFailedToShowFullScreenContent(adError);
                                    Log.d("Google_Ads", "Interstitial Ad Failed FS: " + adError.getMessage());
                                    interstitialAd = null;
                                    interstitialShown = false;

                                    if (AppHelper.getInstance().itemActionListener != null) {
                                        AppHelper.getInstance().itemActionListener.onAdClosed(1);
                                    }

                                    if (interstitialListener != null) {
                                        interstitialListener.onAdClosed(1);
                                    }
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    super.onAdShowedFullScreenContent();
                                    // The ad is cleared as soon as it is displayed, so
                                    // hasInterstitialAd() is false while it is on screen and
                                    // loadInterstitial can start the next request then.
                                    interstitialAd = null;
                                    Log.v("Google_Ads", "Interstitial Ad Opened");
                                    interstitialShown = true;

                                    if (interstitialListener != null) {
                                        interstitialListener.onAdShown(1);
                                    }

                                    if (AppHelper.getInstance().itemActionListener != null) {
                                        AppHelper.getInstance().itemActionListener.onAdShown(1);
                                    }
                                }
                            });

                            if (interstitialListener != null) {
                                interstitialListener.onAdLoaded(1);
                            }
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            Log.d("Google_Ads",
                                    "Interstitial Ad Failed: " + loadAdError.getMessage());
                            interstitialAd = null;
                            interstitialShown = false;
                            interstitialLoading = false;

                            // A load failure is also reported to the shared listener as
                            // onAdClosed, so code waiting for an ad to finish can continue.
                            if (AppHelper.getInstance().itemActionListener != null) {
                                AppHelper.getInstance().itemActionListener.onAdClosed(1);
                            }

                            if (interstitialListener != null) {
                                interstitialListener.onAdFailedToLoad(1, loadAdError.getCode());
                            }

                            scheduleInterstitialRetry();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            interstitialAd = null;
            interstitialShown = false;
            interstitialLoading = false;
        }
    }

    /**
     * Only a pending request blocks a new one; an ad that is already held is replaced when the new
     * load succeeds.
     */
    public void loadRewarded(boolean showOnLoad) {
        try {
            if (rewardedLoading) {
                return;
            }

            // Stored for retryRewarded before the request starts.
            showRewardedOnLoad = showOnLoad;
            AdRequest adRequest = new AdRequest.Builder().build();
            RewardedInterstitialAd.load(activity,
                    rewardedAdUnitId,
                    adRequest,
                    new RewardedInterstitialAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            Log.d("Google_Ads", "Rewarded Interstitial Ad Failed: " + loadAdError.getMessage());
                            rewardedInterstitialAd = null;
                            rewardedLoading = false;

                            // As with interstitials, a load failure is reported to the shared
                            // listener as a close.
                            if (AppHelper.getInstance().itemActionListener != null) {
                                AppHelper.getInstance().itemActionListener.onAdClosed(1);
                            }

                            if (rewardedListener != null) {
                                rewardedListener.onAdFailedToLoad(1, loadAdError.getCode());
                            }

                            scheduleRewardedRetry();
                        }

                        @Override
                        public void onAdLoaded(RewardedInterstitialAd ad) {
                            Log.v("Google_Ads", "Rewarded Interstitial Ad Loaded");
                            rewardedInterstitialAd = ad;
                            rewardedLoading = false;

                            rewardedInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    super.onAdDismissedFullScreenContent();
                                    Log.d("Google_Ads", "Rewarded Interstitial Ad Closed");
                                    rewardedInterstitialAd = null;

                                    if (AppHelper.getInstance().itemActionListener != null) {
                                        AppHelper.getInstance().itemActionListener.onAdClosed(1);
                                    }

                                    if (rewardedListener != null) {
                                        rewardedListener.onAdClosed(1);
                                    }
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    super.onAdFailedToShowFullScreenContent(adError);
                                    Log.d("Google_Ads", "Rewarded Interstitial Ad Failed FS: " + adError.getMessage());
                                    rewardedInterstitialAd = null;

                                    if (AppHelper.getInstance().itemActionListener != null) {
                                        AppHelper.getInstance().itemActionListener.onAdClosed(1);
                                    }

                                    // A failure to show reaches rewardedListener through
                                    // onAdFailedToLoad, carrying the show error's code.
                                    if (rewardedListener != null) {
                                        rewardedListener.onAdFailedToLoad(1,
                                                adError.getCode());
                                    }
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    super.onAdShowedFullScreenContent();
                                    // Cleared on display, so a second showRewarded without a
                                    // reload reports onAdClosed instead of showing.
                                    rewardedInterstitialAd = null;

                                    if (AppHelper.getInstance().itemActionListener != null) {
                                        AppHelper.getInstance().itemActionListener.onAdShown(1);
                                    }
                                }
                            });

                            if (rewardedListener != null) {
                                rewardedListener.onAdLoaded(1);
                            }

                            // Uses this call's parameter; a retry passes the stored flag, so the
                            // two match.
                            if (showOnLoad) {
                                showRewarded();
                            }
                        }
                    });

            // Set once load() has returned; both load callbacks set it back to false.
            rewardedLoading = true;
        } catch (Exception e) {
            e.printStackTrace();
            rewardedLoading = false;
            rewardedInterstitialAd = null;
        }
    }

    public void destroy() {
        try {
            // Any retry that is already running sees this and returns; resume() would clear it
            // again.
            destroyed = true;

            // Only the banner and native ad are destroyed here; the interstitial and rewarded
            // fields are left as they are.
            if (bannerAd != null) bannerAd.destroy();
            if (nativeAd != null) nativeAd.destroy();

            bannerHandler.removeCallbacks(bannerRetryTask);
            nativeHandler.removeCallbacks(nativeRetryTask);
            rewardedHandler.removeCallbacks(rewardedRetryTask);
            interstitialHandler.removeCallbacks(interstitialRetryTask);

            // Done last, so any ad callbacks that arrive later find the listener fields null and
            // skip them.
            clearListeners();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
