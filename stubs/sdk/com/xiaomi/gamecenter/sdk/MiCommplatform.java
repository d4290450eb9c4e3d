package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Stand-in for the Xiaomi game center SDK (the platform's sign-in, payment and exit dialog), which
 * is not rebuilt here. Login gives this device's account (uid made once, a new session each
 * login) once Init has run; payment answers unpaid unless a test has called setPaidForTest;
 * the exit dialog is a plain AlertDialog.
 */
public class MiCommplatform {
    private static final String TAG = "MiCommplatform";
    private static final MiCommplatform instance = new MiCommplatform();
    private static MiAppInfo appInfo;
    private boolean paidForTest;
    private RoleData roleData;

    public static MiCommplatform getInstance() {
        return instance;
    }

    public static void Init(Context context, MiAppInfo info, OnInitProcessListener listener) {
        Log.i(TAG, "Init " + info);
        appInfo = info;
        listener.finishInitProcess(new ArrayList<String>(), 0);
    }

    /**
     * No sign-in screen appears in this stub, unlike the real SDK; once Init has run it answers at
     * once on the calling thread.
     */
    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        if (appInfo == null) {
            Log.e(TAG, "miLogin before Init");
            listener.finishLoginProcess(-102, null);
            return;
        }
        SharedPreferences preferences = activity.getSharedPreferences("mi_account", Context.MODE_PRIVATE);
        String uid = preferences.getString("uid", null);
        if (uid == null) {
            uid = String.valueOf(Math.abs(UUID.randomUUID().getMostSignificantBits() % 10000000000L));
            preferences.edit().putString("uid", uid).apply();
        }
        listener.finishLoginProcess(0, new MiAccountInfo(uid, UUID.randomUUID().toString()));
    }

    /** Only a test calls this: from then on payments succeed. */
    public void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    /**
     * No payment screen appears in this stub, unlike the real SDK; the buy info is only logged and
     * the code depends on setPaidForTest alone.
     */
    public void miUniPay(Activity activity, MiBuyInfo buyInfo, final OnPayProcessListener listener) {
        Log.i(TAG, "miUniPay " + buyInfo);
        final int code = paidForTest ? 0 : -18003;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.finishPayProcess(code);
            }
        });
    }

    public void miAppExit(Activity activity, final OnExitListner listener) {
        new AlertDialog.Builder(activity)
                .setMessage("确定退出游戏？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onExit(10001);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onExit(10002);
                    }
                }).show();
    }

    public void submitRoleData(Activity activity, RoleData data) {
        Log.i(TAG, "submitRoleData " + data);
        roleData = data;
    }

    public RoleData getRoleData() {
        return roleData;
    }

    public void onUserAgreed(Activity activity) {
        Log.i(TAG, "onUserAgreed");
    }
}
