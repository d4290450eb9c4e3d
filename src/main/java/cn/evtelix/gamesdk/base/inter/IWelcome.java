/*
 * Callbacks that a splash screen receives from the channel: an image with a channel name, an
 * animation, then a final success or a failure with a code.
 */
package cn.evtelix.gamesdk.base.inter;

import android.graphics.Bitmap;
import android.view.animation.Animation;

public interface IWelcome {
    void onLoadImage(Bitmap bitmap, String channel);

    void setAnimation(Animation animation);

    void onSuccess(String result);

    void onFailure(String error, int code);
}
