/*
 * Runs the host activity under Robolectric as one scripted launch, with the scenario taken from
 * system properties: Play services presence, a launch URI, a notification payload, a later URI,
 * and VK scopes and token. It prints the launch state the game would see, plays the game's VK
 * sign-in and the device's answer to it, and ends with the Play services check and the hash key.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Looper;

import com.zaltatia.baseframework.FrameworkActivity;

import org.cocos2dx.plugin.FacebookWrapper;
import org.cocos2dx.plugin.PlatformWrapper;
import org.cocos2dx.plugin.UserVK;
import org.cocos2dx.plugin.UserWrapper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * The start example, no test: it does the device's part and the game's, and prints what the program did.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        // Sends android.util.Log output to the console, so the stubs' log lines appear between the
        // game lines.
        ShadowLog.stream = System.out;
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // Gives the named package one signature for getApplicationHashKey to hash later.
        pm.getInternalMutablePackageInfo("fenlelia.zps.ru").signatures = new Signature[] {new Signature("30820122")};
        // Only the exact value installed counts; the availability check looks for the package name
        // alone, so a bare PackageInfo is enough.
        if ("installed".equals(System.getProperty("start.playServices"))) {
            PackageInfo gms = new PackageInfo();
            gms.packageName = "com.google.android.gms";
            pm.installPackage(gms);
        }
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), FrameworkActivity.class);
        String uri = System.getProperty("start.uri"), newUri = System.getProperty("start.newUri");
        if (uri != null) launch.setData(Uri.parse(uri));
        // Any value, even an empty one, makes this a notification launch with fromNotification 1
        // and the value as its payload.
        if (System.getProperty("start.notification") != null) {
            launch.setAction("resume.notification").putExtra("fromNotification", 1)
                    .putExtra("extraDataNotification", System.getProperty("start.notification"));
        }
        // setup() runs create, start, post-create, resume and visible, so the activity has already
        // handled the launch intent when printState reads the fields.
        ActivityController<FrameworkActivity> controller = Robolectric.buildActivity(FrameworkActivity.class, launch).setup();
        printState();
        if (newUri != null) {
            // Pausing before newIntent and resuming after it follows the platform's order for an
            // activity brought to front with a new intent.
            controller.pause().newIntent(new Intent(launch).setData(Uri.parse(newUri))).resume();
            printState();
        }
        FrameworkActivity activity = controller.get();

        // Set before login so that the result, posted to the GL thread, finds a listener.
        UserWrapper.setOnActionResultListener((plugin, code, msg) -> System.out.println("game: UserWrapper " + code + " " + msg));
        UserVK vk = new UserVK(activity);
        String scopes = System.getProperty("start.vkScopes"), token = System.getProperty("start.vkToken");
        // With no property the no-argument login runs, which the tests show asks only for OFFLINE;
        // otherwise the value is a comma-separated list of VKScope names, such as FRIENDS,OFFLINE.
        if (scopes == null) vk.login(); else vk.login(scopes);
        // login posts its work to the main looper, so idling is needed before the sign-in request
        // can be read back.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        System.out.println("game: VK sign-in asks for " + signIn.intent.getStringArrayListExtra("scopes"));
        // With no token the answer is a cancel with no data, which VK reports as error 1; user_id
        // defaults to 0.
        Intent answer = token == null ? null : new Intent().putExtra("access_token", token)
                .putExtra("user_id", Integer.parseInt(System.getProperty("start.vkUserId", "0")));
        // Goes through the activity, as the system's answer would, so it reaches the sign-in
        // plug-in with VK's own request code.
        activity.onActivityResult(signIn.requestCode, token == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, answer);
        System.out.println("game: isLogined() = " + vk.isLogined());

        // When Play services are missing this returns false and shows the fix dialog that is read
        // on the next line.
        boolean available = activity.checkPlayServices();
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("game: checkPlayServices() = " + available + ", dialog showing: " + (dialog != null && dialog.isShowing()));
        System.out.println("game: getApplicationHashKey() = " + activity.getApplicationHashKey());
    }

    private static void printState() {
        // Reads the static fields the activity writes, so each call shows the state after the
        // launch or new intent just handled.
        System.out.println("game: typeCameFrom=" + PlatformWrapper.typeCameFrom + " deepLink=" + PlatformWrapper.deepLink
                + " isResetDeepLink=" + PlatformWrapper.isResetDeepLink + " extraDataNotification=" + PlatformWrapper.extraDataNotification
                + " sourceFB=" + PlatformWrapper.sourceFB + " FacebookWrapper.deepLink=" + FacebookWrapper.deepLink);
    }
}
