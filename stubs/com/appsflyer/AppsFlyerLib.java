// Plain stand-in for the AppsFlyer attribution SDK: init keeps the key, start logs it.
package com.appsflyer;

import android.content.Context;
import android.util.Log;

public class AppsFlyerLib {
    private static final AppsFlyerLib instance = new AppsFlyerLib();
    private String devKey;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public AppsFlyerLib init(String devKey, Object conversionListener, Context context) {
        this.devKey = devKey;
        return this;
    }

    public void start(Context context) {
        // Only logs the key here; the AppsFlyer SDK starts reporting installs and sessions.
        Log.i("AppsFlyerLib", "tracking started with key " + devKey);
    }
}
