/*
 * Opens the order's payment page in whatever app handles web links. The base address comes from
 * the server_url key of the EvtelixGroup config group, and the order id is appended as a query
 * parameter, so the order must already exist on the SDK server before this is called.
 */
package cn.evtelix.core;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import cn.evtelix.gamesdk.base.entity.GameChargeInfo;
import cn.evtelix.gamesdk.base.utils.ClConfigUtils;
import cn.evtelix.gamesdk.base.utils.Logger;

/**
 * SDK自有支付: 打开SDK服务器上该订单的支付页面
 */
public class EvtelixCoreSdk {
    private static final EvtelixCoreSdk instance = new EvtelixCoreSdk();

    public static EvtelixCoreSdk getInstance() {
        return instance;
    }

    public void pay(Activity activity, GameChargeInfo chargeInfo) {
        // Uri.encode keeps characters such as & or = in the order id from splitting the query,
        // e.g. id a&b is sent as a%26b.
        String url = ClConfigUtils.getInstance(activity).readProperties("EvtelixGroup", "server_url")
                + "/pay?order_id=" + Uri.encode(chargeInfo.getOrderId());
        Logger.i("pay " + url);
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
