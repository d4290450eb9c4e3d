/*
 * Splash screen that waits briefly, then asks EvtelixPlaySdk to run its welcome-stage work and
 * shows images chosen by channel and orientation. After that it opens the game activity and
 * finishes itself. Steps are posted as messages to one Handler, so goInit and goGameActivity run
 * from handleMessage. The SDK reports back through IWelcome: onLoadImage and setAnimation replace
 * the content view, and both onSuccess and onFailure move on to the game.
 */
package cn.evtelix.gamesdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.evtelix.gamesdk.base.inter.IWelcome;
import cn.evtelix.gamesdk.base.utils.Logger;
import cn.evtelix.support.ResUtils;

public class WelcomeActivity extends Activity {
    private static final int CODE_GO_INIT = 1000;
    private static final int CODE_GO_GAME_ACTIVITY = 1001;

    /**
     * Created while the activity is built, so it uses the main thread's looper. goInit and
     * goGameActivity therefore run on the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            if (message.what == CODE_GO_INIT) {
                goInit();
            } else if (message.what == CODE_GO_GAME_ACTIVITY) {
                goGameActivity();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // SDK setup is put off by 400 ms. No content view is set here, so nothing is drawn until
        // the SDK calls back.
        mHandler.sendEmptyMessageDelayed(CODE_GO_INIT, 400);
    }

    private void goInit() {
        EvtelixPlaySdk.getInstance().initWelcomeActivity(this, new IWelcome() {
            @Override
            public void onLoadImage(Bitmap bitmap, String channel) {
                // Switching on a null channel throws NullPointerException. Only two channel values
                // show a bundled splash, and any other value keeps the current view.
                switch (channel) {
                    case "4399": {
                        Logger.i("\u52a0\u8f7d\u95ea\u5c4f\u9875");
                        int imageId;
                        // A portrait device loads the plain drawable name. Any other orientation,
                        // undefined included, loads the _land variant.
                        if (WelcomeActivity.this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
                            imageId = ResUtils.getResId(WelcomeActivity.this, "m4399_splash", "drawable");
                        }else {
                            imageId = ResUtils.getResId(WelcomeActivity.this, "m4399_splash_land", "drawable");
                        }
                        // A zero id is skipped, so the current content view stays.
                        if (imageId != 0) {
                            ImageView rootView = new ImageView(WelcomeActivity.this);
                            rootView.setImageResource(imageId);
                            // FIT_XY stretches the image to fill the screen without keeping its
                            // aspect ratio.
                            rootView.setScaleType(ImageView.ScaleType.FIT_XY);
                            WelcomeActivity.this.setContentView(rootView);
                        }
                    }break;
                    case "bilibili":{
                        Logger.i("\u52a0\u8f7d\u95ea\u5c4f\u9875");
                        int imageId;
                        if (WelcomeActivity.this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
                            imageId = ResUtils.getResId(WelcomeActivity.this, "bilibili_splash", "drawable");
                        }else {
                            imageId = ResUtils.getResId(WelcomeActivity.this, "bilibili_splash_land", "drawable");
                        }
                        if (imageId != 0) {
                            ImageView rootView = new ImageView(WelcomeActivity.this);
                            rootView.setImageResource(imageId);
                            rootView.setScaleType(ImageView.ScaleType.FIT_XY);
                            WelcomeActivity.this.setContentView(rootView);
                        }
                    }break;
                    default:
                        break;
                }
            }

            @Override
            public void setAnimation(Animation animation) {
                setView(animation);
            }

            @Override
            public void onSuccess(String result) {
                Logger.i("WelcomeActivity.onSuccess");
                // onFailure posts the same message, so a failed SDK step still opens the game.
                mHandler.sendEmptyMessage(CODE_GO_GAME_ACTIVITY);
            }

            @Override
            public void onFailure(String error, int code) {
                Logger.e("WelcomeActivity.onFailure");
                mHandler.sendEmptyMessage(CODE_GO_GAME_ACTIVITY);
            }
        });
    }

    /**
     * The game is started by an implicit intent whose action is the package name. The app's
     * manifest must declare an activity with that action and the DEFAULT category, or
     * startActivity throws ActivityNotFoundException. finish takes the splash off the back stack.
     */
    private void goGameActivity() {
        String action = getPackageName();
        Logger.i("goGameActivity -> action = " + action);
        startActivity(new Intent(action));
        finish();
    }

    /**
     * Orientation is matched strictly here, unlike in onLoadImage. An orientation that is neither
     * landscape nor portrait leaves resId at 0, the same as a missing drawable.
     */
    public void setView(Animation animation) {
        int resId = 0;
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            resId = ResUtils.getResId(this, "evtelix_welcome_land", "drawable");
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            resId = ResUtils.getResId(this, "evtelix_welcome", "drawable");
        }

        if (resId != 0) {
            LinearLayout rootView = new LinearLayout(this);
            rootView.setBackgroundResource(resId);
            rootView.setAnimation(animation);
            this.setContentView(rootView);
        } else {
            // With no welcome drawable, no view is set and the game is opened at once.
            mHandler.sendEmptyMessage(CODE_GO_GAME_ACTIVITY);
        }
    }

}
