// Stand-in for the OneSignal push SDK: no network. initWithContext and setAppId only log,
// setNotificationOpenedHandler keeps the handler of opened notifications in openedHandler, where a
// notification opened from the shade would be handed.
package com.onesignal;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class OneSignal {

    /** Hears a notification opened by the user, with its additional data (e.g. a "LINK"). */
    public interface NotificationOpenedHandler {
        void notificationOpened(JSONObject additionalData);
    }

    public static NotificationOpenedHandler openedHandler;

    public static void initWithContext(Context context) {
        Log.d("OneSignal", "Initialized (stand-in)");
    }

    public static void setAppId(String appId) {
        Log.d("OneSignal", "App id " + appId);
    }

    public static void setNotificationOpenedHandler(NotificationOpenedHandler handler) {
        openedHandler = handler;
    }
}
