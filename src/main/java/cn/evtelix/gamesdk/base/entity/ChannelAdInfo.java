/*
 * Channel-side ad slot, holding its position id and a channel code; adChannel has no setter here,
 * so a new instance reports 0.
 */
package cn.evtelix.gamesdk.base.entity;

public class ChannelAdInfo {
    private String adPositionId;//渠道广告位id
    private int adChannel;

    public String getAdPositionId() {
        return adPositionId;
    }

    public void setAdPositionId(String adPositionId) {
        this.adPositionId = adPositionId;
    }

    public int getAdChannel() {
        return adChannel;
    }
}
