// Stand-in for the Xiaomi ad mediation SDK (the ad network, not rebuilt here): see MMAdRewardVideo.
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.ad.mediation.MMAdError;

public class MMRewardVideoAd {
    private RewardVideoAdInteractionListener listener;

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    /** Plays the video through: shown, complete, reward, closed, each a turn of the main looper. */
    public void showAd(Activity activity) {
        // Nothing is shown on screen in this stub, unlike the real SDK, which plays the video; no
        // click, skip or error is ever reported.
        final MMRewardVideoAd ad = this;
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShown(ad);
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdVideoComplete(ad);
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdReward(ad, new MMAdReward());
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdClosed(ad);
            }
        });
    }

    public interface RewardVideoAdInteractionListener {
        void onAdShown(MMRewardVideoAd ad);

        void onAdClicked(MMRewardVideoAd ad);

        void onAdError(MMRewardVideoAd ad, MMAdError error);

        void onAdVideoComplete(MMRewardVideoAd ad);

        void onAdClosed(MMRewardVideoAd ad);

        void onAdReward(MMRewardVideoAd ad, MMAdReward reward);

        void onAdVideoSkipped(MMRewardVideoAd ad);
    }
}
