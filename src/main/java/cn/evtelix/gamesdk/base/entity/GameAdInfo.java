/*
 * The game's request for an ad, named by its position id, which the ad code may overwrite with the
 * channel's position id.
 */
package cn.evtelix.gamesdk.base.entity;

public class GameAdInfo {
    private String positionId;//广告位id

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }
}
