/*
 * Events of one ad load; adChannel and adType are numeric codes, with adType taking AdType values
 * such as 1.
 */
package cn.evtelix.gamesdk.base.inter;

public interface IAdServerLoadCallback {
    void onAdLoadError(int code, String msg);

    void onAdClick(String positionId, int adChannel, int adType);

    void onPlayComplete(String positionId);

    void onAdReward(String positionId, int adChannel, int adType);

    void onAdClose(String positionId);
}
