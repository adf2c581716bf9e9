package com.jalvabex.phonetictyping.easyurduenglish;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.jalvabex.phonetictyping.adHelper.AdManager;

/**
 * Common base of the app's screens: inflates the layout, then sets up services and the UI, and
 * keeps the screen's ad manager in step with its lifecycle.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Context context;
    /**
     * Set by a screen that shows ads; it stays null when ads are removed, and the lifecycle calls
     * below skip it.
     */
    protected AdManager admobAd;
    /**
     * Flipped by each share, so an interstitial is shown on every second one.
     */
    protected boolean adPending = false;

    protected abstract View inflateLayout();

    protected abstract void setupServices(@Nullable Bundle savedInstanceState);

    protected abstract void setupUi(@Nullable Bundle savedInstanceState);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // The layout is set before setupServices, so services and UI setup can use its views.
        setContentView(inflateLayout());
        setupServices(savedInstanceState);
        // A screen that finished while setting up its services has nothing to show.
        if (!isFinishing()) {
            setupUi(savedInstanceState);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (admobAd != null) {
            admobAd.resume();
        }
    }

    @Override
    protected void onPause() {
        // The ads are paused before super.onPause and destroyed before super.onDestroy, while the
        // activity still holds them.
        if (admobAd != null) {
            admobAd.pause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (admobAd != null) {
            admobAd.destroy();
        }
        super.onDestroy();
    }

    public void openActivity(Class<?> activityClass) {
        startActivity(new Intent(this, activityClass));
    }

    public void openActivityWithExtras(Class<?> activityClass, Bundle extras) {
        startActivity(new Intent(this, activityClass).putExtras(extras));
    }

    public void openActivityForResult(int requestCode, Class<?> activityClass) {
        startActivityForResult(new Intent(this, activityClass), requestCode);
    }

    public void openActivityForResultWithExtras(int requestCode, Class<?> activityClass, Bundle extras) {
        startActivityForResult(new Intent(this, activityClass).putExtras(extras), requestCode);
    }
}
