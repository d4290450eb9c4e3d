/*
 * Payment request filled in by the game and sent whole as JSON to order creation on the SDK
 * server. The game sets user, role, server, product, amount, rate, its own order id and its sign;
 * the server's reply then fills orderId and payInside on the same object before the channel
 * charges. Several fields have setters only, so they travel in the JSON but are not read back
 * through getters.
 */
package cn.evtelix.gamesdk.base.entity;

/**
 * 充值信息，orderId和payInside由SDK服务器下单后填入
 */
public class GameChargeInfo {
    private String userId;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String roleVipLevel;
    private String serverId;
    private String serverName;
    /**
     * The game's own order id, separate from orderId, which the SDK server assigns.
     */
    private String cpOrderId;
    private String productId;
    private String productName;
    private String productDesc;
    /**
     * Whole cents in an int, e.g. 6.00 is 600; the largest value that fits is 2147483647 cents.
     */
    private int amount;//金额，单位分
    private int rate;
    private String cpSign;
    /**
     * Empty until the order exists on the SDK server; EvtelixCoreSdk puts it into the payment page
     * URL.
     */
    private String orderId;
    private String payInside;//"1"为渠道支付，其他为SDK自有支付

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleVipLevel() {
        return roleVipLevel;
    }

    public void setRoleVipLevel(String roleVipLevel) {
        this.roleVipLevel = roleVipLevel;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public void setCpSign(String cpSign) {
        this.cpSign = cpSign;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPayInside() {
        return payInside;
    }

    public void setPayInside(String payInside) {
        this.payInside = payInside;
    }
}
