/*
 * Optional application-level hooks; EvtelixPlaySdk calls them only when the channel implements
 * this interface, attachBaseContext first.
 */
package cn.evtelix.gamesdk.base.inter;

import android.app.Application;
import android.content.Context;

public interface IApplication {
    void initApplication(Application application);

    void attachBaseContext(Application application, Context context);
}
