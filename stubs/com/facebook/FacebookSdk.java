// Plain stand-in for the Facebook SDK: it only remembers that it was initialised.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static Context context;

    public static void sdkInitialize(Context applicationContext) {
        // Only stores the context; Facebook's sdkInitialize also reads the app ID from the
        // manifest and starts the SDK.
        context = applicationContext;
    }

    public static boolean isInitialized() {
        return context != null;
    }
}
