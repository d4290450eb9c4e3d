/*
 * Splash hook: the channel drives the welcome activity and reports through the IWelcome it is
 * given.
 */
package cn.evtelix.gamesdk.base.inter;

import android.app.Activity;

public interface ISplash {
    void initWelcomeActivity(Activity activity, IWelcome iWelcome);
}
