// Plain stand-in for the cocos2d-x engine's GL view: it has no renderer and so no GL thread,
// so queued events run on the UI thread in the GL thread's place.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.opengl.GLSurfaceView;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
    }

    /**
     * runOnUiThread runs r at once when called on the UI thread, whereas GLSurfaceView always
     * hands it to its GL thread.
     */
    @Override
    public void queueEvent(Runnable r) {
        ((Activity) getContext()).runOnUiThread(r);
    }
}
