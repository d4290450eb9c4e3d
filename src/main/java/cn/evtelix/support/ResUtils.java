/*
 * Finds resource ids by name at run time, in the package of the running app.
 */
package cn.evtelix.support;

import android.content.Context;

public class ResUtils {

    /**
     * 按名称查找本包资源的id，找不到时为0
     */
    public static int getResId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
