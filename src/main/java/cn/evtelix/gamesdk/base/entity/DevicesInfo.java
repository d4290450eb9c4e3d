/*
 * Plain holder for three device identifiers, filled in by whatever collects them.
 */
package cn.evtelix.gamesdk.base.entity;

public class DevicesInfo {
    public String oaid;
    public String vaid;
    public String aaid;
}
