/*
 * Init options that the game passes to the channel's init; only the float position is carried, and
 * it has no getter.
 */
package cn.evtelix.gamesdk.base.entity;

public class GameInitInfo {
    private int floatPosition;//浮标位置

    public void setFloatPosition(int floatPosition) {
        this.floatPosition = floatPosition;
    }
}
