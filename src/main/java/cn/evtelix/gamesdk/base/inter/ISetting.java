/*
 * Channel settings for a notify URL and for the user's acceptance of the agreement.
 */
package cn.evtelix.gamesdk.base.inter;

import android.app.Activity;

public interface ISetting {
    void setChannelNotifyUrl(String notifyUrl);

    void onUserAgreedAgreement(Activity activity);
}
