/*
 * Logs out locally: the verified user id is logged, then cleared from the shared login state, and
 * only then is onLogout called, so the callback already sees the cleared state.
 */
package cn.evtelix.core.impl;

import android.app.Activity;

import cn.evtelix.core.entity.BackLoginInfo;
import cn.evtelix.gamesdk.base.utils.Logger;

public class EvtelixSdkImplCallback {

    public interface LogoutCallBack {
        void onLogout();
    }

    /**
     * 清除登录状态后回调onLogout
     */
    public static void logout(Activity activity, LogoutCallBack callBack) {
        Logger.i("logout " + BackLoginInfo.getInstance().userId);
        BackLoginInfo.getInstance().userId = null;
        callBack.onLogout();
    }
}
