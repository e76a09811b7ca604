/*
 * Starts the AppsFlyer SDK with a developer key read from the string resource named
 * appsflyer_dev_key. FrameworkActivity calls the static onCreate by reflection, and instances hold
 * nothing but a context.
 */
package org.cocos2dx.plugin;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;

public class AppsFlyer 
{
	private static final String LOG_TAG = "CocosAppsFlyer";    
	private static boolean bDebug = true;
	public Context mContext = null;
    public final int PluginType = 5;
    public AppsFlyer(Context context) {
    	mContext = context;
		
    }
    
	public static void LogD(String msg) {
        if (bDebug) {
            Log.d(LOG_TAG, msg);
        }
    }

	/**
	 * init must come before start. If the resource is missing, getString throws here, and the
	 * reflective caller swallows the error.
	 */
	public static void onCreate(Activity activity) {
		String devKey = activity.getResources().getString(activity.getResources().getIdentifier("appsflyer_dev_key", "string", activity.getPackageName()));
		AppsFlyerLib.getInstance().init(devKey, null, activity);
		AppsFlyerLib.getInstance().start(activity);
		LogD("AppsFlyer init: " + devKey);
	}

     public Context getContext() {
        return mContext;
     }

	private Activity getActivity() {
		return (Activity)mContext;
	}

	public String getPluginVersion() {
		return "1.0.0";
	}
}
