package com.jalvabex.phonetictyping.pushnotificationhandler;

import android.content.Context;
import android.content.Intent;

import com.jalvabex.phonetictyping.easyurduenglish.PushNotification;
import com.onesignal.OneSignal;

import org.json.JSONObject;

/**
 * Opens PushNotification for a tapped push notification, passing on its "LINK" (empty when the
 * notification has none, and the screen then just closes).
 */
public class NotificationHandler implements OneSignal.NotificationOpenedHandler {
    /**
     * Used only to start the screen, so it need not be an activity.
     */
    private final Context context;

    public NotificationHandler(Context context) {
        this.context = context;
    }

    @Override
    public void notificationOpened(JSONObject additionalData) {
        Intent intent = new Intent(context, PushNotification.class);
        // Starting an activity from outside an activity needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("LINK", additionalData.optString("LINK"));
        context.startActivity(intent);
    }
}
