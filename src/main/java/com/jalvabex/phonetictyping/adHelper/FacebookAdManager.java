/*
 * Drives four kinds of Audience Network ads (banner, interstitial, native and native banner)
 * through one object that keeps each SDK ad, its view and its listener in fields. Each load method
 * first checks a loading flag and whether the current ad is still valid. It then builds the
 * request, and the SDK listener later clears the flag, binds or shows views and reports to the
 * matching ItemActionListener. When native or interstitial loads fail, scheduleNativeRetry or
 * scheduleInterstitialRetry re-posts the load on a Handler after retryDelay, up to two times.
 * pause blocks those retries and resume resets the counts and refreshes the banner. destroy
 * releases every SDK object and drops the listeners.
 */
package com.jalvabex.phonetictyping.adHelper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.callbacks.ItemActionListener;

import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.MediaViewListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.jalvabex.phonetictyping.easyurduenglish.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads and shows banner, interstitial, native and native banner ads. Results go to
 * ItemActionListener callbacks, always with 2 as the first argument: onAdLoaded means loaded,
 * onAdFailedToLoad means failed (error code, or 0 for a stale or unusable ad), onAdShown means
 * shown or fullscreen, and onAdClosed means closed or unavailable. The Activity constructor
 * serves the interstitial and native paths; the Context constructor serves the banner and native
 * banner paths.
 */
public class FacebookAdManager {

    /**
     * Set only by the Activity constructor; native inflation, AdOptionsView creation and the
     * interstitial need it, so those paths require that constructor.
     */
    private Activity activity;
    /**
     * Set only by the Context constructor; the banner, the native banner and their default colours
     * read it.
     */
    private Context context;
    private AdView bannerAdView;
    private InterstitialAd interstitialAd;
    private NativeAd nativeAd;
    private NativeBannerAd nativeBannerAd;
    /**
     * Shared by the native and native banner paths; each load replaces it with a freshly inflated
     * layout, and both onAdLoaded callbacks give up if it is null.
     */
    private NativeAdLayout nativeAdLayout;
    /**
     * Held so destroy can release the media view bound by the last native ad.
     */
    private MediaView mediaView;

    private ItemActionListener bannerListener, nativeListener, interstitialListener,
            nativeBannerListener;

    /**
     * Container remembered from the first native load; later loads and retries put the ad here,
     * not into the container they are given.
     */
    private FrameLayout adContainer;

    private String interstitialPlacementId = "";
    /**
     * Empty means no native load has stored its arguments yet; loadNativeAd fills it together with
     * the size key, container and colours, only once.
     */
    private String nativePlacementId = "";
    /**
     * Default layout key, matching one of the four cases in loadNativeAd's switch.
     */
    private String nativeSizeKey = "ad_size_three_thirty";
    /**
     * Five colours in the order background, title, action background, action title, sponsored
     * label; retryLoadNativeAd reads them by index, so a loadNativeAd call must have filled it
     * first.
     */
    private int[] nativeColors;

    private AdView.AdViewLoadConfig bannerLoadConfig;
    private InterstitialAd.InterstitialLoadAdConfig interstitialLoadConfig;

    /**
     * Counts grow on every failure but retries are posted only while they are at most 2;
     * retryDelay is in milliseconds.
     */
    private int nativeRetryCount = 0, interstitialRetryCount = 0, retryDelay = 5000; //5 seconds
    /**
     * The loading flags stop a second request while one is in flight; paused makes queued retries
     * do nothing when they fire.
     */
    private boolean interstitialShowing = false, paused = false, bannerLoading = false, nativeLoading = false,
            interstitialLoading = false;
    /**
     * Handlers built with no Looper argument bind to the thread that creates this object, so
     * construction must happen on a thread with a Looper, normally the main thread.
     */
    private final Handler nativeRetryHandler = new Handler();
    private final Handler interstitialRetryHandler = new Handler();

    /**
     * Kept as fields so the same Runnable instance can be removed before re-posting and again in
     * pause and destroy.
     */
    private final Runnable nativeRetryTask = () -> retryLoadNativeAd();

    private final Runnable interstitialRetryTask = () -> retryLoadInterstitialAd();

    /**
     * Built into bannerLoadConfig once; it only forwards results and, unlike the native and
     * interstitial paths, schedules no retry.
     */
    private final AdListener bannerAdListener = new AdListener() {

        @Override
        public void onAdLoaded(Ad ad) {
            Log.v("FB_Ads", "Banner Ad Loaded");
            if (bannerListener != null) {
                bannerListener.onAdLoaded(2);
            }
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            Log.d("FB_Ads", "Banner Ad Failed: " + adError.getErrorMessage());
            if (bannerListener != null) {
                bannerListener.onAdFailedToLoad(2, adError.getErrorCode());
            }
        }

        @Override
        public void onAdClicked(Ad ad) {
            // Ad was clicked.
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            // Ad impression logged callback
        }
    };

    public FacebookAdManager(Activity activity) {
        this.activity = activity;
    }

    public FacebookAdManager(Context context, FrameLayout adContainer, String placementId, ItemActionListener listener) {
        this.context = context;
        setBannerListener(listener);
        // The 50dp banner view is added to the container right away, but nothing is requested
        // here; only refreshBannerAd calls loadAd.
        bannerAdView = new AdView(context, placementId, AdSize.BANNER_HEIGHT_50);
        adContainer.addView(bannerAdView);
        // Built once and reused by every refreshBannerAd call.
        bannerLoadConfig = bannerAdView.buildLoadAdConfig().withAdListener(bannerAdListener).build();
    }

    public void prepareInterstitialAd(String placementId, ItemActionListener listener) {
        interstitialPlacementId = placementId;
        // Uses the activity field, so this path requires the Activity constructor.
        interstitialAd = new InterstitialAd(activity, placementId);
        setInterstitialListener(listener);
        // The listener is fixed into this config, and loadInterstitialAd reuses the config for the
        // first load and every retry.
        interstitialLoadConfig = interstitialAd.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.d("FB_Ads", "Interstitial Ad Showed");
                // Set here so onInterstitialDismissed reports a close only after a display
                // actually happened.
                interstitialShowing = true;
                if (interstitialListener != null) {
                    interstitialListener.onAdShown(2);
                }
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.d("FB_Ads", "Interstitial Ad Closed");
                if (interstitialListener != null && interstitialShowing) {
                    interstitialListener.onAdClosed(2);
                }
                // Reset after the check so a later dismiss without a new display sends nothing.
                interstitialShowing = false;
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.d("FB_Ads", "Interstitial Ad Failed: " + adError.getErrorMessage());
                // Clearing the flag lets the retried loadInterstitialAd pass its guard.
                interstitialLoading = false;
                interstitialShowing = false;
                if (interstitialListener != null) {
                    interstitialListener.onAdFailedToLoad(2, adError.getErrorCode());
                }
                scheduleInterstitialRetry();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.v("FB_Ads", "Interstitial Ad Loaded");
                // The ad stays held; isInterstitialLoaded now returns true and loadInterstitialAd
                // skips further requests until it is shown.
                interstitialLoading = false;
                if (interstitialListener != null) {
                    interstitialListener.onAdLoaded(2);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        }).build();
    }

    public boolean isNativeAdInvalid() {
        // A null ad counts as invalid, so the very first load passes the guard in loadNativeAd.
        return nativeAd != null ? nativeAd.isAdInvalidated() : true;
    }

    public boolean isNativeBannerAdInvalid() {
        return nativeBannerAd != null ? nativeBannerAd.isAdInvalidated() : true;
    }

    private void bindNativeAdViews(int backgroundColor, int titleColor, int actionBgColor, int actionTitleColor, int sponsoredLabelColor) {
        // Drops any earlier registration before the views are bound to this ad.
        nativeAd.unregisterView();

        RelativeLayout nativeAdParentRL = nativeAdLayout.findViewById(R.id.ad_parent_rl);
        MediaView nativeAdIcon = nativeAdLayout.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = nativeAdLayout.findViewById(R.id.native_ad_title);
        TextView nativeAdBody = nativeAdLayout.findViewById(R.id.native_ad_body);
        TextView nativeAdSocialContext = nativeAdLayout.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction= nativeAdLayout.findViewById(R.id.ad_call_to_action);

        nativeAdParentRL.setBackgroundColor(backgroundColor);
        nativeAdTitle.setTextColor(titleColor);
        nativeAdBody.setTextColor(titleColor);
        nativeAdSocialContext.setTextColor(sponsoredLabelColor);
        nativeAdCallToAction.setTextColor(actionTitleColor);

        // Only a LayerDrawable whose first layer is a GradientDrawable is tinted; any other button
        // background keeps its own colour.
        Drawable background = nativeAdCallToAction.getBackground();
        if (background instanceof LayerDrawable) {
            Drawable drawable = ((LayerDrawable) background).getDrawable(0);
            if (drawable instanceof GradientDrawable) {
                GradientDrawable shape =  (GradientDrawable)drawable;
                shape.setColor(actionBgColor);
            }
        }

        // Stored in the field so destroy can release it later.
        mediaView = nativeAdLayout.findViewById(R.id.native_ad_media);
        mediaView.setListener(mediaViewListener);

        // Setting the Text
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space, so the card layout does not shift
        // when there is no call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(R.string.sponsored);

        // You can use the following to specify the clickable areas.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdIcon);
        clickableViews.add(nativeAdCallToAction);
        clickableViews.add(mediaView);
        // Only the icon, the call-to-action button and the media view respond to clicks, not the
        // whole layout.
        nativeAd.registerViewForInteraction(
                nativeAdLayout,
                mediaView,
                nativeAdIcon,
                clickableViews);

        // Tags tell the SDK which role each view plays in the ad.
        NativeAdBase.NativeComponentTag.tagView(nativeAdIcon, NativeAdBase.NativeComponentTag.AD_ICON);
        NativeAdBase.NativeComponentTag.tagView(nativeAdTitle, NativeAdBase.NativeComponentTag.AD_TITLE);
        NativeAdBase.NativeComponentTag.tagView(nativeAdCallToAction, NativeAdBase.NativeComponentTag.AD_CALL_TO_ACTION);
        NativeAdBase.NativeComponentTag.tagView(nativeAdBody, NativeAdBase.NativeComponentTag.AD_BODY);
    }

    private void bindNativeBannerViews(View adView, FrameLayout adContainer, int backgroundColor, int titleColor, int actionBgColor, int actionTitleColor, int sponsoredLabelColor) {
        // Drops any earlier registration before this ad is bound to the views.
        nativeBannerAd.unregisterView();

        LinearLayout parentLL = adView.findViewById(R.id.parent_ll);
        MediaView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.ad_call_to_action);

        parentLL.setBackgroundColor(backgroundColor);
        nativeAdTitle.setTextColor(titleColor);
        nativeAdSocialContext.setTextColor(sponsoredLabelColor);
        nativeAdCallToAction.setTextColor(actionTitleColor);

        Drawable background = nativeAdCallToAction.getBackground();
        if (background instanceof LayerDrawable) {
            Drawable drawable = ((LayerDrawable) background).getDrawable(0);
            if (drawable instanceof GradientDrawable) {
                GradientDrawable shape =  (GradientDrawable)drawable;
                shape.setColor(actionBgColor);
            }
        }

        // Setting the Text
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(R.string.sponsored);

        // You can use the following to specify the clickable areas.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdIcon);
        clickableViews.add(nativeAdCallToAction);
        // The native banner has no media view; only the icon and the button are clickable.
        nativeBannerAd.registerViewForInteraction(adView, nativeAdIcon, clickableViews);

        NativeAdBase.NativeComponentTag.tagView(nativeAdIcon, NativeAdBase.NativeComponentTag.AD_ICON);
        NativeAdBase.NativeComponentTag.tagView(nativeAdTitle, NativeAdBase.NativeComponentTag.AD_TITLE);
        NativeAdBase.NativeComponentTag.tagView(nativeAdCallToAction, NativeAdBase.NativeComponentTag.AD_CALL_TO_ACTION);

        // The filled view replaces whatever the given container held.
        adContainer.removeAllViews();
        adContainer.addView(adView);
    }

    public void setBannerListener(ItemActionListener bannerListener) {
        this.bannerListener = bannerListener;
    }

    public void setInterstitialListener(ItemActionListener interstitialListener) {
        this.interstitialListener = interstitialListener;
    }

    public void setNativeBannerListener(ItemActionListener nativeBannerListener) {
        this.nativeBannerListener = nativeBannerListener;
    }

    public void setNativeListener(ItemActionListener nativeListener) {
        this.nativeListener = nativeListener;
    }

    /**
     * Retries reuse the placement, size, container and colours stored by the first load.
     */
    private void retryLoadNativeAd() {
        // A retry that fires while paused is dropped; resume does not post it again.
        if (!paused) {
            // Because nativePlacementId is no longer empty, loadNativeAd keeps the stored set, so
            // the values passed here and those stored always agree.
            loadNativeAd(nativePlacementId, nativeSizeKey, adContainer, nativeColors[0], nativeColors[1],
                    nativeColors[2], nativeColors[3], nativeColors[4]);
        }
    }

    private void retryLoadInterstitialAd() {
        if (!paused) {
            loadInterstitialAd();
        }
    }

    private void scheduleNativeRetry() {
        // Trace: first failure makes the count 1 and posts a retry, the second makes it 2 and
        // posts again, the third makes it 3 and posts nothing until resume resets it to 0.
        nativeRetryCount++;
        if (nativeRetryCount <= 2) {
            // Removing first keeps at most one pending retry on the handler.
            nativeRetryHandler.removeCallbacks(nativeRetryTask);
            nativeRetryHandler.postDelayed(nativeRetryTask, retryDelay);
        }
    }

    private void scheduleInterstitialRetry() {
        interstitialRetryCount++;
        if (interstitialRetryCount <= 2) {
            interstitialRetryHandler.removeCallbacks(interstitialRetryTask);
            interstitialRetryHandler.postDelayed(interstitialRetryTask, retryDelay);
        }
    }

    private void refreshBannerAd() {
        // Requests a new banner only when the SDK marks the current one invalid; otherwise it
        // reports loaded at once, so callers treat the existing banner as ready.
        if (bannerAdView != null && bannerAdView.isAdInvalidated()) {
            bannerAdView.loadAd(bannerLoadConfig);
        } else {
            if (bannerListener != null) {
                bannerListener.onAdLoaded(2);
            }
        }
    }

    public int getInterstitialRetryCount() {
        return interstitialRetryCount;
    }

    public void resetRetryDelay() {
        // Sets the wait before each retry back to 5000 ms.
        retryDelay = 5000;
    }

    private final MediaViewListener mediaViewListener = new MediaViewListener() {
        @Override
        public void onVolumeChange(MediaView mediaView, float volume) {
            // Called when the volume state changed.
            Log.i("FB_Ads","MediaViewEvent: Volume " + volume);
        }

        @Override
        public void onPause(MediaView mediaView) {
            Log.i("FB_Ads","MediaViewEvent: Paused");
        }

        @Override
        public void onPlay(MediaView mediaView) {
            Log.i("FB_Ads","MediaViewEvent: Play");
        }

        @Override
        public void onComplete(MediaView mediaView) {
            Log.i("FB_Ads","MediaViewEvent: Completed");
        }

        @Override
        public void onFullscreenForeground(MediaView mediaView) {
            Log.i("FB_Ads","MediaViewEvent: FullscreenForeground");
        }

        @Override
        public void onFullscreenBackground(MediaView mediaView) {
            Log.i("FB_Ads","MediaViewEvent: FullscreenBackground");
        }

        @Override
        public void onEnterFullscreen(MediaView mediaView) {
            Log.i("FB_Ads","MediaViewEvent: EnterFullscreen");
            // Fullscreen media on the native ad is reported as shown, and leaving fullscreen as
            // closed.
            if (nativeListener != null) {
                nativeListener.onAdShown(2);
            }
        }

        @Override
        public void onExitFullscreen(MediaView mediaView) {
            Log.i("FB_Ads","MediaViewEvent: ExitFullscreen");
            if (nativeListener != null) {
                nativeListener.onAdClosed(2);
            }
        }
    };

    /**
     * When no ad is loaded, or when showing throws (for example before prepareInterstitialAd), the
     * listener gets onAdClosed as if the ad had closed. Callers can then continue.
     */
    public void showInterstitialAd() {
        try {
            if (interstitialAd.isAdLoaded()) {
                interstitialAd.show();
            } else {
                Log.e("FB_Ads", "No Interstitial Ad");
                if (interstitialListener != null) {
                    interstitialListener.onAdClosed(2);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            if (interstitialListener != null) {
                interstitialListener.onAdClosed(2);
            }
        }
    }

    public boolean isInterstitialLoaded() {
        // A null check first, so this returns false before prepareInterstitialAd.
        return interstitialAd == null ? false : interstitialAd.isAdLoaded();
    }

    public void resume() {
        try {
            // Each resume gives the native and interstitial paths a fresh budget of two retries.
            nativeRetryCount = 0;
            interstitialRetryCount = 0;
            paused = false;
            refreshBannerAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void pause() {
        try {
            // Setting paused also makes any retry posted later by a failure callback do nothing
            // when it runs.
            paused = true;
            nativeRetryHandler.removeCallbacks(nativeRetryTask);
            interstitialRetryHandler.removeCallbacks(interstitialRetryTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearListeners() {
        bannerListener = null;
        nativeListener = null;
        interstitialListener = null;
    }

    @SuppressLint("InflateParams")
    public void loadNativeAdWithDefaults(String placementId, String sizeKey, FrameLayout adContainer) {
        // Default palette taken from the app's colour resources.
        loadNativeAd(placementId, sizeKey, adContainer, activity.getResources().getColor(R.color.light_grey_2),
                activity.getResources().getColor(R.color.dark_grey_1), activity.getResources().getColor(R.color.colorPrimary),
                activity.getResources().getColor(R.color.white), activity.getResources().getColor(R.color.light_grey_4));
    }

    @SuppressLint("InflateParams")
    public void loadNativeAd(String placementId, String sizeKey, FrameLayout adContainer, int backgroundColor, int titleColor,
                             int actionBgColor, int actionTitleColor, int sponsoredLabelColor) {
        try {
            // If a load is in flight or the current ad is still valid, the call returns with no
            // listener callback.
            if (!nativeLoading && isNativeAdInvalid()) {
                // Only the first call's arguments are stored; for example, after a first load with
                // placement A into container c1, a later call with placement B and c2 still loads
                // A into c1.
                if (TextUtils.isEmpty(nativePlacementId)) {
                    nativePlacementId = placementId;
                    nativeSizeKey = sizeKey;
                    this.adContainer = adContainer;
                    nativeColors = new int[]{backgroundColor, titleColor, actionBgColor, actionTitleColor, sponsoredLabelColor};
                }

                nativeLoading = true;
                nativeAd = new NativeAd(activity, nativePlacementId);

                // The key must be one of these four; any other leaves nativeAdLayout at its old
                // value, null on a first load, and the findViewById below then throws into the
                // catch.
                switch (nativeSizeKey) {
                    case "ad_size_one_eighty":
                        nativeAdLayout = (NativeAdLayout) activity.getLayoutInflater().inflate(R.layout.fb_native_one_eighty, null);
                        break;
                    case "ad_size_two_twenty":
                        nativeAdLayout = (NativeAdLayout) activity.getLayoutInflater().inflate(R.layout.fb_native_two_twenty, null);
                        break;
                    case "ad_size_two_fifty":
                        nativeAdLayout = (NativeAdLayout) activity.getLayoutInflater().inflate(R.layout.fb_native_two_fifty, null);
                        break;
                    case "ad_size_three_thirty":
                        nativeAdLayout = (NativeAdLayout) activity.getLayoutInflater().inflate(R.layout.fb_native_three_thirty, null);
                        break;
                }

                RelativeLayout layout = nativeAdLayout.findViewById(R.id.ad_parent_rl);
                ShimmerRecyclerView shimmerRecyclerView = nativeAdLayout.findViewById(R.id.shimmer_view);
                // The new layout replaces the container's content before the request, so its
                // shimmer placeholder is visible while the ad loads.
                this.adContainer.removeAllViews();
                this.adContainer.addView(nativeAdLayout);

                // Shows the placeholder and hides the ad body only when the layout starts with the
                // shimmer hidden; onAdLoaded reverses this.
                if(shimmerRecyclerView.getVisibility() == View.GONE) {
                    shimmerRecyclerView.setVisibility(View.VISIBLE);
                    layout.setVisibility(View.GONE);
                    shimmerRecyclerView.showShimmerAdapter();
                }

                // A one-element array so the listener can assign the options view; the listener
                // can only use local variables that are effectively final.
                final AdOptionsView[] adOptionsView = new AdOptionsView[1];
                LinearLayout adChoicesContainer = nativeAdLayout.findViewById(R.id.ad_choices_container);

                nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(new NativeAdListener() {

                    @Override
                    public void onMediaDownloaded(Ad ad) {
                        // Native ad finished downloading all assets
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Native ad failed to load
                        Log.d("FB_Ads", "Native Ad Failed: " + adError.getErrorMessage());
                        // Nulling the ad makes isNativeAdInvalid true, so the scheduled retry
                        // passes the guard.
                        nativeAd = null;
                        nativeLoading = false;

                        // On failure the placeholder stays in place of the ad body.
                        if(shimmerRecyclerView.getVisibility() == View.GONE) {
                            shimmerRecyclerView.setVisibility(View.VISIBLE);
                            layout.setVisibility(View.GONE);
                            shimmerRecyclerView.showShimmerAdapter();
                        }

                        if (nativeListener != null) {
                            nativeListener.onAdFailedToLoad(2, adError.getErrorCode());
                        }
                        scheduleNativeRetry();
                    }

                    @SuppressLint("ClickableViewAccessibility")
                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Native ad is loaded and ready to be displayed
                        nativeLoading = false;
                        // A callback for an ad that another load has already replaced is reported
                        // with code 0, with no retry.
                        if (nativeAd != ad || nativeAdLayout == null) {
                            if (nativeListener != null) {
                                nativeListener.onAdFailedToLoad(2, 0);
                            }
                            return;
                        }

                        // Check if ad is loaded and ready to be displayed
                        if (!nativeAd.isAdLoaded() || nativeAd.isAdInvalidated()) {
                            Log.d("FB_Ads", "Native Ad, Ad is not loaded or invalidated.");
                            if (nativeListener != null) {
                                nativeListener.onAdFailedToLoad(2, 0);
                            }
                            return;
                        }

                        if (adChoicesContainer != null) {
                            // Add adChoices icon
                            adOptionsView[0] = new AdOptionsView(activity, nativeAd, nativeAdLayout);
                            adChoicesContainer.removeAllViews();
                            adChoicesContainer.addView(adOptionsView[0], 0);
                        }
                        // Colours are those this call received; on a retry they are the stored
                        // ones.
                        bindNativeAdViews(backgroundColor, titleColor, actionBgColor, actionTitleColor, sponsoredLabelColor);

                        // Swaps the placeholder for the bound ad only after the views are filled.
                        if(shimmerRecyclerView.getVisibility() == View.VISIBLE) {
                            shimmerRecyclerView.setVisibility(View.GONE);
                            layout.setVisibility(View.VISIBLE);
                            shimmerRecyclerView.hideShimmerAdapter();
                        }

                        Log.v("FB_Ads", "Native Ad Loaded");
                        if (nativeListener != null) {
                            nativeListener.onAdLoaded(2);
                        }
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Native ad clicked
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // Native ad impression
                    }
                }).build());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // Any exception drops the ad and clears the flag, without a listener call or a retry.
            nativeAd = null;
            nativeLoading = false;
        }
    }

    public void loadInterstitialAd() {
        try {
            // Skips when a request is in flight or an ad is already waiting to be shown.
            if (!interstitialLoading && !isInterstitialLoaded()) {
                interstitialLoading = true;
                interstitialAd.loadAd(interstitialLoadConfig);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // Both flags are reset so a later call can try again.
            interstitialShowing = false;
            interstitialLoading = false;
        }
    }

    @SuppressLint("InflateParams")
    public void loadNativeBannerAdWithDefaults(String placementId, FrameLayout adContainer) {
        loadNativeBannerAd(placementId, adContainer, context.getResources().getColor(R.color.light_grey_1),
                context.getResources().getColor(R.color.dark_grey_1), context.getResources().getColor(R.color.colorPrimary),
                context.getResources().getColor(R.color.white), context.getResources().getColor(R.color.light_grey_4));
    }

    @SuppressLint("InflateParams")
    public void loadNativeBannerAd(String placementId, FrameLayout adContainer, int backgroundColor, int titleColor,
                                   int actionBgColor, int actionTitleColor, int sponsoredLabelColor) {
        try {
            // Same guard as the native path, but nothing is stored for reuse and failures schedule
            // no retry.
            if (!bannerLoading && isNativeBannerAdInvalid()) {
                bannerLoading = true;
                nativeBannerAd = new NativeBannerAd(context, placementId);
                // Replaces the shared nativeAdLayout field with the banner layout.
                nativeAdLayout = (NativeAdLayout)LayoutInflater.from(context).inflate(R.layout.fb_native_banner, null);
                final AdOptionsView[] adOptionsView = new AdOptionsView[1];
                LinearLayout adChoicesContainer = nativeAdLayout.findViewById(R.id.ad_choices_container);

                nativeBannerAd.loadAd(nativeBannerAd.buildLoadAdConfig().withAdListener(new NativeAdListener() {

                    @Override
                    public void onMediaDownloaded(Ad ad) {
                        // Native ad finished downloading all assets
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Native ad failed to load
                        Log.d("FB_Ads", "Native Banner Ad Failed: " + adError.getErrorMessage());
                        bannerLoading = false;
                        if (nativeBannerListener != null) {
                            nativeBannerListener.onAdFailedToLoad(2, adError.getErrorCode());
                        }
                    }

                    @SuppressLint("ClickableViewAccessibility")
                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Native ad is loaded and ready to be displayed
                        if (nativeBannerAd != ad || nativeAdLayout == null) {
                            // Here the flag is cleared in each exit branch rather than once at the
                            // top.
                            bannerLoading = false;
                            if (nativeBannerListener != null) {
                                nativeBannerListener.onAdFailedToLoad(2, 0);
                            }
                            return;
                        }

                        // Check if ad is loaded and ready to be displayed
                        if (!nativeBannerAd.isAdLoaded() || nativeBannerAd.isAdInvalidated()) {
                            Log.d("FB_Ads", "Native Banner Ad, Ad is not loaded or invalidated.");
                            bannerLoading = false;
                            if (nativeBannerListener != null) {
                                nativeBannerListener.onAdFailedToLoad(2, 0);
                            }
                            return;
                        }

                        if (adChoicesContainer != null) {
                            // Add adChoices icon
                            adOptionsView[0] = new AdOptionsView(context, nativeBannerAd, nativeAdLayout);
                            adChoicesContainer.removeAllViews();
                            adChoicesContainer.addView(adOptionsView[0], 0);
                        }
                        // adContainer here is this call's argument; the field used by the native
                        // path is not touched.
                        bindNativeBannerViews(nativeAdLayout, adContainer, backgroundColor, titleColor, actionBgColor,
                                actionTitleColor, sponsoredLabelColor);
                        Log.v("FB_Ads", "Native Banner Ad Loaded");
                        bannerLoading = false;
                        if (nativeBannerListener != null) {
                            nativeBannerListener.onAdLoaded(2);
                        }
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Native ad clicked
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // Native ad impression
                    }
                }).build());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            nativeBannerAd = null;
            bannerLoading = false;
        }
    }

    public void destroy() {
        try {
            // paused is set as well as removing tasks, so a retry posted later by a failure
            // callback does nothing.
            paused = true;
            nativeRetryHandler.removeCallbacks(nativeRetryTask);
            interstitialRetryHandler.removeCallbacks(interstitialRetryTask);

            if (bannerAdView != null) {
                bannerAdView.destroy();
            }

            if (interstitialAd != null) {
                interstitialAd.destroy();
            }

            if (mediaView != null) {
                mediaView.destroy();
            }

            // Views are unregistered before each ad is destroyed.
            if (nativeAd != null) {
                nativeAd.unregisterView();
                nativeAd.destroy();
            }

            if (nativeBannerAd != null) {
                nativeBannerAd.unregisterView();
                nativeBannerAd.destroy();
            }
            // Clears the banner, native and interstitial listeners after the SDK objects are
            // released.
            clearListeners();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
