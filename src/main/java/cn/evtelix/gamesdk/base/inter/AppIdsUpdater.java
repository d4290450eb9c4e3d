/*
 * Callback that receives the collected device identifiers once they are available.
 */
package cn.evtelix.gamesdk.base.inter;

import cn.evtelix.gamesdk.base.entity.DevicesInfo;

public interface AppIdsUpdater {
    void onOAID(DevicesInfo devicesInfo);
}
