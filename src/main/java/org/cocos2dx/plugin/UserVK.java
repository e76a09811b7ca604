/*
 * Adapts VK login to the Cocos2d-x user plugin interface. The constructor stores the activity and
 * this instance in static fields and registers with PluginWrapper, so activity results reach
 * onActivityResult. The login methods switch to the main thread and call VK.login with a list of
 * scopes. The outcome is reported through UserWrapper as code 0 with a JSON session string, or
 * code 1 with a JSON error. Because the fields are static, the most recently constructed instance
 * is the one used for every call.
 */
package org.cocos2dx.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.vk.api.sdk.VK;
import com.vk.api.sdk.auth.VKAccessToken;
import com.vk.api.sdk.auth.VKAuthCallback;
import com.vk.api.sdk.auth.VKScope;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

public class UserVK implements InterfaceUser, PluginListener {

    private static final String LOG_TAG = "CocosUserVK";
    private static boolean bDebug = true;
    private static Activity mContext = null;
    private static InterfaceUser mAdapter = null;

    /**
     * The context must be an Activity, or the cast throws ClassCastException.
     */
    public UserVK(Context context) {
        mContext = (Activity) context;
        mAdapter = this;
        PluginWrapper.addListener(this);
    }
    /**
     * The callback fires only if VK recognises the result. The method returns true in every case.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        VKAuthCallback callback = new VKAuthCallback() {
            @Override
            public void onLogin(VKAccessToken token) {
                LogD("Login VK success");
                UserWrapper.onActionResult(mAdapter, 0, getSessionMessage(token));
            }

            @Override
            public void onLoginFailed(int errorCode) {
                LogD("Login VK error"+errorCode);
                UserWrapper.onActionResult(mAdapter, 1, getErrorMessage(errorCode));
            }
        };
        VK.onActivityResult(requestCode, resultCode, data, callback);
        return true;
    }

    /**
     * Values are inserted between quotes as they are, giving for example
     * {"accessToken":"abc","userId":"42","created":"1700000000"}.
     */
    private String getSessionMessage(VKAccessToken token) {
        StringBuffer sb = new StringBuffer();
        sb.append("{");
        sb.append("\"accessToken\":\"").append(token.getAccessToken()).append("\"").append(",");
        sb.append("\"userId\":\"").append(token.getUserId()).append("\"").append(",");
        sb.append("\"created\":\"").append(token.getCreated()).append("\"");
        sb.append("}");
        return sb.toString();
    }

    /**
     * An error code of 3 produces {"error":"3"}.
     */
    private String getErrorMessage(int error) {
        StringBuffer sb = new StringBuffer();
        sb.append("{");
        sb.append("\"error\":\"").append(error).append("\"");
        sb.append("}");
        return sb.toString();
    }

 // Log message
    protected void LogE(String msg, Exception e) {
        Log.e(LOG_TAG, msg, e);
        e.printStackTrace();
    }

    protected void LogD(String msg) {
        if (bDebug) {
            Log.d(LOG_TAG, msg);
        }
    }

    /**
     * Names separated by commas must match VKScope constants exactly, and spaces are not trimmed.
     * For example, "FRIENDS,OFFLINE" yields two scopes, while "FRIENDS, OFFLINE" makes valueOf
     * throw IllegalArgumentException.
     */
    public void loginWithPermissions(String permisions){
        String[] permisionSplit = permisions.split(",");
        List<VKScope> scopes= new ArrayList<VKScope>();
        for(int idx = 0;idx < permisionSplit.length;idx++){
            scopes.add(VKScope.valueOf(permisionSplit[idx]));
        }
        loginWithScopes(scopes);
    }

    public void loginWithScopes(VKScope... scopes) {
        VK.login(mContext, Arrays.asList(scopes));

    }

    public void loginWithScopes(List<VKScope> scopes) {
        VK.login(mContext, scopes);
    }

    public void login(final String permisions) {
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                loginWithPermissions(permisions);
            }
        });
    }

    @Override
    public void configDeveloperInfo(Hashtable<String, String> devInfo) {

    }

    /**
     * Requests only the OFFLINE scope.
     */
    public void login() {
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Caution: OFFLINE, which allows you to make API calls at any time (when offline).
                loginWithScopes(VKScope.OFFLINE);
            }
        });
    }

    @Override
    public void logout() {
        VK.logout();
    }

    @Override
    public void setDebugMode(boolean debug) {
        bDebug = debug;
    }

    @Override
    public String getSessionID() {
        // VK sessions are not exposed through this interface, so null is always returned.
        return null;
    }

    @Override
    public String getSDKVersion() {
        return VK.getApiVersion();
    }

    @Override
    public String getPluginVersion() {
        return "0.1.0";
    }

    @Override
    public boolean isLogined() {
        return VK.isLoggedIn();
    }



    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }


}
