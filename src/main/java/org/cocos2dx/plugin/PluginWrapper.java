/*
 * Keeps static links to the main thread and to the engine's GL view so plug-ins can post work onto
 * either thread, and forwards the host activity's lifecycle calls to the registered plug-ins in
 * the order they were added. init and setGLSurfaceView must run before runOnMainThread and
 * runOnGLThread, whose fields start out null.
 */
package org.cocos2dx.plugin;

import android.content.Context;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Joins the plug-ins to the host activity: its threads and its lifecycle calls.
 */
public class PluginWrapper {
    private static Handler sMainThreadHandler = null;
    private static GLSurfaceView sGLSurfaceView = null;
    /**
     * Lives for the whole process; addListener does not skip duplicates, so a plug-in added twice
     * gets every call twice.
     */
    private static final List<PluginListener> sListeners = new ArrayList<PluginListener>();

    public static void init(Context context) {
        // context is not used; the handler binds to the main looper whichever thread calls init.
        sMainThreadHandler = new Handler(Looper.getMainLooper());
    }

    public static void setGLSurfaceView(GLSurfaceView view) {
        sGLSurfaceView = view;
    }

    public static void runOnMainThread(Runnable r) {
        // Always posts, even from the main thread, so r runs after the current message rather than
        // at once.
        sMainThreadHandler.post(r);
    }

    public static void runOnGLThread(Runnable r) {
        // Runs r on the view's rendering thread; with the tests' GL view it runs on the UI thread
        // instead.
        sGLSurfaceView.queueEvent(r);
    }

    public static void addListener(PluginListener listener) {
        sListeners.add(listener);
    }

    public static void onResume() {
        for (PluginListener listener : sListeners) {
            listener.onResume();
        }
    }

    public static void onPause() {
        for (PluginListener listener : sListeners) {
            listener.onPause();
        }
    }

    /**
     * Stops at the first plug-in that takes the result.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (PluginListener listener : sListeners) {
            // A plug-in returns true to claim the result; with two plug-ins that both return true,
            // only the one registered first ever sees it.
            if (listener.onActivityResult(requestCode, resultCode, data)) {
                break;
            }
        }
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Unlike activity results, every plug-in gets the permission result, whatever its request
        // code.
        for (PluginListener listener : sListeners) {
            listener.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
