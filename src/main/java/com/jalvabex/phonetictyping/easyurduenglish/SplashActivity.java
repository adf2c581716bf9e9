package com.jalvabex.phonetictyping.easyurduenglish;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import app.voicenotes.core.prefs.AppPreferences;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.jalvabex.phonetictyping.adHelper.AdManager;
import com.jalvabex.phonetictyping.easyurduenglish.binding.ActivitySplashBinding;

/**
 * The launcher: shows the paid panel, or the unpaid one with its native ad, and leads on to the
 * keyboard setup, which sends a set-up user on to the home screen.
 */
public class SplashActivity extends BaseActivity {

    private ActivitySplashBinding binding;

    @Override
    protected View inflateLayout() {
        binding = ActivitySplashBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void setupServices(@Nullable Bundle savedInstanceState) {
        // The banners of later screens size themselves from this width.
        AdManager.cacheAdWidth(this);
    }

    @Override
    protected void setupUi(@Nullable Bundle savedInstanceState) {
        boolean adRemoved = AppPreferences.getInstance().getBoolean("is_ad_removed", false);
        // Exactly one panel shows: the paid one when ads are removed, the unpaid one otherwise.
        binding.paidRl.setVisibility(adRemoved ? View.VISIBLE : View.GONE);
        binding.unpaidRl.setVisibility(adRemoved ? View.GONE : View.VISIBLE);
        if (!adRemoved) {
            // Created only for unpaid users; BaseActivity then pauses, resumes and destroys it
            // with the screen.
            admobAd = new AdManager(this);
            admobAd.loadNativeAd(getString(R.string.admob_native_id_splash), "ad_size_two_fifty", binding.adplaceholderFl);
        }
        binding.startBtn.setOnClickListener(view -> {
            openActivity(KeyboardSetupActivity.class);
            // The splash finishes so that Back from the setup screen does not return to it.
            finish();
        });

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Splash Screen");
        ((Global) getApplication()).analytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);
    }
}
