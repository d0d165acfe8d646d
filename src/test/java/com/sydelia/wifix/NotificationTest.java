/*
 * Checks the ongoing notification that WiFiService keeps up to date as the radio connects,
 * switches off and switches on again. Each check rebuilds the notification's current RemoteViews
 * into real views, so visibility and text can be read and clicks performed. The switch is a pair
 * of views, notification_switch and notification_switch_off, and exactly one of them is visible.
 * Button clicks are checked through the next activity the application started: its wifix_call_type
 * extra is asserted, and the intent is then handed to the main screen with newIntent.
 */
package com.sydelia.wifix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sydelia.wifix.master.R;
import com.sydelia.wifix.service.WiFiService;
import com.sydelia.wifix.ui.widget.PasswordDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Notification: the ongoing notification kept in step by WiFiService, its switch and its buttons. */
public class NotificationTest extends AppTestBase {

    @Test
    public void serviceKeepsTheNotificationInStepAndItsButtonsOpenTheMainScreen() throws Exception {
        launch();
        Application app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // The service is built from the start intent the app queued at launch, and startCommand
        // passes flags 0 and startId 1.
        Robolectric.buildService(WiFiService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        idleFor(100);
        assertShows(R.id.notification_switch, app.getString(R.string.text_wifi_not_connected));

        // configure returns a network id, and enableNetwork with true connects to it at once.
        wifi.enableNetwork(radio().configure("HomeNet", "sunflower88"), true);
        idleFor(100);
        assertShows(R.id.notification_switch, "HomeNet " + app.getString(R.string.text_connected));
        // The connect and home buttons must open the main screen without showing any new dialog,
        // so the latest dialog is kept to compare against.
        Dialog before = ShadowDialog.getLatestDialog();
        entry.newIntent(click(R.id.notification_connect, -10));
        entry.newIntent(click(R.id.notification_home, -9));
        assertSame(before, ShadowDialog.getLatestDialog());
        entry.newIntent(click(R.id.notification_share, -8));
        // The share button instead shows a PasswordDialog titled with the connected SSID.
        PasswordDialog share = (PasswordDialog) ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        assertEquals("HomeNet", ((TextView) share.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        // Dismissed so the share dialog does not stay showing for the rest of the test.
        share.dismiss();

        tap(R.id.notification_switch);
        // The switch-off is only waited for, then the notification is given time to be updated
        // before it is read.
        waitFor(() -> wifi.getWifiState() == WifiManager.WIFI_STATE_DISABLED);
        idleFor(100);
        assertShows(R.id.notification_switch_off, app.getString(R.string.text_wifi_off));
        // Without a connection the share button opens nothing of the app's.
        assertEquals(null, click(R.id.notification_share, -1).getComponent());

        tap(R.id.notification_switch_off);
        waitFor(() -> wifi.getWifiState() == WifiManager.WIFI_STATE_ENABLED);
        idleFor(100);
        assertShows(R.id.notification_switch, app.getString(R.string.text_wifi_not_connected));
    }

    /** The notification's content as the status bar shows it. */
    private static View notification() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification must be posted at every check, so each state change must
        // replace the notification rather than add one.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        // apply inflates the RemoteViews into a fresh FrameLayout, so each call reflects the
        // latest posted state.
        return shadowOf(manager).getNotification(0).contentView.apply(app, new FrameLayout(app));
    }

    /** Checks that the view is the visible one of the switch pair, with this text. */
    private static void assertShows(int id, String text) {
        View shown = notification();
        // other is the other half of the pair: for notification_switch_off it is
        // notification_switch, and the reverse.
        int other = id == R.id.notification_switch ? R.id.notification_switch_off : R.id.notification_switch;
        assertEquals(View.VISIBLE, shown.findViewById(id).getVisibility());
        // The hidden half must be INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, shown.findViewById(other).getVisibility());
        assertEquals(text, ((TextView) shown.findViewById(id)).getText().toString());
    }

    private static void tap(int id) {
        notification().findViewById(id).performClick();
    }

    /** Taps a notification button, checks the call type of the screen it opens and returns its intent. */
    private static Intent click(int id, int callType) {
        tap(id);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(callType, opened.getIntExtra("wifix_call_type", -1));
        return opened;
    }
}
