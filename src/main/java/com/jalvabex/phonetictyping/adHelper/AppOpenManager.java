/*
 * Keeps at most one preloaded app-open ad and shows it each time the whole app returns to the
 * foreground. The constructor creates the load callback, which stores each loaded ad in appOpenAd,
 * and registers this object with the process lifecycle. When the process lifecycle reaches
 * ON_START, onStart calls showAdIfAvailable unless the tracked activity is the splash screen. A
 * shown ad is cleared right away. When no ad is held, a show attempt requests a new ad instead, so
 * it is ready for the next foreground.
 */
package com.jalvabex.phonetictyping.adHelper;

import android.app.Activity;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.jalvabex.phonetictyping.easyurduenglish.Global;
import com.jalvabex.phonetictyping.easyurduenglish.R;
import com.jalvabex.phonetictyping.helper.ActivityTracker;

public class AppOpenManager implements LifecycleObserver {

    public AppOpenAd appOpenAd;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private boolean isShowingAd;
    private Global application;

    public AppOpenManager(Global application) {
        this.application = application;
        loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd ad) {
                appOpenAd = ad;
            }
        };
        // Observing ProcessLifecycleOwner means onStart fires when the app as a whole moves to the
        // foreground, not on every activity start.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    public void loadAd() {
        // An ad that is already held blocks a second request, so repeated calls never stack loads.
        if (isAdAvailable()) {
            return;
        }

        String adUnitId = Global.getInstance().getString(R.string.admob_app_open_id);
        AdRequest request = new AdRequest.Builder().build();
        AppOpenAd.load(application, adUnitId, request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }

    public boolean isAdAvailable() {
        return appOpenAd != null;
    }

    public void showAdIfAvailable() {
        if (!isShowingAd && isAdAvailable()) {
            Log.d("AppOpenManager", "Will show ad.");
            Activity currentActivity = ActivityTracker.currentActivity;
            // With no tracked activity, nothing is shown and the held ad is kept for a later
            // attempt.
            if (currentActivity != null) {
                appOpenAd.show(currentActivity);
                // Clearing the ad after one show makes it single-use; the next foreground then
                // takes the else branch and requests a fresh one.
                appOpenAd = null;
            }
        } else {
            Log.d("AppOpenManager", "Can not show ad.");
            loadAd();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        Activity currentActivity = ActivityTracker.currentActivity;
        if (currentActivity != null) {
            String simpleName = currentActivity.getClass().getSimpleName();
            // Matches the class's simple name, so the splash screen never gets an app-open ad on
            // top of it.
            if (!simpleName.equals("SplashActivity")) {
                showAdIfAvailable();
            }
        }
    }
}
