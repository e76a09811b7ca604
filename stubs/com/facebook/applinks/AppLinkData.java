// Plain stand-in for the Facebook SDK's deferred app links: the ad network's answer is the URI
// in the system property fb.deferredAppLink, or none when it is unset.
package com.facebook.applinks;

import android.content.Context;
import android.net.Uri;

import com.facebook.FacebookSdk;

public class AppLinkData {
    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }

    private final Uri targetUri;

    private AppLinkData(Uri targetUri) {
        this.targetUri = targetUri;
    }

    public Uri getTargetUri() {
        return targetUri;
    }

    /**
     * Calls the handler at once on the caller's thread; Facebook's SDK fetches the link over the
     * network and calls back on a background thread.
     */
    public static void fetchDeferredAppLinkData(Context context, CompletionHandler completionHandler) {
        if (!FacebookSdk.isInitialized()) throw new IllegalStateException("The SDK has not been initialized");
        String link = System.getProperty("fb.deferredAppLink");
        completionHandler.onDeferredAppLinkDataFetched(link == null ? null : new AppLinkData(Uri.parse(link)));
    }
}
