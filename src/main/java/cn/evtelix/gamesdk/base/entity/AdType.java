/*
 * Ad kinds, each with the numeric code that ad callbacks report as adType; reward video is 1.
 */
package cn.evtelix.gamesdk.base.entity;

public enum AdType {
    REWARD_VIDEO(1);

    private final int type;

    AdType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
