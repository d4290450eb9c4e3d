/*
 * Codes coming from EvtelixPlaySdk: 0 for a login verified by the server, -1 for a failed server
 * request, and otherwise the channel's own code.
 */
package cn.evtelix.gamesdk.base.inter;

/**
 * 融合层把结果交给游戏的回调，都在主线程
 */
public interface IGameSdkCallback {
    void initOnFinish(int resultCode, String data);

    void loginOnFinish(int resultCode, String data);

    void reLoginByFloatWindow(int resultCode, String data);

    void payOnFinish(int resultCode, String data);

    void exitOnFinish(int resultCode, String data);
}
