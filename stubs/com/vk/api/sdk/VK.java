// Plain stand-in for the VK sign-in SDK: it starts a sign-in screen for result and reads its answer.
package com.vk.api.sdk;

import android.app.Activity;
import android.content.Intent;

import com.vk.api.sdk.auth.VKAccessToken;
import com.vk.api.sdk.auth.VKAuthCallback;
import com.vk.api.sdk.auth.VKScope;

import java.util.ArrayList;
import java.util.Collection;

public class VK {
    public static final int AUTH_REQUEST_CODE = 282;
    public static final String ACTION_AUTH = "com.vk.api.sdk.AUTH";
    /**
     * The token lives only in this static field and is lost with the process, whereas the VK SDK
     * saves its token to storage and finds it again on later launches.
     */
    private static VKAccessToken token;

    public static void login(Activity activity, Collection<VKScope> scopes) {
        ArrayList<String> names = new ArrayList<>();
        for (VKScope scope : scopes) names.add(scope.name());
        activity.startActivityForResult(new Intent(ACTION_AUTH).putStringArrayListExtra("scopes", names), AUTH_REQUEST_CODE);
    }

    public static boolean onActivityResult(int requestCode, int resultCode, Intent data, VKAuthCallback callback) {
        if (requestCode != AUTH_REQUEST_CODE) return false;
        if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("access_token")) {
            token = new VKAccessToken(data.getStringExtra("access_token"), data.getIntExtra("user_id", 0),
                    data.getLongExtra("created", System.currentTimeMillis()));
            callback.onLogin(token);
        } else {
            callback.onLoginFailed(data == null ? 1 : data.getIntExtra("error_code", 1));
        }
        return true;
    }

    public static void logout() {
        token = null;
    }

    public static boolean isLoggedIn() {
        return token != null;
    }

    public static String getApiVersion() {
        return "5.131";
    }
}
