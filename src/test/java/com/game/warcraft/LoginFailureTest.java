/*
 * Runs the app with a plain Application, so MiCommplatform.Init never runs and miLogin answers
 * -102 at once. The test checks three paths in order: the automatic login fails, a login the
 * server refuses is rejected, and a later login through EvtelixPlaySdk hands -102 to the game's
 * callback. In all three cases the WebView must stay empty and no userId may be set.
 */
package com.game.warcraft;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import cn.evtelix.core.entity.BackLoginInfo;
import cn.evtelix.gamesdk.EvtelixPlaySdk;
import cn.evtelix.gamesdk.base.entity.GameInitInfo;
import cn.evtelix.gamesdk.base.inter.IGameSdkCallback;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Without the SDK's application the platform SDK is never initialised, so its login fails. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginFailureTest {

    @Test
    public void failedOrRefusedLoginNeverLoadsTheGame() throws Exception {
        Launch.startServer();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        assertTrue(Launch.await(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast())));

        // This login carries no session, so the server's verify returns null and it answers 403
        // with the text the test then looks for in the EvtelixSdk log.
        EvtelixPlaySdk.getInstance().onLoginSuccess(new JSONObject().put("uid", "1"), "{}", null);
        assertTrue(Launch.await(() -> ShadowLog.getLogsForTag("EvtelixSdk").stream().anyMatch(log -> log.msg.contains("登录验证失败"))));
        // One more idle, so that anything still posted after the refusal has run before the
        // WebView and login state are checked.
        shadowOf(getMainLooper()).idle();
        assertNull(shadowOf(main.webView).getLastLoadedUrl());
        assertNull(BackLoginInfo.getInstance().userId);

        List<String> results = new CopyOnWriteArrayList<>();
        // A proxy stands in for every IGameSdkCallback method and records the method name with its
        // first argument. For example, a failed login shows up as "loginOnFinish -102".
        EvtelixPlaySdk.getInstance().init(main, new GameInitInfo(), (IGameSdkCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {IGameSdkCallback.class}, (proxy, method, args) -> results.add(method.getName() + " " + args[0]) ? null : null));
        EvtelixPlaySdk.getInstance().login(main);
        assertTrue(Launch.await(() -> results.contains("loginOnFinish -102")));
    }
}
