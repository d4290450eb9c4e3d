// Stand-in for the Xiaomi ad mediation SDK (the ad network, not rebuilt here): see MMAdRewardVideo.
package com.xiaomi.ad.mediation;

public class MMAdError {
    public int errorCode;
    public String errorMessage;
}
