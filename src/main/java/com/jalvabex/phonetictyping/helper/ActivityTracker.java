/*
 * Counts activity lifecycle events in static fields and remembers the latest created, started or
 * resumed activity and the last paused one. Static queries use these to report whether any
 * activity is alive, or whether the foreground activity is NotificationOpenedReceiver with nothing
 * paused before it. The counts move only while an instance is registered for lifecycle callbacks,
 * and constructing one resets them.
 */
package com.jalvabex.phonetictyping.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

@SuppressLint("StaticFieldLeak")
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    
    private static int resumed;
    private static int stopped;
    private static int created;
    private static int destroyed;

    public static Activity currentActivity; // for getting foreground activity

    private static Activity pausedActivity; // last paused activity, cleared when all activities are destroyed

    public ActivityTracker() {
        resumed = 0;
        stopped = 0;
        created = 0;
        destroyed = 0;
        pausedActivity = null;
    }

    /**
     * True only when the current activity's simple name is NotificationOpenedReceiver, nothing has
     * paused since the last moment every created activity was destroyed, and created is at least
     * destroyed.
     */
    public static boolean isNotificationReceiverActive(){
        if (currentActivity == null) {
            return false;
        }

        if (currentActivity.getClass().getSimpleName().equals("NotificationOpenedReceiver") && pausedActivity != null){
            return false;
        }

        return created >= destroyed &&
                currentActivity.getClass().getSimpleName().equals("NotificationOpenedReceiver") && pausedActivity == null;
    }

    /**
     * Is any activity alive?
     */
    public static boolean hasAliveActivity(){

        return created > destroyed;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        created++;
        currentActivity=activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity=activity;
    }
    
    @Override
    public void onActivityResumed(Activity activity) {
        resumed++;
        currentActivity=activity;
    }
    
    @Override
    public void onActivityPaused(Activity activity) {
        pausedActivity=activity;
    }
    
    @Override
    public void onActivityStopped(Activity activity) {
        stopped++;
    }
    
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    
    }
    
    @Override
    public void onActivityDestroyed(Activity activity) {

        destroyed++;
        // A destroyed background activity leaves the foreground reference untouched; only
        // destroying the current one clears it.
        if (currentActivity==activity)
            currentActivity=null;
        // Equal counts, e.g. three created and three destroyed, mean nothing is alive, so the
        // paused reference is dropped.
        if (created==destroyed)
            pausedActivity=null;

    }
}
