/*
 * Lets the user pick between the two keyboard themes listed in the keyboard_theme_ids resource
 * array. setupServices loads the current theme id and the array, and setupUi draws which row is
 * selected. A click on the other theme records the choice, shows an interstitial when ads are on,
 * and saves the theme and finishes once the ad closes; without ads it saves and finishes at once.
 * onResume preloads both the interstitial and a native ad.
 */
package com.jalvabex.phonetictyping.easyurduenglish;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.callbacks.ItemActionListener;
import app.callbacks.ListenerHelper;
import app.voicenotes.core.prefs.AppPreferences;

import com.android.inputmethod.latincommon.theme.ThemeSettings;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jalvabex.phonetictyping.adHelper.AdManager;
import com.jalvabex.phonetictyping.easyurduenglish.binding.ActivityKeyboardThemeBinding;

public class KeyboardThemeActivity extends BaseActivity {

    private ActivityKeyboardThemeBinding binding;
    private int[] themeIds;
    /**
     * Holds the saved theme id until a click replaces it. It is written to ThemeSettings only in
     * finishWithTheme.
     */
    private int selectedTheme = 0;

    @Override
    protected View inflateLayout() {
        binding = ActivityKeyboardThemeBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void setupServices(@Nullable Bundle savedInstanceState) {
        selectedTheme = ThemeSettings.getInstance(context).themeId;
        // Index 0 is treated as the light theme and index 1 as the dark theme, so the array needs
        // at least two entries.
        themeIds = context.getResources().getIntArray(R.array.keyboard_theme_ids);
    }

    @Override
    protected void setupUi(@Nullable Bundle savedInstanceState) {
        binding.toolbar.setTitle(R.string.keyboard_theme);
        binding.toolbar.setNavigationIcon(R.drawable.ic_back);
        binding.toolbar.setNavigationOnClickListener(this::onBackClicked);
        if (!AppPreferences.getInstance().getBoolean("is_ad_removed", false)) {
            admobAd = new AdManager(this);
            admobAd.configureInterstitial(getString(R.string.admob_interstitial_id_keyboard_theme), adListener);
        } else {
            binding.adsInnerLayout.setVisibility(View.GONE);
        }

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Theme Screen");
        ((Global) getApplication()).analytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);
        // Depends on setupServices having already filled themeIds and selectedTheme.
        updateThemeViews();
    }

    public void onClickThemeDark(View view) {
        // Clicking the theme that is already selected does nothing. After a change the check mark
        // is not redrawn, because the screen finishes.
        if (selectedTheme != themeIds[1]) {
            selectedTheme = themeIds[1];
            showAdThenFinish();
        }
    }

    public void onClickThemeLight(View view) {
        if (selectedTheme != themeIds[0]) {
            selectedTheme = themeIds[0];
            showAdThenFinish();
        }
    }

    private void updateThemeViews() {
        // Any id other than themeIds[0], including one not in the array, draws the dark row as
        // selected.
        if (selectedTheme == themeIds[0]) {
            binding.lightThemeCheck.setVisibility(View.VISIBLE);
            binding.darkThemeCheck.setVisibility(View.INVISIBLE);
            binding.lightThemeText.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
            binding.darkThemeText.setTextColor(ContextCompat.getColor(context, R.color.light_grey_4));
            binding.lightThemeRow.setBackgroundResource(R.drawable.ripple_bg_white_primary_three);
            binding.darkThemeRow.setBackgroundResource(R.drawable.ripple_bg_white_grey);
        } else {
            binding.lightThemeCheck.setVisibility(View.INVISIBLE);
            binding.darkThemeCheck.setVisibility(View.VISIBLE);
            binding.lightThemeText.setTextColor(ContextCompat.getColor(context, R.color.light_grey_4));
            binding.darkThemeText.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
            binding.lightThemeRow.setBackgroundResource(R.drawable.ripple_bg_white_grey);
            binding.darkThemeRow.setBackgroundResource(R.drawable.ripple_bg_white_primary_three);
        }
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    private void loadAd() {
        if (admobAd != null) {
            // The interstitial is requested on every resume so one is ready when a theme is
            // tapped.
            admobAd.loadInterstitial();
            admobAd.loadNativeAd(getString(R.string.admob_native_id_keyboard_theme), "ad_size_two_fifty", binding.adPlaceholder);
        }
    }

    private void finishWithTheme() {
        // Saving happens just before finish, whether this is reached directly or from the ad's
        // close callback.
        ThemeSettings.saveTheme(selectedTheme);
        finish();
    }

    private void showAdThenFinish() {
        // With ads on, saving waits for adListener.onAdClosed, which then calls finishWithTheme.
        if (admobAd != null) {
            admobAd.showInterstitial();
        } else {
            finishWithTheme();
        }
    }

    /**
     * Apart from onAdClosed, these callbacks are passed to ListenerHelper together with the
     * listener itself.
     */
    private final ItemActionListener adListener = new ItemActionListener() {
        @Override
        public void onUserEarnedReward(int type, com.google.android.gms.ads.rewarded.RewardItem rewardItem) {
            ListenerHelper.dispatchReward(this, type, rewardItem);
        }

        @Override
        public void onAdClosed(int type) {
            // While ads are on, closing the ad is the only path that saves the chosen theme.
            finishWithTheme();
        }

        @Override
        public void onAdShown(int type) {
            ListenerHelper.dispatchShown(this, type);
        }

        @Override
        public void onAdFailedToLoad(int type, int errorCode) {
            ListenerHelper.dispatchFailedToLoad(this, type, errorCode);
        }

        @Override
        public void onAdLoaded(int type) {
            ListenerHelper.dispatchLoaded(this, type);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        loadAd();
    }
}
