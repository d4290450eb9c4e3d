/*
 * Hosts the game as a web page in a full-screen WebView and connects it to the login and payment
 * SDK. Startup initialises the SDK, whose init callback starts login; a successful login stores
 * the user id and token in GameData and loads the game URL. The page then calls callJavaFunc
 * through the js2java bridge to log in, log out, submit role data or pay. A pay first fetches a
 * sign from the sign server on a worker thread, then hands the charge to the SDK. Lifecycle events
 * are forwarded to both the SDK and the WebView.
 */
package com.game.warcraft;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import cn.evtelix.gamesdk.EvtelixPlaySdk;
import cn.evtelix.gamesdk.base.entity.GameInitInfo;
import cn.evtelix.gamesdk.base.inter.IGameSdkCallback;
import cn.evtelix.gamesdk.base.utils.Logger;
import cn.evtelix.support.encryption.Md5Utils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity
{
    /// <summary>
    /// 显示游戏的WebView
    /// </summary>
    WebView webView;

    /// <summary>
    /// 加载等待页面背景
    /// </summary>
    ImageView bgImg;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The layout is looked up by name at run time rather than through the generated R class.
        setContentView(getResources().getIdentifier("activity_main", "layout", getPackageName()));

        //隐藏全屏显示
        View decorView = getWindow().getDecorView();
        // These flags hide the status and navigation bars. The sticky immersive flag lets them
        // reappear briefly on a swipe and hide again.
        int uiOption = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOption);

        // Display cutout mode exists only from API 28, so older devices skip it. Short-edges mode
        // lets the page draw into the notch area.
        if (Build.VERSION.SDK_INT >= 28) {
            getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        // The WebView must be set up before initSDK, because a quick login callback calls
        // startGame, which loads a URL into webView.
        initWebView();

        initSDK();
    }

    private void initWebView()
    {
        webView = findViewById(getResources().getIdentifier("webView", "id", getPackageName()));
        bgImg = findViewById(getResources().getIdentifier("bgImg", "id", getPackageName()));

        // Exposes this activity to page scripts as js2java, so only the methods marked
        // @JavascriptInterface below can be called from the page.
        webView.addJavascriptInterface(this, "js2java");

        webView.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The loading background stays visible until the first page finishes loading, then
                // it is removed from the layout.
                bgImg.setVisibility(View.GONE);
            }
        });

        webView.setWebChromeClient(new WebChromeClient()
        {
        });

        WebSettings webSettings = webView.getSettings();
        //支持执行javascript
        webSettings.setJavaScriptEnabled(true);

        //设置默认的缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        //支持缩放
        webSettings.setSupportZoom(true);

        //显示缩放按钮
        webSettings.setBuiltInZoomControls(true);

        //开启DOM storage缓存功能
        webSettings.setDomStorageEnabled(true);
    }

    private void initSDK()
    {
        GameInitInfo initInfo = new GameInitInfo();
        //设置浮标位置
        initInfo.setFloatPosition(4);

        // The SDK reports back through this one callback object. Initialisation, login, relogin,
        // payment and exit results all arrive here, and each result code 0 means success.
        EvtelixPlaySdk.getInstance().init(this, initInfo, new IGameSdkCallback()
        {
            @Override
            public void initOnFinish(int resultCode, String data)
            {
                // Login starts only after a successful init; a failed init leaves the game
                // unloaded with no message.
                if (resultCode == 0)
                {
                    //初始化成功，执行登录
                    EvtelixPlaySdk.getInstance().login(MainActivity.this);
                }
            }

            @Override
            public void loginOnFinish(int resultCode, String data)
            {
                // A failed login shows the SDK's message and does not load the game.
                if (resultCode != 0)
                {
                    Toast.makeText(MainActivity.this, data, Toast.LENGTH_LONG).show();
                    return;
                }
                try
                {

                    JSONObject jo = new JSONObject(data);
                    GameData.userId = jo.getString("user_id");
                    // The value is discarded, but a missing timestamp key throws, and then
                    // startGame is skipped.
                    jo.getString("timestamp");
                    // The login's cp_sign value becomes the token that startGame puts in the game
                    // URL.
                    GameData.token = jo.getString("cp_sign");

                    startGame();


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void reLoginByFloatWindow(int resultCode, String data)
            {
                // A successful relogin from the floating window starts a fresh login; its result
                // arrives again in loginOnFinish, which reloads the game.
                if (resultCode == 0)
                {
                    //重新登录成功
                    EvtelixPlaySdk.getInstance().login(MainActivity.this);
                }
            }

            @Override
            public void payOnFinish(int resultCode, String data)
            {
                // Every payment result, success or failure, is shown as a toast of the SDK's data
                // string; nothing is reported back to the page.
                Toast.makeText(MainActivity.this, data, Toast.LENGTH_LONG).show();
            }

            @Override
            public void exitOnFinish(int resultCode, String data)
            {
                if (resultCode == 0)
                {
                    // finish alone would leave the process alive; System.exit ends it after a
                    // confirmed SDK exit.
                    finish();
                    System.exit(0);
                }
            }
        });
    }

    private void login()
    {
        EvtelixPlaySdk.getInstance().login(this);
    }

    private void logout()
    {
        // Logout is done through the SDK's reLogin rather than a separate logout call.
        EvtelixPlaySdk.getInstance().reLogin(this);
    }

    private void pay()
    {
        EvtelixPlaySdk.getInstance().pay(this, GameData.gameChargeInfo);
    }

    /**
     * Reports the role record to the SDK according to submitType: 1 for role creation, 2 for
     * entering the game and 3 for a level-up. Any other value, including the default 0, sends
     * nothing.
     */
    private void submitRoleInfo()
    {

        if (GameData.submitType == 1)
        {
            EvtelixPlaySdk.getInstance().roleCreate(this, GameData.gameRoleInfo);
        }
        else if (GameData.submitType == 2)
        {
            EvtelixPlaySdk.getInstance().roleLogin(this, GameData.gameRoleInfo);
        }
        else if (GameData.submitType == 3)
        {
            EvtelixPlaySdk.getInstance().roleUpgrade(this, GameData.gameRoleInfo);
        }
    }

    /// <summary>
    /// 拉起游戏
    /// </summary>
    private void startGame() {
        Date d = new Date();


         String sig = GameData.site + GameData.token + GameData.key;

         sig = Md5Utils.encodeByMD5(sig);

        // The t parameter is the current time in milliseconds since the epoch, so each load gets a
        // different URL. The uid and token come from the latest login and are inserted without URL
        // encoding.
        String urlInfo = "?t=" + d.getTime() + "&uid=" + GameData.userId + "&token=" + GameData.token + "&channel=" + GameData.channelId + "&package="+ getPackageName();

        String url = GameData.gameUrl + urlInfo;

        // Only the base URL is logged, not the query string with the token.
        Log.d("startgame", GameData.gameUrl);

        webView.loadUrl(url);
    }


    private void callJsFunc(final String funcName) {
        callJsFunc(funcName, null);
    }

    /**
     * Calls java2js.callJsFunc in the page by loading a javascript: URL, which has to run on the
     * UI thread. The name and parameter are placed inside single quotes without escaping, so a
     * value containing a quote breaks the script. An empty name does nothing, and an empty
     * parameter calls the one-argument form.
     */
    private void callJsFunc(final String funcName, final String funcParam) {
        if (!TextUtils.isEmpty(funcName)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (TextUtils.isEmpty(funcParam)) {
                        webView.loadUrl("javascript:java2js.callJsFunc('" + funcName + "')");
                    } else {
                        webView.loadUrl("javascript:java2js.callJsFunc('" + funcName + "','" + funcParam + "')");
                    }
                }
            });
        }
    }

    /**
     * Called from page scripts with only a function name; it behaves as the two-argument form with
     * a null parameter.
     */
    @JavascriptInterface
    public void callJavaFunc(String funcName) {
        callJavaFunc(funcName, null);
    }

    @JavascriptInterface
    public void callJavaFunc(final String funcName, final String funcParam) {
        // WebView runs bridge calls on its own thread, so the dispatch is moved to the UI thread.
        // Names other than login, logout, pay and submit are ignored.
        if (!TextUtils.isEmpty(funcName)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch (funcName) {
                        case "login":
                            login();
                            break;
                        case "logout":
                            logout();
                            break;
                        case "pay":
                            // Pay does not charge at once; getSign first fetches the sign, then
                            // calls pay.
                            getSign(funcParam);
                            break;
                        case "submit":

                            // The role record must be parsed before submitRoleInfo, which reads
                            // submitType and gameRoleInfo.
                            GameData.setRoleInfo(funcParam);

                            submitRoleInfo();
                            break;
                    }
                }
            });
        }
    }

    /**
     * Posts the order as a JSON body to the sign server on a new thread, because network access is
     * not allowed on the main thread. It reads the whole response as the sign, stores the charge
     * through setPayInfo, and then calls pay on this worker thread. Any exception, including a
     * network, parse or HTTP error, is reported to the SDK as a failed payment with code -1.
     */
    public void getSign(final String params)
    {
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    URL url = new URL(GameData.signUrl);

                    HttpURLConnection req = (HttpURLConnection) url.openConnection();
                    req.setRequestMethod("POST");
                    req.setUseCaches(false);
                    req.setInstanceFollowRedirects(true);
                    // Connecting may take up to 15 seconds and reading up to 60 seconds before the
                    // request fails with an exception.
                    req.setConnectTimeout(15000);
                    req.setReadTimeout(60000);
                    req.setDoOutput(true);

                    req.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    req.connect();
                    //post
                    PrintWriter paramStream = new PrintWriter(req.getOutputStream());

                    //订单信息
                    JSONObject jorderObj = new JSONObject();

                    JSONObject jpayInfo = new JSONObject(params);

                    // This must match the amount rule in setPayInfo. Money 6 gives 600 here, and
                    // the sign server signs this value.
                    jorderObj.put("amount", jpayInfo.has("money") ? (jpayInfo.getInt("money") * 100) : 100);
                    jorderObj.put("callbackInfo","null");
                    jorderObj.put("notifyUrl","null");
                    jorderObj.put("orderId", jpayInfo.has("order_id") ? jpayInfo.getString("order_id") : "");
                    jorderObj.put("productDesc", jpayInfo.has("desc") ? jpayInfo.getString("desc") : "");
                    jorderObj.put("productId", jpayInfo.has("item_id")? jpayInfo.getString("item_id"): "");
                    jorderObj.put("productName", jpayInfo.has("name") ? jpayInfo.getString("name") : "");
                    jorderObj.put("rate", 10);
                    // As in setPayInfo, the page's uid key is sent as the role id. The level, name
                    // and server fields come from the last role submit.
                    jorderObj.put("roleId", jpayInfo.has("uid") ? jpayInfo.getString("uid") : "");
                    jorderObj.put("roleLevel", GameData.gameRoleInfo.getRoleLevel());
                    jorderObj.put("roleName", GameData.gameRoleInfo.getRoleName());
                    jorderObj.put("roleVipLevel", GameData.gameRoleInfo.getVipLevel());
                    jorderObj.put("serverId", GameData.gameRoleInfo.getServerId());
                    jorderObj.put("serverName", GameData.gameRoleInfo.getServerName());
                    jorderObj.put("userId", EvtelixPlaySdk.getInstance().getCurrentUserId());


                    paramStream.print(jorderObj.toString());
                    paramStream.flush();
                    paramStream.close();

                    BufferedReader reader = new BufferedReader(new InputStreamReader(req.getInputStream()));
                    String line;
                    StringBuffer strbuff = new StringBuffer("");
                    // Lines are joined without their line breaks, so a multi-line response becomes
                    // one string.
                    while ((line = reader.readLine()) != null)
                    {
                        line = new String(line.getBytes(), "utf-8");
                        strbuff.append(line);
                    }

                    String strSign = strbuff.toString();

                    //保存充值信息
                    GameData.setPayInfo(params, strSign);

                    // The charge record is complete at this point, because setPayInfo ran just
                    // above with the same parameters and the returned sign.
                    pay();

                    reader.close();
                    req.disconnect();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    EvtelixPlaySdk.getInstance().onPayFinish(-1, "支付失败");
                }
            }
        }).start();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        EvtelixPlaySdk.getInstance().onStart(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // webView is assigned in initWebView during onCreate, so the check only matters if
        // onResume runs without it.
        if (webView != null) {
            webView.onResume();
        }
        EvtelixPlaySdk.getInstance().onResume(this);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        EvtelixPlaySdk.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The WebView is destroyed before the SDK's own cleanup runs.
        if (webView != null) {
            webView.destroy();
        }
        EvtelixPlaySdk.getInstance().onDestroy(this);
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
        EvtelixPlaySdk.getInstance().onReStart(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        EvtelixPlaySdk.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EvtelixPlaySdk.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        EvtelixPlaySdk.getInstance().onNewIntent(this, intent);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
        EvtelixPlaySdk.getInstance().onPause(this);
    }

    @Override
    public void onBackPressed()
    {
        // If the SDK supplies its own exit screen, that screen handles quitting, and its result
        // arrives in exitOnFinish. Otherwise a local dialog is shown, which only finishes the
        // activity and does not call System.exit.
        if (EvtelixPlaySdk.getInstance().hasExitView(this))
        {
            Logger.d("显示sdk带有的退出页面");
            //显示sdk带有的退出页面
            EvtelixPlaySdk.getInstance().showExitView(this);
        }
        else
        {
            Logger.d("显示游戏本身的退出游戏页面");
            //显示游戏本身的退出游戏页面
            new AlertDialog.Builder(this)
                    .setTitle("退出")
                    .setMessage("是否退出游戏？")
                    .setPositiveButton("确定",new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            finish();
                        }
                    }).setNegativeButton("取消", null).show();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // The SDK is told about configuration changes that this activity handles itself without
        // being recreated.
        EvtelixPlaySdk.getInstance().onConfigurationChanged(this, newConfig);
    }
}
