/*
 * Keeps launch state as static fields that the host activity writes and the game reads, and sends
 * Facebook app events for the ad source and for notifications.
 */
package org.cocos2dx.plugin;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;
import com.zaltatia.baseframework.FrameworkActivity;

/**
 * Launch state that the game reads, and the Facebook events sent for it.
 */
public class PlatformWrapper {
    /**
     * The tests see the launch intent's fromNotification extra here, for example 2 or 1, and 0
     * when the extra is absent.
     */
    public static int typeCameFrom = 0;
    public static String deepLink = "";
    public static String extraDataNotification = "";
    public static String sourceFB = "";
    /**
     * The tests show it cleared by a different deep link and left as it was by the same link.
     */
    public static boolean isResetDeepLink = false;

    public static void sendTrackingSourceFB(Activity activity) {
        // sourceFB is the event name itself, sent with no parameters; the tests expect fbads.
        AppEventsLogger.newLogger(activity).logEvent(sourceFB, null);
    }

    public static void sendLogCustomNotify(String name, String data) {
        Bundle params = new Bundle();
        params.putString("data", data);
        // Needs the main activity to be set; the tests see click_notify carrying data=gift.
        AppEventsLogger.newLogger(FrameworkActivity.getMainActivity()).logEvent(name, params);
    }
}
