/*
 * Gets device identifiers (OAID, VAID and AAID) through MdidSdkHelper.InitSdk and keeps them in
 * one shared instance. The first listener call that comes with ids and a non-null callback stores
 * a DevicesInfo. Later calls to getDeviceIds hand that cached object straight back without calling
 * the SDK again. Results reach the caller only through AppIdsUpdater, and the value InitSdk
 * returns is only logged.
 */
package cn.evtelix.gamesdk;

import android.content.Context;
import android.util.Log;

import cn.evtelix.gamesdk.base.entity.DevicesInfo;
import cn.evtelix.gamesdk.base.inter.AppIdsUpdater;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class OaidHelper {

    /**
     * Stays null until OnSupport gets non-null ids while a callback was given. Until then,
     * getDevicesInfo returns null.
     */
    private DevicesInfo devicesInfo;

    public DevicesInfo getDevicesInfo() {
        return devicesInfo;
    }

    /**
     * Creates the instance on the first call and returns that same one on every later call.
     */
    public static OaidHelper getInstance() {
        if (OaidHelperHolder.instance == null) {
            OaidHelperHolder.instance = new OaidHelper();
        }
        return OaidHelperHolder.instance;
    }

    /**
     * When a cached result exists, the callback gets it at once and the SDK is not touched. A null
     * callback then makes the call do nothing.
     */
    public void getDeviceIds(Context cxt, AppIdsUpdater callback) {
        if (devicesInfo != null) {
            if (callback != null) {
                callback.onOAID(devicesInfo);
            }
            return;
        }
        long timeStart = System.currentTimeMillis();
        // The listener builds and caches devicesInfo only when ids and callback are both non-null.
        // With a null callback nothing is stored, so the next call runs InitSdk again.
        int errCode = MdidSdkHelper.InitSdk(cxt, true, new IIdentifierListener() {
            @Override
            public void OnSupport(boolean b, IdSupplier ids) {
                if (ids == null) {
                    return;
                }
                if (callback != null) {
                    devicesInfo = new DevicesInfo();
                    devicesInfo.oaid = ids.getOAID();
                    devicesInfo.vaid = ids.getVAID();
                    devicesInfo.aaid = ids.getAAID();
                    callback.onOAID(devicesInfo);
                }
            }
        });
        // timeEnd - timeStart measures only the InitSdk call itself. An OnSupport call that
        // arrives after it returns is not counted.
        long timeEnd = System.currentTimeMillis();
        // Five return codes each get their own debug line. Every code, listed or not, also reaches
        // the summary line below.
        if (errCode == 1008612) {
            Log.d(getClass().getSimpleName(), "\u4e0d\u652f\u6301\u7684\u8bbe\u5907");
        } else if (errCode == 1008613) {
            Log.d(getClass().getSimpleName(), "\u52a0\u8f7d\u914d\u7f6e\u6587\u4ef6\u51fa\u9519");
        } else if (errCode == 1008611) {
            Log.d(getClass().getSimpleName(), "\u4e0d\u652f\u6301\u7684\u8bbe\u5907\u5382\u5546");
        } else if (errCode == 1008614) {
            Log.d(getClass().getSimpleName(), "\u83b7\u53d6\u63a5\u53e3\u662f\u5f02\u6b65\u7684\uff0c\u7ed3\u679c\u4f1a\u5728\u56de\u8c03\u4e2d\u8fd4\u56de\uff0c\u56de\u8c03\u6267\u884c\u7684\u56de\u8c03\u53ef\u80fd\u5728\u5de5\u4f5c\u7ebf\u7a0b");
        } else if (errCode == 1008615) {
            Log.d(getClass().getSimpleName(), "\u53cd\u5c04\u8c03\u7528\u51fa\u9519");
        }

        Log.d(getClass().getSimpleName(), "return value: " + errCode + "time is " + (timeEnd - timeStart));
    }

    /**
     * Holds the shared instance. The field is filled lazily in getInstance, not when the class
     * loads.
     */
    public static class OaidHelperHolder {
        public static OaidHelper instance;
    }
}
