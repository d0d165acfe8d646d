/*
 * Drives Wi-Fi on and off through the app's screen and through WifiHelper, with ShadowRadio
 * answering as the WifiManager. State changes arrive as broadcasts on the main looper, so each
 * test waits or idles before checking views or the radio's state. The first test uses the toolbar
 * switch and the off screen's Enable button. The second pauses the activity while the radio is
 * held in ENABLING. The third calls WifiHelper directly, on an application with no activity.
 */
package com.sydelia.wifix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sydelia.wifix.master.R;
import com.sydelia.wifix.stubs.AppHost;
import com.sydelia.wifix.stubs.ShadowRadio;
import com.sydelia.wifix.ui.activity.WifiXEntryActivity;
import com.sydelia.wifix.util.WifiHelper;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Wi-Fi on and off: Wi-Fi off by the toolbar switch, back on by the off screen's Enable button. */
public class WifiSwitchTest extends AppTestBase {

    @Test
    public void switchOffShowsTheOffScreenAndEnableBringsTheListBack() throws Exception {
        WifiXEntryActivity a = launch();
        // Keeps the rows shown before the switch, so the end of the test can check that turning
        // Wi-Fi off and on again restores the same list.
        List<String> listed = rows();
        WifiManager wifi = (WifiManager) a.getSystemService(Context.WIFI_SERVICE);
        View wifiSwitch = a.findViewById(R.id.toolbar_menu);
        View on = a.findViewById(R.id.display_when_wifi_on);
        View off = a.findViewById(R.id.display_when_wifi_off);
        View notConnectedHeader = a.findViewById(R.id.view_header_not_connected);
        Button enable = (Button) a.findViewById(R.id.btn_wifi_enable);
        TextView tips = (TextView) a.findViewById(R.id.tips_wifi_disabled);
        // getCreatedFromResId names the drawable resource the switch background was loaded from,
        // which is how on and off are told apart here.
        assertEquals(R.drawable.wifi_switch_on, shadowOf(wifiSwitch.getBackground()).getCreatedFromResId());

        wifiSwitch.performClick();
        // The radio reaches DISABLING at once and DISABLED on a later main-looper turn, each with
        // a broadcast, so the screen's change is awaited rather than checked straight away.
        waitFor(() -> off.getVisibility() == View.VISIBLE);
        assertEquals(WifiManager.WIFI_STATE_DISABLED, wifi.getWifiState());
        assertEquals(View.INVISIBLE, on.getVisibility());
        assertEquals(View.GONE, notConnectedHeader.getVisibility());
        assertEquals(R.drawable.wifi_switch_off, shadowOf(wifiSwitch.getBackground()).getCreatedFromResId());
        // The Enable button and the tip text are checked only after 1500 ms of idle time, so they
        // may be shown or filled in later than the off view.
        idleFor(1500);
        assertEquals(View.VISIBLE, enable.getVisibility());
        assertEquals(a.getString(R.string.text_enable), enable.getText().toString());
        assertEquals(a.getString(R.string.text_wifi_disabled), tips.getText().toString());

        enable.performClick();
        waitFor(() -> on.getVisibility() == View.VISIBLE);
        assertEquals(WifiManager.WIFI_STATE_ENABLED, wifi.getWifiState());
        assertEquals(View.INVISIBLE, off.getVisibility());
        assertEquals(R.drawable.wifi_switch_on, shadowOf(wifiSwitch.getBackground()).getCreatedFromResId());
        // The not-connected header is awaited on its own, as it need not be visible at the moment
        // the on view is.
        waitFor(() -> notConnectedHeader.getVisibility() == View.VISIBLE);
        assertEquals(listed, rows());
    }

    /** Wi-Fi on and off: leaving the screen while Wi-Fi is enabling shows the off screen at once, until Wi-Fi is on. */
    @Test
    public void pauseWhileEnablingShowsTheOffScreenUntilWifiIsOn() throws Exception {
        WifiXEntryActivity a = launch();
        View on = a.findViewById(R.id.display_when_wifi_on);
        View off = a.findViewById(R.id.display_when_wifi_off);
        ShadowRadio radio = radio();
        // setWifiState changes the state without any broadcast. The screen therefore pauses while
        // the radio reads as still enabling.
        radio.setWifiState(WifiManager.WIFI_STATE_ENABLING);
        // Should the screen wait for the radio, the radio ends enabling after two seconds.
        CountDownLatch paused = new CountDownLatch(1);
        // This thread guards against pause() waiting for Wi-Fi. If the latch is not counted down
        // within 2 s, it moves the radio to ENABLED so that pause() can return and the test fails
        // on the checks instead of hanging. The countDown after pause() keeps the thread from
        // acting in the normal case.
        new Thread(() -> {
            try {
                if (!paused.await(2, TimeUnit.SECONDS)) {
                    radio.setWifiState(WifiManager.WIFI_STATE_ENABLED);
                }
            } catch (InterruptedException e) {
                // Restores the interrupt flag so that the thread ends marked as interrupted.
                Thread.currentThread().interrupt();
            }
        }).start();
        entry.pause();
        paused.countDown();
        assertEquals(View.VISIBLE, off.getVisibility());
        assertEquals(View.INVISIBLE, on.getVisibility());
        // The radio is still ENABLING, so switching on posts ENABLING and then ENABLED broadcasts,
        // after which the on view must come back.
        radio.switchWifi(true);
        waitFor(() -> on.getVisibility() == View.VISIBLE);
    }

    /** WifiHelper refuses to turn the radio against a switch in progress, and lets it finish. */
    @Test
    public void enableAndDisableRefuseWhileTheRadioIsBetweenStates() throws Exception {
        // Starts the app process without any activity, so WifiHelper is driven alone after init
        // has been given the application.
        Application app = AppHost.start();
        WifiHelper helper = WifiHelper.getInstance();
        helper.init(app);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);

        // The radio starts enabled. disableWifi leaves it in DISABLING because ShadowRadio posts
        // the final DISABLED step to the main looper.
        helper.disableWifi();
        assertEquals(WifiManager.WIFI_STATE_DISABLING, wifi.getWifiState());
        helper.disableWifi();
        // A second disable while DISABLING goes through quietly, but an enable throws. The
        // message, 'Wifi is disabling', is part of what the test checks.
        assertEquals("Wifi is disabling", assertThrows(Exception.class, helper::enableWifi).getMessage());
        // Idling runs the posted step that completes the switch.
        idleFor(0);
        assertEquals(WifiManager.WIFI_STATE_DISABLED, wifi.getWifiState());
        // Disabling when Wi-Fi is already off leaves the state at DISABLED.
        helper.disableWifi();
        assertEquals(WifiManager.WIFI_STATE_DISABLED, wifi.getWifiState());

        // The enable half mirrors the disable half. enableWifi returns true each time, whether the
        // radio is off, enabling or already on.
        assertTrue(helper.enableWifi());
        assertEquals(WifiManager.WIFI_STATE_ENABLING, wifi.getWifiState());
        assertTrue(helper.enableWifi());
        assertEquals("Wifi is enabling", assertThrows(Exception.class, helper::disableWifi).getMessage());
        idleFor(0);
        assertEquals(WifiManager.WIFI_STATE_ENABLED, wifi.getWifiState());
        assertTrue(helper.enableWifi());
        assertEquals(WifiManager.WIFI_STATE_ENABLED, wifi.getWifiState());
    }
}
