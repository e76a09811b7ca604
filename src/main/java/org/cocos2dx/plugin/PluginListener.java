/*
 * Lifecycle hooks a plug-in registers through PluginWrapper.addListener; each plug-in gets every
 * call except onActivityResult, which stops at the first that returns true.
 */
package org.cocos2dx.plugin;

import android.content.Intent;

/**
 * Activity lifecycle calls that PluginWrapper hands on to each registered plug-in.
 */
public interface PluginListener {
    void onResume();

    void onPause();

    void onDestroy();

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
