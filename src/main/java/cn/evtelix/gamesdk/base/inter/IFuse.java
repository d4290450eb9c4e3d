/*
 * Core channel contract: init receives the ImplCallback through which the channel later reports
 * init, login and payment results, so login and reLogin start flows whose results come back
 * through that callback, not as return values.
 */
package cn.evtelix.gamesdk.base.inter;

import android.app.Activity;

import cn.evtelix.gamesdk.base.entity.GameInitInfo;

public interface IFuse {
    void init(Activity activity, GameInitInfo initInfo, ImplCallback implCallback);

    void login(Activity activity);

    void reLogin(Activity activity);

    boolean hasExitView(Activity activity);

    void showExitView(Activity activity);

    String getUserId();

    String getChannelName();

    String getChannelVersion();

    boolean isResumeLogin();
}
