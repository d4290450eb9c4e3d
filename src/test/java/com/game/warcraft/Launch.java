/*
 * Holds the test helpers that the other tests share, plus one runnable test. startServer binds the
 * loopback server to the port of the configured SDK URL and repoints GameData.signUrl at it. await
 * pumps the main looper while polling a condition. The start test replays the splash-to-game path
 * by hand and prints each step. startServer has to run before any activity that logs in is
 * created.
 */
package com.game.warcraft;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import cn.evtelix.gamesdk.WelcomeActivity;
import cn.evtelix.gamesdk.base.utils.ClConfigUtils;

import java.net.URI;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import stubserver.StubServer;

/**
 * The start: `mvn test -Dtest=Launch` opens the app under Robolectric against the stand-in server
 * and prints the URL the WebView is given.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    /** Starts the stand-in server on the port of the configured SDK server URL and points the sign URL at it. */
    public static void startServer() throws Exception {
        String base = ClConfigUtils.getInstance(RuntimeEnvironment.getApplication()).readProperties("EvtelixGroup", "server_url");
        // Passing GameData.key means the server's sign, MD5 of the request body plus the key, is
        // built with the same key the app holds.
        StubServer.start(URI.create(base).getPort(), GameData.key);
        GameData.signUrl = base + StubServer.SIGN_PATH;
    }

    /** Runs the main looper until the condition holds, for 10 seconds at most. */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            // The looper is idled before each check, so work posted from answers on other threads
            // gets a chance to run. The loop gives 500 rounds of 20 ms each.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    @Test
    public void start() throws Exception {
        // Log lines written before the stream was set are printed first; from then on every new
        // line goes straight to System.out.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println(item.tag + ": " + item.msg);
        }
        ShadowLog.stream = System.out;
        startServer();
        WelcomeActivity welcome = Robolectric.setupActivity(WelcomeActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent intent = shadowOf(welcome).getNextStartedActivity();
        System.out.println("Splash started " + intent.getAction() + " -> "
                + welcome.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        // MainActivity is built with the splash screen's own intent, so it starts just as it would
        // after the splash.
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        boolean loaded = await(() -> shadowOf(main.webView).getLastLoadedUrl() != null);
        System.out.println(loaded ? "WebView loads " + shadowOf(main.webView).getLastLoadedUrl() : "WebView got no URL");
    }
}
