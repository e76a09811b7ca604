/*
 * Drives FrameworkActivity under Robolectric and checks what reaches the game through static
 * fields, log lines and plug-in callbacks. The cases are launch setup, deep links, the Facebook
 * deferred link and its saved source, notification payloads, plug-in lifecycle forwarding, VK
 * sign-in, the Play services check and the hash key. The wrappers keep static state across tests,
 * so resetStatics clears it before each one. The stubs' log lines show which outside calls were
 * made.
 */
package com.zaltatia.baseframework;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.WindowManager;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.plugin.*;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FrameworkActivityTest {
    /**
     * An ordered record filled by the test plug-ins and the UserWrapper listener, then compared
     * whole with the expected list.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void resetStatics() throws Exception {
        // Statics outlive each test's activity; without this reset, a link from an earlier test
        // would carry over into the next.
        PlatformWrapper.deepLink = PlatformWrapper.sourceFB = FacebookWrapper.deepLink = "";
        // With the property cleared, the deferred link fetch finds nothing.
        System.clearProperty("fb.deferredAppLink");
        // The list is private and has no remove method, so reflection empties it; otherwise
        // plug-ins from the lifecycle test would record later tests' calls.
        Field listeners = PluginWrapper.class.getDeclaredField("sListeners");
        listeners.setAccessible(true);
        ((List<?>) listeners.get(null)).clear();
    }

    private static ActivityController<FrameworkActivity> launch(Intent intent) {
        // setup() drives create through resume and visible, so the intent has been handled by the
        // time this returns.
        return Robolectric.buildActivity(FrameworkActivity.class, intent).setup();
    }

    private static Intent intent(String uri) {
        // A null uri leaves the intent without data, as a plain launch has.
        return new Intent(RuntimeEnvironment.getApplication(), FrameworkActivity.class).setData(uri == null ? null : Uri.parse(uri));
    }

    private static boolean logged(String tag, String msg) {
        // Matches the whole message exactly, so any change to a log text breaks the test that
        // looks for it.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.equals(msg));
    }

    @Test
    public void launchShowsEngineViewKeepsScreenOnReadsFromNotificationAndStartsAppsFlyer() {
        // fromNotification 2 sets typeCameFrom even without the notification action.
        FrameworkActivity activity = launch(intent(null).putExtra("fromNotification", 2)).get();
        assertTrue(logged("AppsFlyerLib", "tracking started with key YOUR_APPSFLYER_DEV_KEY"));
        assertEquals(2, PlatformWrapper.typeCameFrom);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertTrue(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        assertSame(activity, FrameworkActivity.getMainActivity());
        // A second launch without the extra brings typeCameFrom back to 0, so the extra is read on
        // every create, not only the first.
        launch(intent(null)).get().logFabric("event");
        assertEquals(0, PlatformWrapper.typeCameFrom);
        // logFabric writes this fixed message under the tag fabric, whatever event it is given.
        assertTrue(logged("fabric", "Need implement in Your activity to use"));
    }

    @Test
    public void newDeepLinkReplacesTheOldAndSameOneChangesNothing() {
        ActivityController<FrameworkActivity> controller = launch(intent("game://a"));
        assertEquals("game://a", PlatformWrapper.deepLink);
        // Set by hand to see whether a repeat of the same link clears it.
        PlatformWrapper.isResetDeepLink = true;
        // Same URI: the flag stays true and deepLink is unchanged.
        controller.pause().newIntent(intent("game://a")).resume();
        assertTrue(PlatformWrapper.isResetDeepLink);
        // A new URI replaces deepLink and clears the flag.
        controller.pause().newIntent(intent("game://b")).resume();
        assertEquals("game://b", PlatformWrapper.deepLink);
        assertFalse(PlatformWrapper.isResetDeepLink);
    }

    @Test
    public void deferredLinkSourceIsSentSavedAndResentWithoutLookup() {
        // First launch with no property: the fetch answers empty, and that is logged under
        // facebook.
        launch(intent(null));
        assertTrue(logged("facebook", "onDeferredAppLinkDataFetched: empty"));
        System.setProperty("fb.deferredAppLink", "https://fb.example/app?source=ads");
        // The link's source query value ads is saved in the fb_tracking preferences as fbads.
        FrameworkActivity activity = launch(intent(null)).get();
        assertEquals("https://fb.example/app?source=ads", FacebookWrapper.deepLink);
        assertEquals("fbads", activity.getSharedPreferences("fb_tracking", 0).getString("sourceFB", ""));
        // Clearing the logs and the field means the following checks see only the third launch.
        ShadowLog.clear();
        PlatformWrapper.sourceFB = "";
        // Third launch: fbads comes back from the preferences and is sent as an event name with no
        // parameters.
        launch(intent(null));
        assertEquals("fbads", PlatformWrapper.sourceFB);
        assertTrue(logged("AppEventsLogger", "logEvent: fbads null"));
        // No facebook log line means no deferred link fetch was made this time.
        assertTrue(ShadowLog.getLogsForTag("facebook").isEmpty());
    }

    @Test
    public void notificationPayloadMovesToGameAndOtherActionClearsIt() {
        ActivityController<FrameworkActivity> controller = launch(intent(null).setAction("resume.notification")
                .putExtra("fromNotification", 1).putExtra("extraDataNotification", "gift"));
        assertEquals("gift", PlatformWrapper.extraDataNotification);
        assertEquals(1, PlatformWrapper.typeCameFrom);
        // The activity empties the extra after copying it, so the intent no longer holds the
        // payload.
        assertEquals("", controller.get().getIntent().getStringExtra("extraDataNotification"));
        // The click is reported with the payload under the key data.
        assertTrue(logged("AppEventsLogger", "logEvent: click_notify Bundle[{data=gift}]"));
        // A new intent with any other action empties extraDataNotification.
        controller.pause().newIntent(intent(null).setAction(Intent.ACTION_VIEW)).resume();
        assertEquals("", PlatformWrapper.extraDataNotification);
    }

    @Test
    public void lifecycleReachesEveryPluginAndResultStopsAtFirstTaker() {
        // Both plug-ins return true from onActivityResult, so only the one registered first gets
        // the result.
        for (String name : List.of("taker", "last")) {
            PluginWrapper.addListener(new PluginListener() {
                public void onResume() { calls.add(name + " resume"); }
                public void onPause() { calls.add(name + " pause"); }
                // Records nothing, so the expected list has no destroy entries.
                public void onDestroy() { }
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    calls.add(name + " result");
                    return true;
                }
                public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                    calls.add(name + " permissions");
                }
            });
        }
        // launch resumes once and pause follows; both reach the plug-ins in registration order.
        ActivityController<FrameworkActivity> controller = launch(intent(null)).pause();
        controller.get().onActivityResult(1, Activity.RESULT_OK, null);
        controller.get().onRequestPermissionsResult(2, new String[0], new int[0]);
        // Each plug-in sees resume and pause, only taker sees the result, and both see the
        // permission result.
        assertEquals(List.of("taker resume", "last resume", "taker pause", "last pause", "taker result",
                "taker permissions", "last permissions"), calls);
    }

    /**
     * Sets the game listener, starts login, runs the posted main-thread work and checks the scopes
     * in the sign-in request; getNextStartedActivityForResult takes that request off the queue, so
     * each call reads a fresh one.
     */
    private UserVK signIn(FrameworkActivity activity, String scopes, List<String> expectedScopes) {
        UserWrapper.setOnActionResultListener((plugin, code, msg) -> calls.add(code + " " + msg));
        UserVK vk = new UserVK(activity);
        if (scopes == null) vk.login(); else vk.login(scopes);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(expectedScopes, shadowOf(activity).getNextStartedActivityForResult().intent.getStringArrayListExtra("scopes"));
        return vk;
    }

    @Test
    public void vkSignInReachesGameAsSessionOrErrorAndBadScopeThrowsOnMainThread() {
        FrameworkActivity activity = launch(intent(null)).get();
        UserVK vk = signIn(activity, "FRIENDS,OFFLINE", List.of("FRIENDS", "OFFLINE"));
        // 282 is VK's request code, so the result reaches the VK plug-in; created 7 appears as the
        // string "7" in the session JSON.
        activity.onActivityResult(282, Activity.RESULT_OK,
                new Intent().putExtra("access_token", "abc").putExtra("user_id", 42).putExtra("created", 7L));
        assertTrue(vk.isLogined());
        vk.logout();
        assertFalse(vk.isLogined());
        // Null scopes take the default login, which asks only for OFFLINE.
        signIn(activity, null, List.of("OFFLINE"));
        // Cancelled with no data: VK reports error 1, and the game gets code 1 with {"error":"1"}.
        activity.onActivityResult(282, Activity.RESULT_CANCELED, null);
        // Success reaches the game as code 0 with every session value as a string, for example
        // userId "42" from the int 42.
        assertEquals(List.of("0 {\"accessToken\":\"abc\",\"userId\":\"42\",\"created\":\"7\"}", "1 {\"error\":\"1\"}"), calls);
        // An unknown scope name fails only when the posted work runs, so the exception comes from
        // idling the main looper, not from login.
        vk.login("FRIENDS,NOPE");
        assertThrows(IllegalArgumentException.class, () -> shadowOf(Looper.getMainLooper()).idle());
    }

    @Test
    public void playServicesCheckShowsFixDialogOnlyWhenMissing() {
        FrameworkActivity activity = launch(intent(null)).get();
        // No gms package is installed yet: the check returns false and shows the fix dialog.
        assertFalse(activity.checkPlayServices());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Forgets the latest dialog so that any new one would be seen.
        ShadowDialog.reset();
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        shadowOf(activity.getPackageManager()).installPackage(gms);
        assertTrue(activity.checkPlayServices());
        // When Play services are present, no dialog is made.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void hashKeyIsBase64OfSignatureSha1() throws Exception {
        FrameworkActivity activity = launch(intent(null)).get();
        // Any signature works, because the expected key is computed from its bytes in the same
        // way.
        Signature signature = new Signature("0102030405");
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).signatures =
                new Signature[] {signature};
        byte[] sha1 = MessageDigest.getInstance("SHA-1").digest(signature.toByteArray());
        assertEquals(Base64.getEncoder().encodeToString(sha1), activity.getApplicationHashKey());
        // SHA-1 gives 20 bytes; Base64 turns each 3 bytes into 4 characters with padding, so
        // ceil(20 / 3) = 7 groups times 4 gives 28.
        assertEquals(28, activity.getApplicationHashKey().length());
    }
}
