/*
 * Hosts the Cocos2d-x game activity and ties platform SDKs to its lifecycle. onCreate registers
 * the activity as the static main activity, records whether the launch came from a notification,
 * captures the launching deep link or a Facebook deferred link, and then starts optional trackers
 * through reflection, so a tracker class missing from the build is skipped without error. onResume
 * reads the current intent, which onNewIntent replaces, to pick up new deep links and notification
 * clicks, and then notifies the plugin wrappers. Activity and permission results are forwarded to
 * them as well. All state shared with the game lives in static fields of PlatformWrapper and
 * FacebookWrapper.
 */
package com.zaltatia.baseframework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.WindowManager;

import com.facebook.applinks.AppLinkData;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.plugin.FacebookWrapper;
import org.cocos2dx.plugin.PlatformWrapper;
import org.cocos2dx.plugin.PluginWrapper;

public class FrameworkActivity extends Cocos2dxActivity {
	static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Called before super.onCreate, so it runs before the Cocos2dx base activity sets itself
		// up.
		FacebookWrapper.onCreate(this);
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Stored statically so that code without a reference to this activity can still reach it,
		// including the deferred app link callback below.
		FrameworkActivity.setMainActivity(this);
		// 0 is the value kept when there are no extras or the extra is absent, since getInt falls
		// back to the same 0.
		PlatformWrapper.typeCameFrom = 0;
		if (getIntent().getExtras() != null) {
		    try {
		        Bundle bundle = getIntent().getExtras();
		        if (bundle != null) {
		        	PlatformWrapper.typeCameFrom = bundle.getInt("fromNotification", 0);
		        }
		    } catch(Exception e) {
		    	e.printStackTrace();
		    }
		}
		processDeepLink();
		updateDynamicLink();
		initMyTracker();
		initUXCam();
		initAppsflyer();
	}

	public final Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// The arguments are red, green, blue, alpha, depth and stencil bits, which gives an RGB565
		// surface with no alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		PluginWrapper.init(this);
		PluginWrapper.setGLSurfaceView(glSurfaceView);
		return glSurfaceView;
	}

	public void onResume() {
		updateDynamicLink();
		super.onResume();
		Intent intent = getIntent();
		if (intent != null) {
			Uri data = intent.getData();
			// A URI replaces the stored one only when it differs, which also clears
			// isResetDeepLink. Resuming again with the same intent therefore leaves the stored
			// link state unchanged.
			if (data != null && !data.toString().equals(PlatformWrapper.deepLink)) {
				PlatformWrapper.deepLink = data.toString();
				PlatformWrapper.isResetDeepLink = false;
			}
		}
		processNotification();
		PluginWrapper.onResume();
		FacebookWrapper.onResume(this);
	}

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent in onResume would keep returning the launch intent, and a
        // link or notification delivered to the running activity would be missed.
        setIntent(intent);
    }

	public void onPause() {
		super.onPause();
		PluginWrapper.onPause();
	}

	public void onStop() {
		super.onStop();
	}

	public void onActivityResult(int requestCode,int resultCode,Intent intent) {
		PluginWrapper.onActivityResult(requestCode, resultCode, intent);
		FacebookWrapper.onActivityResult(requestCode, resultCode, intent);
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		PluginWrapper.onRequestPermissionsResult(requestCode, permissions, grantResults);
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Returns true only for SUCCESS. Any other code returns false, after showing Google's
	 * resolution dialog under request code 9000 when the user can fix the problem, or after
	 * logging when they cannot.
	 */
	public boolean checkPlayServices() {
		GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
		int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
		if (resultCode != ConnectionResult.SUCCESS) {
			if (apiAvailability.isUserResolvableError(resultCode)) {
				apiAvailability.getErrorDialog(this, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST).show();
			} else {
				Log.i("BaseFramework", "This device is not supported.");
			}
			return false;
		}
		return true;
	}

	/**
	 * Builds a SHA-1 digest of each signing certificate and Base64-encodes it, keeping the first
	 * non-empty result. The trim strips the newline that Base64.DEFAULT appends. If the package or
	 * the algorithm cannot be found, the method returns the empty string.
	 */
	public String getApplicationHashKey() {
		PackageInfo packageInfo = null;
		String hashKey = "";
		try {
			packageInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			Signature[] signatures = packageInfo.signatures;
			for(Signature signature : signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				hashKey = Base64.encodeToString(md.digest(), Base64.DEFAULT).trim();
				if(hashKey.trim().length() > 0) {
					break;
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
		} catch (NoSuchAlgorithmException e) {
		}
		return hashKey;
	}
	public void logFabric(String content) {
		Log.i("fabric", "Need implement in Your activity to use");
	}
	private static Activity app = null;

	public static void setMainActivity(Activity activity) {
		app = activity;
	}

	public static Activity getMainActivity() {
		return app;
	}

	/**
	 * The class is looked up by name, so if FirebaseDynamicWrapper is absent the exception is
	 * swallowed and nothing happens.
	 */
	private void updateDynamicLink() {
		try {
			Class wrapper = Class.forName("org.cocos2dx.plugin.FirebaseDynamicWrapper");
			wrapper.getDeclaredMethod("updateDynamicLink", Activity.class).invoke(null, this);
		} catch (Exception ex) { }
	}

	private void processDeepLink(){
		Intent intent = getIntent();
		if (intent != null) {
			Uri data = intent.getData();
			if (data != null) {
				PlatformWrapper.deepLink = data.toString();
			}
		}
		// If a source was saved on an earlier launch, it is sent again and the deferred Facebook
		// lookup is skipped.
		SharedPreferences prfs = getSharedPreferences("fb_tracking", Context.MODE_PRIVATE);
		String fbTracking = prfs.getString("sourceFB", "");
		if (fbTracking != ""){
			PlatformWrapper.sourceFB = fbTracking;
			PlatformWrapper.sendTrackingSourceFB(this);
			return;
		}
		// The handler may run after onCreate has returned, so it reaches the activity through
		// getMainActivity rather than through this.
		AppLinkData.fetchDeferredAppLinkData(this,
				new AppLinkData.CompletionHandler() {
					@Override
					public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
						if (appLinkData != null) {
							Uri targetUri = appLinkData.getTargetUri();
							if (targetUri == null) return;
							FacebookWrapper.deepLink = targetUri.toString();
							String source = targetUri.getQueryParameter("source");
							if (source != null  && !source.isEmpty()){
								PlatformWrapper.sourceFB = "fb" + source;
								PlatformWrapper.sendTrackingSourceFB(FrameworkActivity.getMainActivity());

								SharedPreferences prfs = FrameworkActivity.getMainActivity().getSharedPreferences("fb_tracking", Context.MODE_PRIVATE);
								SharedPreferences.Editor editor = prfs.edit();
								editor.putString("sourceFB", PlatformWrapper.sourceFB);
								editor.commit();
							}
							Log.i("facebook", "onDeferredAppLinkDataFetched: " + targetUri.toString());
						} else {
							Log.i("facebook", "onDeferredAppLinkDataFetched: empty");
						}
					}
				});
	}

	/**
	 * Only an intent whose action is "resume.notification" is treated as a notification click. Its
	 * payload and origin are copied into PlatformWrapper and logged, and the extras are then
	 * overwritten with empty strings so the same intent carries no payload on a later resume.
	 */
	public void processNotification() {
		String name = "resume.notification";

		final Intent intent = getIntent();
		String action = intent.getAction();

		if (name.equals(action)) {
			Bundle bundle =intent.getExtras();
			if (bundle!=null) {
				PlatformWrapper.extraDataNotification = bundle.getString("extraDataNotification");
				intent.putExtra("extraDataNotification", "");
				PlatformWrapper.typeCameFrom = bundle.getInt("fromNotification");
				intent.putExtra("fromNotification", "");
				PlatformWrapper.sendLogCustomNotify("click_notify", PlatformWrapper.extraDataNotification);
			}
		} else {
			// Any other action clears the stored notification payload.
			PlatformWrapper.extraDataNotification = "";
		}
	}

	private void initMyTracker(){
		try {
			Class wrapper = Class.forName("org.cocos2dx.plugin.MyTracker");
			wrapper.getDeclaredMethod("onCreate", Activity.class).invoke(null, this);
		} catch (Exception e) {}
	}

	private void initUXCam(){
		try {
			// The key is found by resource name. If the resource is missing, getIdentifier returns
			// 0, getString throws, and the catch skips the UXCam start.
			String appkey = getResources().getString(getResources().getIdentifier("uxcam_app_key", "string", getPackageName()));
			Class wrapper = Class.forName("com.uxcam.UXCam");
			wrapper.getDeclaredMethod("startWithKey", String.class).invoke(null, appkey);
			Log.d("cocos_uxcam", "startWithKey: "+appkey);
		} catch (Exception e) {}
	}

	private void initAppsflyer(){
		try {
			Class wrapper = Class.forName("org.cocos2dx.plugin.AppsFlyer");
			wrapper.getDeclaredMethod("onCreate", Activity.class).invoke(null, this);
		} catch (Exception e) {}
	}
}
