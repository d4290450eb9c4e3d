/*
 * Sends every game call to a channel object created by reflection from the channel_class config
 * key, and passes the channel's results back to the game. The channel is loaded on the first call
 * that needs it, normally attachBaseContext from the application, and serverUrl is read at the
 * same moment, so server requests depend on that load having happened. Login and payment each add
 * a round trip to the SDK server: channel logins are verified at /user/verify before the game
 * hears of them, and payments are created at /order/create before the channel charges. init must
 * run before any result arrives, because it stores the game callback that every result path uses.
 */
package cn.evtelix.gamesdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import cn.evtelix.core.entity.BackLoginInfo;
import cn.evtelix.gamesdk.base.entity.GameChargeInfo;
import cn.evtelix.gamesdk.base.entity.GameInitInfo;
import cn.evtelix.gamesdk.base.entity.GameRoleInfo;
import cn.evtelix.gamesdk.base.inter.IActivityCycle;
import cn.evtelix.gamesdk.base.inter.IApplication;
import cn.evtelix.gamesdk.base.inter.IFuse;
import cn.evtelix.gamesdk.base.inter.IGameSdkCallback;
import cn.evtelix.gamesdk.base.inter.IOrder;
import cn.evtelix.gamesdk.base.inter.IRequestCallback;
import cn.evtelix.gamesdk.base.inter.IRole;
import cn.evtelix.gamesdk.base.inter.ISplash;
import cn.evtelix.gamesdk.base.inter.IWelcome;
import cn.evtelix.gamesdk.base.inter.ImplCallback;
import cn.evtelix.gamesdk.base.utils.ClConfigUtils;
import cn.evtelix.gamesdk.base.utils.Logger;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 融合层: 按配置反射加载渠道，把游戏的每个调用交给渠道；渠道的结果经SDK服务器验证后在主线程交给游戏
 */
public class EvtelixPlaySdk implements ImplCallback {
    /**
     * Created on first use under the class lock in getInstance, so there is one per process.
     */
    private static EvtelixPlaySdk instance;
    /**
     * Built from channel_class and cast to whichever interface a call needs (IFuse,
     * IActivityCycle, IRole, IOrder, ISplash), so a call for an interface the channel does not
     * implement throws ClassCastException; only IApplication is checked with instanceof first.
     */
    private Object channel;
    /**
     * Base address for request; set together with channel, so it stays null until channel() has
     * run once.
     */
    private String serverUrl;
    /**
     * Game callback stored by init; every result path, including server failures, calls it.
     */
    private IGameSdkCallback gameSdkCallback;

    public static synchronized EvtelixPlaySdk getInstance() {
        if (instance == null) {
            instance = new EvtelixPlaySdk();
        }
        return instance;
    }

    /**
     * Loads the channel once, under the instance lock so two threads cannot create two channels. A
     * missing channel_class key gives a null name and an unknown one an unknown class; both make
     * Class.forName fail and are rethrown as IllegalStateException at the first SDK call. The
     * class needs a public no-argument constructor for newInstance.
     */
    private synchronized Object channel(Context context) {
        if (channel == null) {
            ClConfigUtils config = ClConfigUtils.getInstance(context);
            serverUrl = config.readProperties("EvtelixGroup", "server_url");
            String className = config.readProperties("EvtelixGroup", "channel_class");
            Logger.i("加载渠道 " + className);
            try {
                channel = Class.forName(className).newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("渠道加载失败:" + className, e);
            }
        }
        return channel;
    }

    /**
     * Load-or-get followed by a cast; the context is only used on the first load, to read the
     * config.
     */
    private IFuse fuse(Context context) {
        return (IFuse) channel(context);
    }

    private IActivityCycle cycle(Activity activity) {
        return (IActivityCycle) channel(activity);
    }

    private IRole role(Activity activity) {
        return (IRole) channel(activity);
    }

    /**
     * Loads the channel even when it has no application hooks, which makes the first load happen
     * at process start; only IApplication channels receive the call.
     */
    public void attachBaseContext(Application application, Context context) {
        if (channel(context) instanceof IApplication) {
            ((IApplication) channel).attachBaseContext(application, context);
        }
    }

    public void initApplication(Application application) {
        if (channel(application) instanceof IApplication) {
            ((IApplication) channel).initApplication(application);
        }
    }

    public void initWelcomeActivity(Activity activity, IWelcome iWelcome) {
        ((ISplash) channel(activity)).initWelcomeActivity(activity, iWelcome);
    }

    /**
     * Stores the game callback before starting channel init, because the channel may report
     * through onInitFinish as soon as init is called; the channel is given this object, not the
     * game's callback, so every result passes through here.
     */
    public void init(Activity activity, GameInitInfo initInfo, IGameSdkCallback callback) {
        gameSdkCallback = callback;
        fuse(activity).init(activity, initInfo, this);
    }

    public void login(Activity activity) {
        fuse(activity).login(activity);
    }

    public void reLogin(Activity activity) {
        fuse(activity).reLogin(activity);
    }

    /**
     * Reads the field without loading the channel, so it relies on an earlier call having loaded
     * it.
     */
    public String getCurrentUserId() {
        return ((IFuse) channel).getUserId();
    }

    public boolean hasExitView(Activity activity) {
        return fuse(activity).hasExitView(activity);
    }

    public void showExitView(Activity activity) {
        fuse(activity).showExitView(activity);
    }

    public void roleCreate(Activity activity, GameRoleInfo roleInfo) {
        role(activity).roleCreate(activity, roleInfo);
    }

    public void roleLogin(Activity activity, GameRoleInfo roleInfo) {
        role(activity).roleLogin(activity, roleInfo);
    }

    public void roleUpgrade(Activity activity, GameRoleInfo roleInfo) {
        role(activity).roleUpgrade(activity, roleInfo);
    }

    /**
     * 先在SDK服务器下单，得到订单号和支付方式后由渠道支付
     */
    public void pay(final Activity activity, final GameChargeInfo chargeInfo) {
        // The whole GameChargeInfo is the order body, with null fields left out by Gson's default
        // settings.
        request("/order/create", new Gson().toJson(chargeInfo), new IRequestCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                // optString returns an empty string instead of throwing when a key is missing, so
                // a reply without order_id still reaches the channel, with an empty id.
                chargeInfo.setOrderId(result.optString("order_id"));
                chargeInfo.setPayInside(result.optString("pay_inside"));
                // The same chargeInfo, now carrying the server's order id and pay_inside, is first
                // stored on the channel and then charged; the channel reports the outcome through
                // onPayFinish.
                IOrder order = (IOrder) channel(activity);
                order.setPrePayOrderInfo(chargeInfo);
                order.charge(activity, chargeInfo);
            }

            @Override
            public void onFailure(String msg) {
                // request already delivers this on the main thread, so no post is needed.
                gameSdkCallback.payOnFinish(-1, msg);
            }
        });
    }

    public void onStart(Activity activity) {
        cycle(activity).onStart(activity);
    }

    public void onResume(Activity activity) {
        cycle(activity).onResume(activity);
    }

    public void onReStart(Activity activity) {
        cycle(activity).onReStart(activity);
    }

    public void onPause(Activity activity) {
        cycle(activity).onPause(activity);
    }

    public void onStop(Activity activity) {
        cycle(activity).onStop(activity);
    }

    public void onDestroy(Activity activity) {
        cycle(activity).onDestroy(activity);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        cycle(activity).onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        cycle(activity).onNewIntent(activity, intent);
    }

    public void onConfigurationChanged(Activity activity, Configuration configuration) {
        cycle(activity).onConfigurationChanged(activity, configuration);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        cycle(activity).onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    /**
     * Channels may call back on any thread; this and the other channel results are posted to the
     * main thread before they reach the game.
     */
    @Override
    public void onInitFinish(final int code, final String msg) {
        post(new Runnable() {
            @Override
            public void run() {
                gameSdkCallback.initOnFinish(code, msg);
            }
        });
    }

    /**
     * 渠道登录成功后到SDK服务器验证，验证结果交给游戏
     */
    @Override
    public void onLoginSuccess(JSONObject loginInfo, String data, String extra) {
        // Tags the channel's login data with the channel name under the key channel; a failed put
        // is only logged, and the request is still sent without it.
        try {
            loginInfo.put("channel", ((IFuse) channel).getChannelName());
        } catch (JSONException e) {
            Logger.e(e.getMessage());
        }
        // The game hears of the login only after the server answers; an HTTP error, a network
        // error or a reply that is not JSON becomes loginOnFinish(-1, message).
        request("/user/verify", loginInfo.toString(), new IRequestCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                // Stores the server's user_id as the shared login state that logout later clears;
                // the game receives the whole reply JSON as its data string, with code 0.
                BackLoginInfo.getInstance().userId = result.optString("user_id");
                gameSdkCallback.loginOnFinish(0, result.toString());
            }

            @Override
            public void onFailure(String msg) {
                gameSdkCallback.loginOnFinish(-1, msg);
            }
        });
    }

    @Override
    public void onLoginFailed(final int code, final String msg) {
        post(new Runnable() {
            @Override
            public void run() {
                gameSdkCallback.loginOnFinish(code, msg);
            }
        });
    }

    @Override
    public void onReLoginByFloatWindow(final int code, final String msg) {
        post(new Runnable() {
            @Override
            public void run() {
                gameSdkCallback.reLoginByFloatWindow(code, msg);
            }
        });
    }

    @Override
    public void onPayFinish(final int code, final String msg) {
        post(new Runnable() {
            @Override
            public void run() {
                gameSdkCallback.payOnFinish(code, msg);
            }
        });
    }

    /**
     * Queues the runnable on the main looper, so it runs after the current main-thread message
     * even when the caller is already on the main thread.
     */
    private void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * 在子线程POST到SDK服务器，结果在主线程回调
     */
    private void request(final String path, final String body, final IRequestCallback callback) {
        // Each request gets its own new thread; nothing limits how many run at once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result;
                boolean success = false;
                try {
                    HttpURLConnection req = (HttpURLConnection) new URL(serverUrl + path).openConnection();
                    req.setRequestMethod("POST");
                    // Connecting gives up after 15 s and each read after 60 s without data; either
                    // timeout ends in the catch below.
                    req.setConnectTimeout(15000);
                    req.setReadTimeout(60000);
                    req.setDoOutput(true);
                    req.setRequestProperty("Content-Type", "application/json");
                    OutputStream out = req.getOutputStream();
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                    out.close();
                    // Only status 200 counts as success; any other status, such as 201 or 404,
                    // reads the error stream, and its body goes to onFailure.
                    success = req.getResponseCode() == HttpURLConnection.HTTP_OK;
                    // getErrorStream can return null when the server sent no body; the read then
                    // throws, and the catch supplies the message.
                    InputStream in = success ? req.getInputStream() : req.getErrorStream();
                    result = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                    in.close();
                    req.disconnect();
                } catch (Exception e) {
                    // If the exception comes after success was set to true, success stays true,
                    // but this message fails JSON parsing below and still ends in onFailure.
                    result = "请求失败:" + e.getMessage();
                }
                Logger.d(path + " -> " + result);
                // Copied into finals for the inner runnable, because result and success are
                // assigned more than once above.
                final boolean ok = success;
                final String answer = result;
                post(new Runnable() {
                    @Override
                    public void run() {
                        // A 200 reply whose body is not a JSON object is passed to onFailure as
                        // the raw body, so onSuccess only ever receives a parsed object.
                        try {
                            if (ok) {
                                callback.onSuccess(new JSONObject(answer));
                            } else {
                                callback.onFailure(answer);
                            }
                        } catch (JSONException e) {
                            callback.onFailure(answer);
                        }
                    }
                });
            }
        }).start();
    }
}
