/*
 * End-to-end checks of the game shell under Robolectric, from the splash screen through login, the
 * page's pay, submit, login and logout calls, and the back-key exit dialog. Before each test,
 * startGame starts the loopback server from Launch, opens MainActivity and waits until its WebView
 * has been given a URL. The tests then drive the page side through callJavaFunc. They read results
 * from toasts, from log lines under the EvtelixSdk and MiCommplatform tags, from the
 * MiCommplatform singleton and from started intents. Tests share state through GameData's static
 * fields and that singleton, so a test that changes one of them affects what the next test sees.
 */
package com.game.warcraft;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import cn.evtelix.channel.xiaomi.FuseSdkXiaomi;
import cn.evtelix.core.entity.BackLoginInfo;
import cn.evtelix.gamesdk.WelcomeActivity;
import cn.evtelix.gamesdk.base.entity.GameChargeInfo;
import cn.evtelix.gamesdk.base.utils.ClConfigUtils;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.RoleData;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameFlowTest {
    /**
     * Order JSON as the page would pass it to pay; the single %d fills money, and every other
     * field is fixed.
     */
    private static final String ORDER = "{\"money\":%d,\"order_id\":\"cp1\",\"item_id\":\"gem\",\"name\":\"宝石\",\"desc\":\"60宝石\",\"uid\":\"r1\"}";
    /**
     * Role JSON for submit; the first %d is type and the second is the level, which goes in as a
     * quoted string.
     */
    private static final String ROLE = "{\"type\":%d,\"role_id\":\"r1\",\"role_name\":\"阿尔萨斯\",\"level\":\"%d\",\"server_id\":\"s1\",\"server_name\":\"一区\"}";
    private MainActivity main;

    @Before
    public void startGame() throws Exception {
        // The server must be listening before setupActivity, because the login that starts with
        // the activity already calls it.
        Launch.startServer();
        main = Robolectric.setupActivity(MainActivity.class);
        assertTrue(Launch.await(() -> url() != null));
    }

    /**
     * Returns the last URL handed to the WebView, or null while nothing has been loaded yet.
     */
    private String url() {
        return shadowOf(main.webView).getLastLoadedUrl();
    }

    /**
     * Toasts appear only after a server round trip, so this polls through Launch.await rather than
     * checking once.
     */
    private boolean toastIs(String text) throws InterruptedException {
        return Launch.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void splashStartsTheGameActivityAndFinishes() {
        WelcomeActivity welcome = Robolectric.setupActivity(WelcomeActivity.class);
        // Moves the main looper clock on by one second, so that a delayed start posted by the
        // splash screen can run before the started intent is read.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent intent = shadowOf(welcome).getNextStartedActivity();
        assertEquals("com.game.warcraft", intent.getAction());
        // The splash screen starts the activity by action only; resolving that intent through the
        // manifest must name MainActivity.
        assertEquals(MainActivity.class.getName(), welcome.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void gameStartLoadsTheGameWithTheVerifiedLogin() {
        // With the loopback server, a verified user_id is the channel name, an underscore and the
        // uid. So for uid 123 from the xiaomi login, userId would be xiaomi_123.
        assertTrue(GameData.userId.startsWith("xiaomi_"));
        assertEquals(GameData.userId, BackLoginInfo.getInstance().userId);
        assertTrue(ShadowLog.getLogsForTag("EvtelixSdk").stream().anyMatch(
                log -> log.msg.contains("\"user_id\":\"" + GameData.userId + "\"") && log.msg.contains("\"cp_sign\":\"" + GameData.token + "\"")));
        assertTrue(url().startsWith(GameData.gameUrl + "?t="));
        assertTrue(url().endsWith("&uid=" + GameData.userId + "&token=" + GameData.token + "&channel=1&package=com.game.warcraft"));
        // Robolectric's WebView does not load pages or call its client back, so the page-finished
        // callback is fired by hand to reach the code that hides the background image.
        shadowOf(main.webView).getWebViewClient().onPageFinished(main.webView, url());
        assertEquals(View.GONE, main.bgImg.getVisibility());
    }

    @Test
    public void pageLoginLogsInAgain() throws Exception {
        String token = GameData.token;
        main.callJavaFunc("login");
        // Every channel login gets a new session id, so the cp_sign changes and the token cannot
        // stay the same.
        assertTrue(Launch.await(() -> !token.equals(GameData.token)));
        assertTrue(url().contains("&token=" + GameData.token + "&"));
    }

    @Test
    public void pageLogoutClearsTheLoginAndLogsInAgain() throws Exception {
        String token = GameData.token;
        main.callJavaFunc("logout");
        // The userId is cleared as soon as logout runs, before the new login answers.
        assertNull(BackLoginInfo.getInstance().userId);
        assertTrue(Launch.await(() -> !token.equals(GameData.token)));
        // The uid is kept in preferences, so the new login verifies as the same userId while the
        // token changes.
        assertEquals(GameData.userId, BackLoginInfo.getInstance().userId);
        assertTrue(url().contains("&token=" + GameData.token + "&"));
    }

    @Test
    public void pagePayIsSignedOrderedAndPaidByTheChannel() throws Exception {
        main.callJavaFunc("pay", String.format(ORDER, 6));
        assertTrue(toastIs("购买失败"));
        // The order id comes from the server's /order/create, as EV followed by digits, and the
        // money value 6 reaches the channel unchanged.
        assertTrue(ShadowLog.getLogsForTag("MiCommplatform").stream().anyMatch(log -> log.msg.matches("miUniPay cpOrderId=EV\\d+,.*amount=6,.*")));
        // From here on the MiCommplatform singleton reports success for every payment in this run.
        MiCommplatform.getInstance().setPaidForTest(true);
        main.callJavaFunc("pay", String.format(ORDER, 6));
        assertTrue(toastIs("支付成功"));
    }

    @Test
    public void payRules() throws Exception {
        main.callJavaFunc("pay", String.format(ORDER, 0));
        // A money value of 0 is rejected before any channel call, so no miUniPay line may appear
        // in the log.
        assertTrue(toastIs("小米支付金额必须大于等于100"));
        assertTrue(ShadowLog.getLogsForTag("MiCommplatform").stream().noneMatch(log -> log.msg.startsWith("miUniPay")));
        // A changed path no longer matches the server's sign path, so the sign request gets a 404.
        // The next startServer sets signUrl again, so the change does not carry over to later
        // tests.
        GameData.signUrl += "x";
        main.callJavaFunc("pay", String.format(ORDER, 6));
        assertTrue(toastIs("支付失败"));

        GameChargeInfo chargeInfo = new GameChargeInfo();
        chargeInfo.setAmount(600);
        chargeInfo.setOrderId("EV42");
        // The server always answers pay_inside "1", so the pay_inside "0" case is built by hand
        // here. The test expects it to open the server's /pay page in a browser instead of paying
        // through the channel.
        chargeInfo.setPayInside("0");
        new FuseSdkXiaomi().charge(main, chargeInfo);
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(ClConfigUtils.getInstance(main).readProperties("EvtelixGroup", "server_url") + "/pay?order_id=EV42", page.getDataString());
    }

    @Test
    public void pageSubmitHandsTheRoleToTheChannel() {
        // Types 1 to 3 are all passed on; for example, type 2 submits level "12".
        for (int type = 1; type <= 3; type++) {
            main.callJavaFunc("submit", String.format(ROLE, type, 10 + type));
            assertEquals("roleId=r1,roleName=阿尔萨斯,level=" + (10 + type) + ",serverId=s1,serverName=一区",
                    MiCommplatform.getInstance().getRoleData().toString());
        }
    }

    @Test
    public void submitWithoutTypeSubmitsNothing() {
        main.callJavaFunc("submit", String.format(ROLE, 1, 5));
        RoleData submitted = MiCommplatform.getInstance().getRoleData();
        main.callJavaFunc("submit", "{\"role_id\":\"r2\"}");
        main.callJavaFunc("submit", String.format(ROLE, 0, 6));
        // A role with no type, or with type 0, must leave the stored RoleData as the same object.
        assertSame(submitted, MiCommplatform.getInstance().getRoleData());
    }

    @Test
    public void backKeyShowsTheChannelExitDialogAndCancelKeepsTheGame() {
        main.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs whatever the button click posted, so that the dialog state is read after the
        // dismissal.
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());
    }
}
