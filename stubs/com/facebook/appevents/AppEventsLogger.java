// Plain stand-in for the Facebook SDK's app events: it logs what it is given.
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class AppEventsLogger {
    private static final String TAG = "AppEventsLogger";

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public static void activateApp(Application application) {
        Log.i(TAG, "activateApp: " + application.getPackageName());
    }

    public void logEvent(String eventName, Bundle parameters) {
        // Only writes to the log; Facebook's logger queues the event and sends it to Facebook.
        Log.i(TAG, "logEvent: " + eventName + " " + parameters);
    }
}
