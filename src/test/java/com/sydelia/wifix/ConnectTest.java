/*
 * Drives the connect flows end to end. A tap or a dialog on the list starts WifiXResultActivity
 * with a WifiHotspots extra, and the test builds that activity from the captured intent. It then
 * waits for the congratulation title or for the return to the list. Passwords are compared in
 * AesEncryptor form. The stub server records each tried password as a Report whose last number is
 * 1 for the password that connected and 0 for one that failed, as the assertions show.
 */
package com.sydelia.wifix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.sydelia.wifix.data.AppState;
import com.sydelia.wifix.data.crypto.AesEncryptor;
import com.sydelia.wifix.data.entity.WifiHotspots;
import com.sydelia.wifix.master.R;
import com.sydelia.wifix.stubs.WifixServer.Report;
import com.sydelia.wifix.ui.activity.WifiXEntryActivity;
import com.sydelia.wifix.ui.activity.WifiXResultActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** Connect by tap, connect with a typed password, result screen back: a tap on the list connects through the result screen. */
public class ConnectTest extends AppTestBase {
    /**
     * Used both when sharing CoffeeCorner passwords and in the expected reports, so the two always
     * name the same access point.
     */
    static final String COFFEE_BSSID = "02:5a:11:00:00:02";

    /** Connect by tap: the shared passwords are tried in turn and each is reported; the radio decides which connects. */
    @Test
    public void sharedPasswordsAreTriedUntilOneConnects() throws Exception {
        launch();
        // Passwords are shared already encrypted, the same form the reports carry, so the expected
        // reports compare equal.
        String wrong = AesEncryptor.getInstance().encrypt("mocha1999");
        String right = AesEncryptor.getInstance().encrypt("latte2024");
        server.share("CoffeeCorner", COFFEE_BSSID, wrong);
        server.share("CoffeeCorner", COFFEE_BSSID, right);
        // Without this refresh the list holds no server passwords, and a tap would take the
        // password-dialog path shown in the typed-password test.
        findFree("CoffeeCorner");
        // tap follows the started intent into a new result activity, where the connection attempt
        // runs.
        WifiXResultActivity result = tap("CoffeeCorner").get();
        awaitCongratulation(result);
        assertEquals("CoffeeCorner", radio().connectedSsid());
        assertEquals("CoffeeCorner", ((TextView) result.findViewById(R.id.text_content_result)).getText().toString());
        assertEquals(View.VISIBLE, result.findViewById(R.id.result_check_text_layout).getVisibility());
        // A non-null background is taken as the check mark having been drawn.
        assertNotNull("the check mark shows", result.findViewById(R.id.checkView_result).getBackground());
        // Reports can arrive after the title changes, so the count is awaited before the reports
        // are compared.
        waitFor(() -> server.reports().size() == 2);
        // Two reports can only occur if mocha1999 was tried before latte2024: had latte2024 come
        // first it would have connected, and the other password would never be reported.
        assertEquals(Set.of(new Report("CoffeeCorner", COFFEE_BSSID, wrong, 0),
                new Report("CoffeeCorner", COFFEE_BSSID, right, 1)), new HashSet<>(server.reports()));
    }

    /** Connect by tap: when every password fails: the failure toast, the network forgotten, back to the list. */
    @Test
    public void wrongPasswordsFailAndForgetTheNetwork() throws Exception {
        launch();
        String wrong = AesEncryptor.getInstance().encrypt("mocha1999");
        server.share("CoffeeCorner", COFFEE_BSSID, wrong);
        findFree("CoffeeCorner");
        WifiXResultActivity result = tap("CoffeeCorner").get();
        // A failed attempt ends with the result screen starting the list again; that start is
        // awaited before the toast is checked.
        waitFor(() -> shadowOf(result).peekNextStartedActivity() != null);
        assertMainScreenStarted(result);
        assertEquals(result.getString(R.string.text_connect_failure), ShadowToast.getTextOfLatestToast());
        waitFor(() -> !server.reports().isEmpty());
        // Exactly one report, marked 0, means the only password was tried once and failed.
        assertEquals(List.of(new Report("CoffeeCorner", COFFEE_BSSID, wrong, 0)), server.reports());
        assertNull(radio().connectedSsid());
        // An empty configured list shows the network was removed from WifiManager, not merely left
        // disconnected.
        assertTrue(wifi().getConfiguredNetworks().isEmpty());
    }

    /** Connect with a typed password: no saved network, no shared password: the dialog's typed password connects; cancel does nothing. */
    @Test
    public void typedPasswordConnectsAndCancelClosesTheDialog() throws Exception {
        launch();
        tapRow("HomeNet");
        // Here HomeNet has neither a saved network nor a shared password, so the tap leaves the
        // password dialog as the latest dialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // idleFor(0) runs anything the click posted before isShowing is checked.
        idleFor(0);
        assertFalse(dialog.isShowing());
        // No started intent means cancel opened no result screen and began no connection.
        assertNull(shadowOf(entry.get()).getNextStartedActivity());

        tapRow("OldRouter");
        Dialog typed = ShadowDialog.getLatestDialog();
        ImageView icon = (ImageView) typed.findViewById(android.R.id.icon);
        // The icon's resource id shows that the dialog opened for connecting and not for sharing.
        assertEquals(R.drawable.icon_input_dialog_connect, shadowOf(icon.getDrawable()).getCreatedFromResId());
        ((EditText) typed.findViewById(R.id.dialog_password)).setText("abcde");
        ((AlertDialog) typed).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs anything the positive click posted before the started intent is read.
        idleFor(0);
        Intent next = shadowOf(entry.get()).getNextStartedActivity();
        WifiHotspots sent = (WifiHotspots) next.getSerializableExtra("WifiHotspot");
        // The typed password travels in the intent already encrypted, as the only entry in the
        // hotspot's password list.
        assertEquals(List.of(AesEncryptor.getInstance().encrypt("abcde")), sent.getPasswords());
        WifiXResultActivity result = Robolectric.buildActivity(WifiXResultActivity.class, next).setup().get();
        awaitCongratulation(result);
        assertEquals("OldRouter", radio().connectedSsid());
        // AppState.currentHotspot keeps the encrypted key of the network that was just joined.
        assertEquals(AesEncryptor.getInstance().encrypt("abcde"), AppState.currentHotspot.key);
    }

    /** Result screen back: the result screen's back button cancels while connecting, or leaves after success; both open the list. */
    @Test
    public void resultBackLogsCancelOrBackAndReturnsToTheList() throws Exception {
        startProcess();
        // Both networks are saved before the list opens, so each tap connects by saved id, without
        // shared passwords or the dialog.
        radio().configure("CoffeeCorner", "latte2024");
        radio().configure("OldRouter", "abcde");
        openMain();
        // With App Events logging and debug mode on, the Facebook SDK writes each logged event to
        // the log, which events reads back.
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        FacebookSdk.setIsDebugEnabled(true);
        ActivityController<WifiXResultActivity> connected = tap("CoffeeCorner");
        awaitCongratulation(connected.get());
        // Pressed after success, so only the success-back event may appear and the cancel event
        // must not.
        back(connected.get());
        assertTrue(events().contains("LJ_CLICK_CONNECT_SUCCESS_BACK"));
        assertFalse(events().contains("LJ_CLICK_CANCEL_CONNECT"));
        assertMainScreenStarted(connected.get());
        // The first result screen is taken through destroy before the second one is built from the
        // next tap.
        connected.pause().stop().destroy();

        ActivityController<WifiXResultActivity> connecting;
        synchronized (radio()) {
            // The radio is still busy (its calls wait for this lock), so the attempt is running.
            connecting = tap("OldRouter");
            // Back is pressed while the lock is held, so the attempt cannot have finished and the
            // press must count as a cancel.
            back(connecting.get());
        }
        assertTrue(events().contains("LJ_CLICK_CANCEL_CONNECT"));
        assertMainScreenStarted(connecting.get());
        connecting.pause().stop().destroy();
    }

    /** Rule: a saved network's id is tried before, and instead of, the shared passwords (connect by tap, saved branch). */
    @Test
    public void savedNetworkConnectsByItsIdBeforeSharedPasswords() throws Exception {
        startProcess();
        // configure returns the id of the saved network, which is later compared with the id of
        // the live connection.
        int saved = radio().configure("CoffeeCorner", "latte2024");
        openMain();
        server.share("CoffeeCorner", COFFEE_BSSID, AesEncryptor.getInstance().encrypt("mocha1999"));
        findFree("CoffeeCorner");
        WifiXResultActivity result = tap("CoffeeCorner").get();
        awaitCongratulation(result);
        // Matching ids show the connection reused the saved configuration instead of creating one
        // from the shared password.
        assertEquals(saved, wifi().getConnectionInfo().getNetworkId());
        // No reports at all means the shared password was never tried.
        assertEquals(List.of(), server.reports());
    }

    /** Rule: the spot's own passwords go before those of its same-SSID access points. */
    @Test
    public void spotPasswordsGoBeforeItsAccessPoints() throws Exception {
        launch();
        String wrong = AesEncryptor.getInstance().encrypt("tulip77");
        String right = AesEncryptor.getInstance().encrypt("sunflower88");
        // Each password is shared under a different HomeNet BSSID, and each report names the BSSID
        // its password came from.
        server.share("HomeNet", "02:5a:11:00:00:03", wrong);
        server.share("HomeNet", "02:5a:11:00:00:04", right);
        findFree("HomeNet");
        WifiXResultActivity result = tap("HomeNet").get();
        awaitCongratulation(result);
        waitFor(() -> server.reports().size() == 2);
        // Both being reported, with tulip77 failing, shows it was tried first: had sunflower88
        // come first it would have connected, and tulip77 would never be reported.
        assertEquals(Set.of(new Report("HomeNet", "02:5a:11:00:00:03", wrong, 0),
                new Report("HomeNet", "02:5a:11:00:00:04", right, 1)), new HashSet<>(server.reports()));
    }

    /** Refreshes the list with the server's passwords and waits until this SSID is in the free section. */
    private void findFree(String ssid) throws Exception {
        // The not-connected header's find-free button starts the refresh that brings the server's
        // passwords into the list.
        entry.get().findViewById(R.id.button_find_free_wifi_on_not_connected_header).performClick();
        // Both conditions are polled, so a row already in the free section still waits until its
        // hotspot carries a password.
        waitFor(() -> section(row(ssid)).equals(entry.get().getString(R.string.text_open_free_wifi))
                && ((WifiHotspots) list().getAdapter().getItem(row(ssid))).hasPassword());
    }

    private StickyListHeadersListView list() {
        return (StickyListHeadersListView) entry.get().findViewById(R.id.wifi_list);
    }

    /** The adapter position of the row showing this SSID. */
    private int row(String ssid) {
        StickyListHeadersAdapter adapter = list().getAdapter();
        int row = 0;
        // Null items have no SSID and are skipped while the scan moves forward.
        while (adapter.getItem(row) == null || !((WifiHotspots) adapter.getItem(row)).getSsid().equals(ssid)) {
            row++;
        }
        return row;
    }

    /** The title of the section holding this row. */
    private String section(int row) {
        // StickyListHeaders returns the header of the section containing a given position, so the
        // row's section title is read from that header.
        View header = list().getAdapter().getHeaderView(row, null, list());
        return ((TextView) header.findViewById(R.id.text_wifi_group)).getText().toString();
    }

    private void tapRow(String ssid) {
        // The wrapped ListView places its header views before the adapter rows, so their count
        // turns an adapter position into a list position; for example, with one header, row 3 is
        // clicked at position 4.
        shadowOf(list().getWrappedList()).performItemClick(list().getHeaderViewsCount() + row(ssid));
    }

    /** Taps the row of this SSID and follows the app into the result screen it opens. */
    private ActivityController<WifiXResultActivity> tap(String ssid) {
        tapRow(ssid);
        // Under Robolectric the started activity is only recorded as an intent, so the result
        // activity is built from that intent here.
        Intent next = shadowOf(entry.get()).getNextStartedActivity();
        return Robolectric.buildActivity(WifiXResultActivity.class, next).setup();
    }

    /** Clicks the result screen's toolbar navigation (back) button. */
    private static void back(WifiXResultActivity result) {
        Toolbar toolbar = (Toolbar) result.findViewById(R.id.result_tool_bar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // The navigation button is found by type among the toolbar's children and not by id.
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
    }

    private static void assertMainScreenStarted(Activity from) {
        // getNextStartedActivity removes the intent it returns, so each call checks a new start
        // and not one that was already asserted.
        assertEquals(WifiXEntryActivity.class.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    /** Waits until the result screen shows the congratulation title of a connection. */
    private static void awaitCongratulation(WifiXResultActivity result) throws Exception {
        TextView title = (TextView) result.findViewById(R.id.toolbar_title);
        waitFor(() -> title.getText().toString().equals(result.getString(R.string.text_result_title_congratulation)));
    }

    /** The Facebook App Events logged so far. */
    private static String events() {
        StringBuilder events = new StringBuilder();
        // Only the App Events tag is read, and the messages are joined one per line so contains
        // can match an event name.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FacebookSDK.AppEvents")) {
            events.append(item.msg).append('\n');
        }
        return events.toString();
    }

    private static WifiManager wifi() {
        return (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
    }
}
