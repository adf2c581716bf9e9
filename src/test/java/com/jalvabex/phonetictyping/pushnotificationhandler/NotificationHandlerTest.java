package com.jalvabex.phonetictyping.pushnotificationhandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.jalvabex.phonetictyping.easyurduenglish.PushNotification;
import com.onesignal.OneSignal;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class NotificationHandlerTest {

    /** Opens a notification through the handler the app gave the push service. */
    private static Activity open(JSONObject data) {
        ShadowApplication app = shadowOf((Application) RuntimeEnvironment.getApplication());
        OneSignal.openedHandler.notificationOpened(data);
        // getNextStartedActivity takes the intent off the application's queue of started
        // activities, so each call to open sees only the activity its own notification started.
        Intent intent = app.getNextStartedActivity();
        assertEquals(PushNotification.class.getName(), intent.getComponent().getClassName());
        // setup drives the activity through create, start and resume, so whatever PushNotification
        // does with its intent on launch has already happened when the assertions run.
        return Robolectric.buildActivity(PushNotification.class, intent).setup().get();
    }

    @Test
    public void openedNotificationOpensTheStoreForItsLinkOrJustCloses() throws Exception {
        Activity screen = open(new JSONObject().put("LINK", "com.example.app"));
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.app", store.getDataString());
        assertTrue(screen.isFinishing());

        screen = open(new JSONObject());
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertTrue(screen.isFinishing());
    }
}
