/*
 * Application subclass that starts the app-wide libraries once per process. Multidex is installed
 * first, then Firebase, the ad networks, emoji support, activity tracking, app-open ads and push
 * notifications start in onCreate. It stores itself in a static field and holds a shared
 * FirebaseAnalytics instance that activities reach by casting getApplication().
 */
package com.jalvabex.phonetictyping.easyurduenglish;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.onesignal.OneSignal;
import com.vanniktech.emoji.EmojiManager;
import com.vanniktech.emoji.google.GoogleEmojiProvider;
import com.jalvabex.phonetictyping.adHelper.AppOpenManager;
import com.jalvabex.phonetictyping.helper.ActivityTracker;
import com.jalvabex.phonetictyping.pushnotificationhandler.NotificationHandler;

public class Global extends Application {

    /**
     * Set in onCreate, so getInstance returns null until the application has been created.
     */
    private static Global instance;
    public FirebaseAnalytics analytics;

    public static Global getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext so secondary dex files are available before onCreate touches
        // any library class.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        FirebaseApp.initializeApp(this);

        AudienceNetworkAds.initialize(this);


        analytics = FirebaseAnalytics.getInstance(this);

        EmojiManager.install(new GoogleEmojiProvider());

        this.registerActivityLifecycleCallbacks(new ActivityTracker());

        new AppOpenManager(this);

        MobileAds.initialize(getApplicationContext(), initializationStatus -> {
        });

        OneSignal.initWithContext(this);

        /* ---------- OneSignal ---------- */
        OneSignal.setAppId("YOUR_ONESIGNAL_APP_ID");

        OneSignal.setNotificationOpenedHandler(new NotificationHandler(getApplicationContext()));
    }
}
