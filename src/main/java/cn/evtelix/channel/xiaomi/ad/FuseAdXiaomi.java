/*
 * Plays rewarded video ads through the Xiaomi mediation SDK. initApplication starts the SDK with a
 * media id from config and the app's label, recording the outcome in hasInit and initMsg.
 * loadVideo refuses to run before a successful init, without a position id, or while another ad is
 * in progress; otherwise it builds a new MMAdRewardVideo, loads it and shows it as soon as it
 * loads. Click, error, completion and close events are relayed to the caller's
 * IAdServerLoadCallback. The isLoad flag is set just before loading and cleared by the error,
 * completion, close, reward and skip callbacks.
 */
package cn.evtelix.channel.xiaomi.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import cn.evtelix.core.entity.BackLoginInfo;
import cn.evtelix.gamesdk.base.entity.AdType;
import cn.evtelix.gamesdk.base.entity.ChannelAdInfo;
import cn.evtelix.gamesdk.base.entity.GameAdInfo;
import cn.evtelix.gamesdk.base.inter.IAd;
import cn.evtelix.gamesdk.base.inter.IAdServerLoadCallback;
import cn.evtelix.gamesdk.base.inter.IApplication;
import cn.evtelix.gamesdk.base.utils.ClConfigUtils;
import cn.evtelix.gamesdk.base.utils.Logger;
import cn.evtelix.support.ResUtils;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

public class FuseAdXiaomi implements IAd, IApplication {

    /**
     * Replaced by a new instance on every accepted load.
     */
    private MMAdRewardVideo mmAdRewardVideo;
    /**
     * Busy flag; while true, further loadVideo calls are rejected.
     */
    private boolean isLoad;
    /**
     * Stays false until the SDK's onSuccess runs, so loads before then fail; if no failure has
     * arrived either, initMsg is still null and the message reads "init failed:null".
     */
    private boolean hasInit;
    private String initMsg;

    /**
     * Ad setup happens in initApplication, so there is nothing to do per activity.
     */
    @Override
    public void init(Activity activity) {

    }

    @Override
    public void initApplication(Application application) {
        Logger.i("initApplication xiaomi ad sdk");
        String appId = ClConfigUtils.getInstance(application).readProperties("XiaomiGroup", "xiaomi_mediaId");
        // The package name is the fallback label; it is replaced by the app_name string resource
        // when that lookup succeeds, and a failed lookup is logged while the fallback is kept.
        String appName = application.getPackageName();
        try {
            int resId = ResUtils.getResId(application, "app_name", "string");
            appName = application.getString(resId);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
        // Builds a config with debug and staging both turned off.
        MIMOAdSdkConfig mimoConfig = new MIMOAdSdkConfig.Builder().setDebug(false).setStaging(false).build();//配置初始化

        // 在Application中调用初始化
        MiMoNewSdk.init(application, appId, appName, mimoConfig, new IMediationConfigInitListener() {
            @Override
            public void onSuccess() {
                hasInit = true;
            }

            @Override
            public void onFailed(int i) {
                hasInit = false;
                // The failure code is kept as text for later load errors; for example, code 5
                // gives "init failed:5".
                initMsg = i + "";
            }
        });
    }

    @Override
    public void attachBaseContext(Application application, Context context) {

    }

    @Override
    public void loadVideo(Activity activity, GameAdInfo gameAdInfo, ChannelAdInfo channelAdInfo, IAdServerLoadCallback iAdLoadCallback) {
        // A non-empty position id from the channel info overrides the one the game supplied.
        if (channelAdInfo != null && !TextUtils.isEmpty(channelAdInfo.getAdPositionId())) {
            gameAdInfo.setPositionId(channelAdInfo.getAdPositionId());
        }
        if (!hasInit) {
            if (iAdLoadCallback != null) {
                String msg = "init failed:" + initMsg;
                Logger.e(msg);
                iAdLoadCallback.onAdLoadError(-1, msg);
            }
            return;
        }
        // When a load is in progress and the position is also empty, the in-progress message wins.
        if (TextUtils.isEmpty(gameAdInfo.getPositionId()) || isLoad) {
            String msg;
            if (isLoad) {
                msg = "广告加载中请勿重复加载";
            } else {
                msg = "请填写广告位信息";
            }
            Logger.e(msg);
            if (iAdLoadCallback != null) {
                iAdLoadCallback.onAdLoadError(-1, msg);
            }
            return;
        }
        final String positionId = gameAdInfo.getPositionId();
        // Uses the application context, and the instance is created and started fresh for each
        // load.
        mmAdRewardVideo = new MMAdRewardVideo(activity.getApplication(), positionId);
        mmAdRewardVideo.onCreate();

        MMAdConfig adConfig = new MMAdConfig();

        adConfig.supportDeeplink = true;
        // Fixed 1080x1920 portrait sizes for both the image and the view.
        adConfig.imageWidth = 1080;
        adConfig.imageHeight = 1920;
        adConfig.viewWidth = 1080;
        adConfig.viewHeight = 1920;

        //激励视频参数配置，额外的字段 根据需求设置
        adConfig.rewardCount = 1;//视频奖励数量
        adConfig.rewardName = "reward"; //视频奖励名称
        // Passes the core SDK's logged-in user id with the reward request.
        adConfig.userId = BackLoginInfo.getInstance().userId;
        adConfig.setRewardVideoActivity(activity);
        // Set before load starts, so a second call made during loading is rejected.
        isLoad = true;

        mmAdRewardVideo.load(adConfig, new MMAdRewardVideo.RewardVideoAdListener() {
            @Override
            public void onRewardVideoAdLoaded(MMRewardVideoAd ad) {
                Logger.i("onRewardVideoAdLoaded");
                ad.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
                    @Override
                    public void onAdShown(MMRewardVideoAd ad) {
                        Logger.i("onAdShown");
                    }

                    @Override
                    public void onAdClicked(MMRewardVideoAd ad) {
                        Logger.i("onAdClicked");
                        if (iAdLoadCallback != null) {
                            // The channel is reported as -1 when no channel info was given.
                            iAdLoadCallback.onAdClick(positionId, channelAdInfo == null ? -1 : channelAdInfo.getAdChannel(), AdType.REWARD_VIDEO.getType());
                        }
                    }

                    @Override
                    public void onAdError(MMRewardVideoAd ad, MMAdError mmAdError) {
                        Logger.e("onAdError " + mmAdError.errorMessage);
                        isLoad = false;
                        if (iAdLoadCallback != null) {
                            iAdLoadCallback.onAdLoadError(mmAdError.errorCode, mmAdError.errorMessage);
                        }
                    }

                    @Override
                    public void onAdVideoComplete(MMRewardVideoAd ad) {
                        Logger.i("onAdVideoComplete");
                        isLoad = false;
                        if (iAdLoadCallback != null) {
                            iAdLoadCallback.onPlayComplete(positionId);
                            // The reward is reported when the video completes; onAdReward below
                            // only clears the busy flag.
                            iAdLoadCallback.onAdReward(positionId, channelAdInfo == null ? -1 : channelAdInfo.getAdChannel(), AdType.REWARD_VIDEO.getType());
                        }
                    }

                    @Override
                    public void onAdClosed(MMRewardVideoAd ad) {
                        Logger.i("onAdClosed");
                        isLoad = false;
                        if (iAdLoadCallback != null) {
                            iAdLoadCallback.onAdClose(positionId);
                        }
                    }

                    @Override
                    public void onAdReward(MMRewardVideoAd ad, MMAdReward mmAdReward) {
                        Logger.i("onAdReward");
                        isLoad = false;
                    }

                    @Override
                    public void onAdVideoSkipped(MMRewardVideoAd ad) {
                        Logger.i("onAdVideoSkipped");
                        isLoad = false;
                    }
                });
                // The ad is shown as soon as it loads, so nothing is kept to show later.
                ad.showAd(activity);
            }

            @Override
            public void onRewardVideoAdLoadError(MMAdError mmAdError) {
                Logger.e("onRewardVideoAdLoadError " + mmAdError.errorCode + ":" + mmAdError.errorMessage);
                // Clearing the flag on a load error lets the caller retry.
                isLoad = false;
                if (iAdLoadCallback != null) {
                    iAdLoadCallback.onAdLoadError(mmAdError.errorCode, mmAdError.errorMessage);
                }
            }
        });
    }
}
