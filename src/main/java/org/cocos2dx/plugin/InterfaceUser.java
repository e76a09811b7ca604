/*
 * Calls the game makes on a sign-in plug-in such as UserVK; sign-in outcomes come back through
 * UserWrapper.onActionResult instead.
 */
package org.cocos2dx.plugin;

import java.util.Hashtable;

/**
 * A sign-in plug-in as the game sees it.
 */
public interface InterfaceUser {
    void configDeveloperInfo(Hashtable<String, String> devInfo);

    void logout();

    void setDebugMode(boolean debug);

    String getSessionID();

    String getSDKVersion();

    String getPluginVersion();

    boolean isLogined();
}
