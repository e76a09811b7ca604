/*
 * Passes a sign-in plug-in's result code and message to the single listener the game set, always
 * posting it through PluginWrapper.runOnGLThread.
 */
package org.cocos2dx.plugin;

/**
 * Hands a sign-in plug-in's results to the game on the GL thread.
 */
public class UserWrapper {
    public interface OnActionResultListener {
        void onActionResult(InterfaceUser plugin, int code, String msg);
    }

    /**
     * Only one listener is held; setting another replaces it.
     */
    private static OnActionResultListener sListener = null;

    public static void setOnActionResultListener(OnActionResultListener listener) {
        sListener = listener;
    }

    public static void onActionResult(final InterfaceUser plugin, final int code, final String msg) {
        PluginWrapper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // sListener is read when the runnable runs, not when it is posted, so it must be
                // set by then.
                sListener.onActionResult(plugin, code, msg);
            }
        });
    }
}
