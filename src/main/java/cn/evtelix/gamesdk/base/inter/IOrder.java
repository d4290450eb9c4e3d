/*
 * Payment contract: after the server order exists, EvtelixPlaySdk calls setPrePayOrderInfo and
 * then charge with the same object, and the result comes back through ImplCallback.onPayFinish.
 */
package cn.evtelix.gamesdk.base.inter;

import android.app.Activity;

import cn.evtelix.gamesdk.base.entity.GameChargeInfo;

public interface IOrder {
    void charge(Activity activity, GameChargeInfo chargeInfo);

    void getOrderId(Activity activity, GameChargeInfo gameChargeInfo, IRequestCallback iRequestCallback);

    void setPrePayOrderInfo(GameChargeInfo chargeInfo);
}
