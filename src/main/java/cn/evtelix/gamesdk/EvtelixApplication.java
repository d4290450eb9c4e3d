/*
 * Application subclass that passes the two earliest process lifecycle points to the fusion layer,
 * which loads the configured channel on the first of them.
 */
package cn.evtelix.gamesdk;

import android.app.Application;
import android.content.Context;

public class EvtelixApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after super.attachBaseContext so the application is already bound to its base
        // context when it is passed on.
        EvtelixPlaySdk.getInstance().attachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EvtelixPlaySdk.getInstance().initApplication(this);
    }
}
