/*
 * Starts the Facebook SDK and a callback manager when the host activity is created, marks the app
 * active on each resume, and passes activity results on to that manager. onCreate must run before
 * onActivityResult, because sCallbackManager stays null until then.
 */
package org.cocos2dx.plugin;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

/**
 * Starts the Facebook SDK for the host activity and holds the deferred app link.
 */
public class FacebookWrapper {
    /**
     * Nothing in this class writes it; the tests read the fetched deferred link's URI here.
     */
    public static String deepLink = "";
    private static CallbackManager sCallbackManager = null;

    public static void onCreate(Activity activity) {
        FacebookSdk.sdkInitialize(activity.getApplicationContext());
        sCallbackManager = CallbackManager.Factory.create();
    }

    public static void onResume(Activity activity) {
        AppEventsLogger.activateApp(activity.getApplication());
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        sCallbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
