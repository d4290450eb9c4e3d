package com.bun.miitmdid.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.util.UUID;

/**
 * Stand-in for the MSA device identifier SDK (not rebuilt here): it answers the listener at once
 * with ids made once for this device and kept in its preferences, and returns 0.
 */
public class MdidSdkHelper {

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        final SharedPreferences preferences = context.getSharedPreferences("msa_ids", Context.MODE_PRIVATE);
        for (String key : new String[]{"oaid", "vaid", "aaid"}) {
            if (!preferences.contains(key)) {
                preferences.edit().putString(key, UUID.randomUUID().toString()).apply();
            }
        }
        listener.OnSupport(true, new IdSupplier() {
            @Override
            public String getOAID() {
                return preferences.getString("oaid", null);
            }

            @Override
            public String getVAID() {
                return preferences.getString("vaid", null);
            }

            @Override
            public String getAAID() {
                return preferences.getString("aaid", null);
            }
        });
        return 0;
    }
}
