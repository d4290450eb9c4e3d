/*
 * Robolectric unit tests that run the ad loader, the device id helper, the custom input view and
 * the config reader on a simulated Android runtime. Runnables posted to the main looper only run
 * when a test idles it, so checks on callback order come after that call. The shared events list
 * records each callback as text, so one equality check fixes both content and order.
 */
package cn.evtelix;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.evtelix.channel.xiaomi.ad.FuseAdXiaomi;
import cn.evtelix.core.ui.EventEditText;
import cn.evtelix.gamesdk.OaidHelper;
import cn.evtelix.gamesdk.base.entity.ChannelAdInfo;
import cn.evtelix.gamesdk.base.entity.DevicesInfo;
import cn.evtelix.gamesdk.base.entity.GameAdInfo;
import cn.evtelix.gamesdk.base.inter.IAdServerLoadCallback;
import cn.evtelix.gamesdk.base.utils.ClConfigUtils;
import cn.evtelix.support.ResUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SdkPartsTest {
    /**
     * JUnit creates a new instance for each test, so every test gets a fresh application, a
     * created and resumed activity and an empty events list.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final Activity activity = Robolectric.setupActivity(Activity.class);
    private final List<String> events = new ArrayList<>();
    /**
     * Turns each ad callback into a short string in events; reward entries include the channel and
     * type codes so tests can check them.
     */
    private final IAdServerLoadCallback adCallback = new IAdServerLoadCallback() {
        @Override
        public void onAdLoadError(int code, String msg) {
            events.add("error " + code + " " + msg);
        }

        @Override
        public void onAdClick(String positionId, int adChannel, int adType) {
            events.add("click " + positionId);
        }

        @Override
        public void onPlayComplete(String positionId) {
            events.add("complete " + positionId);
        }

        @Override
        public void onAdReward(String positionId, int adChannel, int adType) {
            events.add("reward " + positionId + " " + adChannel + " " + adType);
        }

        @Override
        public void onAdClose(String positionId) {
            events.add("close " + positionId);
        }
    };

    private static GameAdInfo adInfo(String positionId) {
        GameAdInfo info = new GameAdInfo();
        info.setPositionId(positionId);
        return info;
    }

    @Test
    public void rewardVideoLoadsAndPlaysThrough() {
        FuseAdXiaomi ad = new FuseAdXiaomi();
        ad.initApplication(app);
        // initApplication writes a log line under a fixed tag that ends with the configured app
        // name, which shows that the application config was read.
        assertTrue(ShadowLog.getLogsForTag("MiMoNewSdk").get(0).msg.endsWith("appName=warcraft"));
        ad.loadVideo(activity, adInfo("pos1"), null, adCallback);
        // Ad events wait on the main looper, so nothing is recorded until it is idled here.
        shadowOf(getMainLooper()).idle();
        // Without channel ad info the reward reports channel -1, and type 1 is REWARD_VIDEO.
        assertEquals(Arrays.asList("complete pos1", "reward pos1 -1 1", "close pos1"), events);
    }

    @Test
    public void rewardVideoRules() {
        FuseAdXiaomi ad = new FuseAdXiaomi();
        // Loading before initApplication fails straight away with an init error.
        ad.loadVideo(activity, adInfo("pos1"), null, adCallback);
        ad.initApplication(app);
        // An empty position id is rejected with its own error.
        ad.loadVideo(activity, adInfo(""), null, adCallback);
        ChannelAdInfo channelAdInfo = new ChannelAdInfo();
        channelAdInfo.setAdPositionId("chan9");
        GameAdInfo gameAdInfo = adInfo("pos1");
        // The channel position id chan9 replaces the game's pos1 for the whole play, and the
        // reward reports channel 0, the default of ChannelAdInfo.adChannel.
        ad.loadVideo(activity, gameAdInfo, channelAdInfo, adCallback);
        // A second load while the first is pending is rejected as a duplicate; this error is
        // recorded before the first load's events, because those wait on the looper.
        ad.loadVideo(activity, adInfo("pos2"), null, adCallback);
        shadowOf(getMainLooper()).idle();
        assertEquals(Arrays.asList("error -1 init failed:null", "error -1 请填写广告位信息", "error -1 广告加载中请勿重复加载",
                "complete chan9", "reward chan9 0 1", "close chan9"), events);
        // The channel id is written back into the game's GameAdInfo.
        assertEquals("chan9", gameAdInfo.getPositionId());
    }

    @Test
    public void deviceIdsAreAnsweredThenCachedButNotForANullCallback() {
        OaidHelper helper = new OaidHelper();
        // A null callback gets no answer and leaves nothing cached.
        helper.getDeviceIds(app, null);
        assertNull(helper.getDevicesInfo());
        List<DevicesInfo> answers = new ArrayList<>();
        helper.getDeviceIds(app, answers::add);
        // The second call returns the very same DevicesInfo object, which shows that the first
        // result is cached.
        helper.getDeviceIds(app, answers::add);
        assertEquals(2, answers.size());
        assertNotNull(answers.get(0).oaid);
        // Checks that oaid and vaid are distinct values, not one value copied.
        assertNotEquals(answers.get(0).oaid, answers.get(0).vaid);
        assertNotNull(answers.get(0).aaid);
        assertSame(answers.get(0), answers.get(1));
    }

    @Test
    public void eventEditTextPicksItsIconAndForwardsItsEvents() {
        // The tag attribute value 3 selects the icon; the test checks that the left image is built
        // from the account drawable.
        EventEditText view = new EventEditText(activity, Robolectric.buildAttributeSet().addAttribute(android.R.attr.tag, "3").build());
        activity.setContentView(view);
        ImageView left = view.findViewById(ResUtils.getResId(activity, "hl_core_eet_left_img", "id"));
        assertEquals(ResUtils.getResId(activity, "hl_core_button_account", "drawable"), shadowOf(left.getBackground()).getCreatedFromResId());
        view.setEventEditTextListener(new EventEditText.EventEditTextListener() {
            @Override
            public void beforeTextChanged(View v, CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(View v, CharSequence s, int start, int before, int count) {
                // Each entry records whether the view passed to the listener is the inner EditText
                // or the right image, so the view that is forwarded is checked as well.
                events.add("text " + s + (v == view.getEditText()));
            }

            @Override
            public void afterTextChanged(View v, Editable s) {
            }

            @Override
            public void onViewClick(View v) {
                events.add("click " + (v == view.getRightImageView()));
            }

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                events.add("focus " + hasFocus);
            }
        });
        EditText input = view.getEditText();
        input.setText("ab");
        input.requestFocus();
        view.getRightImageView().performClick();
        // setText causes one text change, requestFocus one focus change and performClick one
        // click, in that order.
        assertEquals(Arrays.asList("text abtrue", "focus true", "click true"), events);
        // After filterSpace an appended space is dropped while c is kept, so the text becomes abc.
        view.filterSpace();
        input.append(" ");
        input.append("c");
        assertEquals("abc", input.getText().toString());
    }

    @Test
    public void channelConfigReadsKeysOnlyInTheirGroup() {
        ClConfigUtils config = ClConfigUtils.getInstance(app);
        // channel_class under EvtelixGroup is the value EvtelixPlaySdk uses to load the channel.
        assertEquals("cn.evtelix.channel.xiaomi.FuseSdkXiaomi", config.readProperties("EvtelixGroup", "channel_class"));
        assertNull(config.readProperties("XiaomiGroup", "xiaomi_secret"));
        // Lookups join group and key, so a key stored under another group is not found here.
        assertNull(config.readProperties("EvtelixGroup", "xiaomi_appId"));
    }
}
