/*
 * Ad contract for a channel: init once, then loadVideo, which reports load errors, clicks,
 * completion, reward and close through the given callback; channelAdInfo may be null.
 */
package cn.evtelix.gamesdk.base.inter;

import android.app.Activity;

import cn.evtelix.gamesdk.base.entity.ChannelAdInfo;
import cn.evtelix.gamesdk.base.entity.GameAdInfo;

public interface IAd {
    void init(Activity activity);

    void loadVideo(Activity activity, GameAdInfo gameAdInfo, ChannelAdInfo channelAdInfo, IAdServerLoadCallback iAdLoadCallback);
}
