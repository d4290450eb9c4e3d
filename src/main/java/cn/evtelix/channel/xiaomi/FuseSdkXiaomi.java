/*
 * Connects the game's channel interfaces (login, payment, role reporting, exit and welcome
 * screens) to the Xiaomi game-center SDK. The SDK itself is set up in initSdk, reached through
 * initApplication; init only stores the activity and callback and reports success straight away.
 * Login goes through miLogin with this object as listener, and finishLoginProcess turns the result
 * into a JSON object for the stored ImplCallback. A charge goes either to miUniPay or to the core
 * SDK's pay, chosen by its payInside flag, and role events submit RoleData. Nearly every entry
 * point overwrites mActivity, so later SDK calls use the most recently passed activity.
 */
package cn.evtelix.channel.xiaomi;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import cn.evtelix.core.EvtelixCoreSdk;
import cn.evtelix.core.entity.BackLoginInfo;
import cn.evtelix.core.impl.EvtelixSdkImplCallback;
import cn.evtelix.gamesdk.base.entity.GameChargeInfo;
import cn.evtelix.gamesdk.base.entity.GameInitInfo;
import cn.evtelix.gamesdk.base.entity.GameRoleInfo;
import cn.evtelix.gamesdk.base.inter.IActivityCycle;
import cn.evtelix.gamesdk.base.inter.IApplication;
import cn.evtelix.gamesdk.base.inter.IFuse;
import cn.evtelix.gamesdk.base.inter.IOrder;
import cn.evtelix.gamesdk.base.inter.IRequestCallback;
import cn.evtelix.gamesdk.base.inter.IRole;
import cn.evtelix.gamesdk.base.inter.ISetting;
import cn.evtelix.gamesdk.base.inter.ISplash;
import cn.evtelix.gamesdk.base.inter.IWelcome;
import cn.evtelix.gamesdk.base.inter.ImplCallback;
import cn.evtelix.gamesdk.base.utils.ClConfigUtils;
import cn.evtelix.gamesdk.base.utils.Logger;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.RoleData;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FuseSdkXiaomi implements IFuse, IRole, IOrder,
        IActivityCycle, ISplash, IApplication, OnLoginProcessListener, ISetting {

    private static final String CHANNEL_NAME = "xiaomi";//渠道名称
    private static final String CHANNEL_VERSION = "20210417";//渠道版本

    private static String TAG = FuseSdkXiaomi.class.getSimpleName();
    /**
     * Most recent activity handed to any entry point; charge, uploadRoleInfo and the
     * already-logged-in toast use it rather than a parameter.
     */
    private Activity mActivity;
    /**
     * Set only by init; every login, relogin and pay result in this class is reported through it,
     * so init must run before those calls.
     */
    private ImplCallback mImplCallback;
    /**
     * Kept from the last successful login; the posted runnable in finishLoginProcess reads this
     * field, not the listener argument.
     */
    private MiAccountInfo accountInfo;
    private String session;
    private boolean hasInit;

    public FuseSdkXiaomi() {
    }


    @Override
    public void init(final Activity activity, GameInitInfo initInfo, final ImplCallback implCallback) {
        mActivity = activity;
        mImplCallback = implCallback;
        Logger.e("init xiaomi :"+activity.getClass().getName());
        // Reports success synchronously without touching the Xiaomi SDK, whose setup already ran
        // from initApplication.
        implCallback.onInitFinish(0, "初始化成功");
    }

    @Override
    public void login(Activity activity) {
        mActivity = activity;
        // Passes this object as the login listener, so the outcome arrives in finishLoginProcess.
        MiCommplatform.getInstance().miLogin(activity, this);
    }

    @Override
    public void reLogin(Activity activity) {
        mActivity = activity;
        // The game is told to log in again only from the core SDK's logout callback, so the notice
        // follows the logout rather than this call.
        EvtelixSdkImplCallback.logout(activity, new EvtelixSdkImplCallback.LogoutCallBack() {
            @Override
            public void onLogout() {
                Logger.e("重登");
                mImplCallback.onReLoginByFloatWindow(0, "重登");
            }
        });
    }

    @Override
    public void charge(Activity activity, GameChargeInfo chargeInfo) {
        mActivity = activity;
        // Amounts below 100 fail with -1 before any SDK call; for example, 99 is rejected here.
        if (chargeInfo.getAmount() < 100) {
            mImplCallback.onPayFinish(-1, "小米支付金额必须大于等于100");
        } else {
            // Only the value "1" selects Xiaomi payment; any other value goes to the core SDK's
            // own pay flow.
            if (chargeInfo.getPayInside().equals("1")) {
                final MiBuyInfo miBuyInfo = new MiBuyInfo();
                miBuyInfo.setCpOrderId(chargeInfo.getOrderId());
                // The order id fills both the order field and the user-info field, so both carry
                // the same value.
                miBuyInfo.setCpUserInfo(chargeInfo.getOrderId());
                // Integer division drops any remainder: 600 becomes 6, and 650 also becomes 6.
                miBuyInfo.setAmount(chargeInfo.getAmount() / 100);
                Bundle mBundle = new Bundle();
                mBundle.putString("balance", "");// 可用余额
                mBundle.putString("vip", chargeInfo.getRoleVipLevel());// VIP等级
                mBundle.putString("lv", chargeInfo.getRoleLevel());  // 角色等级
                mBundle.putString("roleId", chargeInfo.getRoleId());  // 角色ID
                mBundle.putString("roleName", chargeInfo.getRoleName());  // 角色名
                mBundle.putString("serverName", chargeInfo.getServerName());  // 所在服务器
                miBuyInfo.setExtraInfo(mBundle);
                MiCommplatform.getInstance().miUniPay(mActivity, miBuyInfo,
                        new OnPayProcessListener() {
                            public void finishPayProcess(int code) {
                                // SDK result codes are collapsed to 0 for success or -1 with a
                                // message; codes not listed fall to the default branch.
                                switch (code) {
                                    case 0://购买成功
                                        mImplCallback.onPayFinish(0, "支付成功");
                                        break;
                                    case -18006://交易进行中
                                        mImplCallback.onPayFinish(-1, "操作正在进行");
                                        break;
                                    case -18004://用户取消购买
                                        mImplCallback.onPayFinish(-1, "取消购买");
                                        break;
                                    case -18003://购买失败
                                        mImplCallback.onPayFinish(-1, "购买失败");
                                        break;
                                    default://购买异常
                                        mImplCallback.onPayFinish(-1, "其他交易异常");
                                        break;
                                }
                            }
                        });
            } else {
                // This branch reports nothing through mImplCallback; any result comes from the
                // core SDK.
                EvtelixCoreSdk.getInstance().pay(mActivity, chargeInfo);
            }
        }
    }

    @Override
    public boolean hasExitView(Activity activity) {
        mActivity = activity;
        // Always true, so showExitView is the exit path for every activity.
        return true;
    }

    @Override
    public void showExitView(Activity activity) {
        mActivity = activity;
        MiCommplatform.getInstance().miAppExit(activity, new OnExitListner() {
            @Override
            public void onExit(int code) {
                Log.e("errorCode===", code + "");
                // 10001: 用户确认退出
                if (code == 10001) {
                    // Ends the whole process on confirmation; any other code leaves the app
                    // running and reports nothing.
                    System.exit(0);
                }
            }
        });
    }

    @Override
    public void onDestroy(Activity activity) {
        mActivity = activity;
    }

    @Override
    public String getUserId() {
        // The user id comes from the core SDK's login singleton, not from the Xiaomi account info
        // stored at login.
        return BackLoginInfo.getInstance().userId;
    }

    @Override
    public String getChannelName() {
        return CHANNEL_NAME;
    }

    @Override
    public String getChannelVersion() {
        return CHANNEL_VERSION;
    }

    @Override
    public void roleCreate(Activity activity, GameRoleInfo roleInfo) {
        mActivity = activity;
        // Role creation, login and upgrade all send the same RoleData through uploadRoleInfo.
        uploadRoleInfo(roleInfo);
    }

    @Override
    public void roleLogin(Activity activity, GameRoleInfo roleInfo) {
        mActivity = activity;
        uploadRoleInfo(roleInfo);
    }

    @Override
    public void roleUpgrade(Activity activity, GameRoleInfo roleInfo) {
        mActivity = activity;
        uploadRoleInfo(roleInfo);
    }

    @Override
    public void getOrderId(Activity activity, GameChargeInfo gameChargeInfo, IRequestCallback iRequestCallback) {
        mActivity = activity;
    }

    @Override
    public boolean isResumeLogin() {
        return false;
    }

    @Override
    public void onStart(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onResume(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onReStart(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onPause(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onStop(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        mActivity = activity;
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        mActivity = activity;
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration configuration) {
        mActivity = activity;
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        mActivity = activity;
    }

    @Override
    public void initWelcomeActivity(Activity activity, final IWelcome iWelcome) {

        // No image is supplied, only the channel name.
        iWelcome.onLoadImage(null, getChannelName());

        // With zero delay the success call still runs in a later main-looper message, after this
        // method has returned.
        new Handler(Looper.getMainLooper()).postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        iWelcome.onSuccess("加载完成");
                    }
                }, 0);
    }

    @Override
    public void initApplication(Application application) {
        // Xiaomi SDK setup happens at application start, before any activity calls init or login.
        initSdk(application);
    }

    @Override
    public void attachBaseContext(Application application, Context context) {

    }


    @Override
    public void setChannelNotifyUrl(String notifyUrl) {

    }

    public void initSdk(Application application) {
        Logger.i(TAG + " initSdk");
        MiAppInfo appInfo = new MiAppInfo();
        // The app id and key come from the "XiaomiGroup" section of the channel properties.
        appInfo.setAppId(ClConfigUtils.getInstance(application).readProperties("XiaomiGroup",
                "xiaomi_appId"));//设置appId
        appInfo.setAppKey(ClConfigUtils.getInstance(application).readProperties("XiaomiGroup",
                "xiaomi_appKey"));//设置appKey
        GsonBuilder builder = new GsonBuilder();
        Gson gson = builder.create();
        Logger.i(gson.toJson(appInfo.toString()));
        // Both callbacks only log, and no field records that setup finished, so nothing here waits
        // for it before login or pay.
        MiCommplatform.Init(application, appInfo, new OnInitProcessListener() {
            @Override
            public void finishInitProcess(List<String> arg0, int arg1) {
                Log.i(TAG, "finishInitProcess");
            }

            @Override
            public void onMiSplashEnd() {
                Log.i(TAG, "onMiSplashEnd");
            }
        });
    }


    @Override
    public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
        // Code 0 is success; the account and its session id are kept before the result is posted.
        if (code == 0) {
            this.accountInfo = accountInfo;
            this.session = accountInfo.getSessionId();
            // Posting to the main looper delivers the success callback on the UI thread; the game
            // receives {"uid":…,"session":…} both as an object and as a string.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("uid", FuseSdkXiaomi.this.accountInfo.getUid());
                        jsonObject.put("session", FuseSdkXiaomi.this.accountInfo.getSessionId());
                        mImplCallback.onLoginSuccess(jsonObject, jsonObject.toString(), null);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

        } else if (-18006 == code) {
            // The already-logged-in code only shows a toast, so the game gets neither a success
            // nor a failure callback.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mActivity, "已登录,请不要重复登录", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // Any other code is passed unchanged to onLoginFailed, on the thread that delivered
            // the result rather than through the main looper.
            mImplCallback.onLoginFailed(code, "登录失败");
        }
    }

    /**
     * 用户同意协议后, 代传用户同意给小米SDK。
     **/
    @Override
    public void onUserAgreedAgreement(Activity activity) {
        // Consent is forwarded only when an earlier call has stored an activity; the activity
        // given here is the one passed to the SDK.
        if (mActivity != null)
            MiCommplatform.getInstance().onUserAgreed(activity);
    }


    @Override
    public void setPrePayOrderInfo(GameChargeInfo chargeInfo) {
    }


    /**
     * Copies five role fields into RoleData and submits them with mActivity, which each role
     * method sets just before calling this.
     */
    public void uploadRoleInfo(GameRoleInfo roleInfo) {
        RoleData data = new RoleData();
        data.setLevel(roleInfo.getRoleLevel());
        data.setRoleId(roleInfo.getRoleId());
        data.setRoleName(roleInfo.getRoleName());
        data.setServerId(roleInfo.getServerId());
        data.setServerName(roleInfo.getServerName());
        MiCommplatform.getInstance().submitRoleData(mActivity, data);
    }

}
