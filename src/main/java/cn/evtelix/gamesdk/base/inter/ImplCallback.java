/*
 * Implemented by EvtelixPlaySdk; channels may call it from any thread, since each result reaches
 * the game on the main thread, a login success only after the server check.
 */
package cn.evtelix.gamesdk.base.inter;

import org.json.JSONObject;

/**
 * 渠道把结果交回融合层的回调
 */
public interface ImplCallback {
    void onInitFinish(int code, String msg);

    void onLoginSuccess(JSONObject loginInfo, String data, String extra);

    void onLoginFailed(int code, String msg);

    void onReLoginByFloatWindow(int code, String msg);

    void onPayFinish(int code, String msg);
}
