/*
 * Drives the long-press menu of the Wi-Fi list under Robolectric. Each test saves networks on the
 * radio, opens the main screen, long-presses a row by SSID and clicks a menu entry by position.
 * longPress turns the SSID into a list position and returns the popup's ListView. button, confirm
 * and typeAndConfirm then act on whichever dialog was shown last, so they must follow the click
 * that opens it. Menu positions follow the order that texts() reads back: 0 is Connect, 1 is Share
 * and 2 is Forget, when present.
 */
package com.sydelia.wifix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.sydelia.wifix.data.entity.WifiHotspots;
import com.sydelia.wifix.master.R;
import com.sydelia.wifix.ui.activity.WifiXResultActivity;
import com.sydelia.wifix.ui.widget.ConfirmDialog;
import com.sydelia.wifix.ui.widget.PasswordDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** Long-press menu: the long-press menu of a list row. */
public class ItemMenuTest extends AppTestBase {

    @Test
    public void forgetRemovesTheSavedNetworkAndRescans() throws Exception {
        startProcess();
        radio().configure("OldRouter", "abcde");
        radio().configure("HomeNet", "sunflower88");
        openMain();
        // Both saved networks appear among the scanned rows before the forget. After the forget,
        // HomeNet is expected to move from second place to just after Library-Free.
        assertEquals(List.of("Lobby-Guest 100%", "HomeNet 100%", "OldRouter 40%", "Library-Free 40%", "CoffeeCorner 80%"), rows());
        // Item 2 is Forget. It only opens a ConfirmDialog, and the saved list shrinks from two
        // entries to one only after confirm().
        shadowOf(longPress("HomeNet")).performItemClick(2);
        confirm();
        assertEquals(1, wifi().getConfiguredNetworks().size());
        // WifiManager reports SSIDs wrapped in double quotes, so the one entry left reads
        // "\"OldRouter\"" rather than OldRouter.
        assertEquals("\"OldRouter\"", wifi().getConfiguredNetworks().get(0).SSID);
        // The clock is moved on before polling, so the rows can reach the order the list takes
        // after the forget.
        idleFor(2000);
        waitFor(() -> rows().equals(List.of("Lobby-Guest 100%", "OldRouter 40%", "Library-Free 40%", "HomeNet 100%", "CoffeeCorner 80%")));

        // Removed meanwhile in the system settings: the radio refuses and a toast says so.
        shadowOf(longPress("OldRouter")).performItemClick(2);
        // The removal happens after the dialog opens but before it is confirmed, so the app's own
        // forget finds no network left to remove.
        wifi().removeNetwork(wifi().getConfiguredNetworks().get(0).networkId);
        confirm();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.text_forget_failed),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void menuRowsFollowTheHotspot() throws Exception {
        startProcess();
        radio().configure("CoffeeCorner", "latte2024");
        openMain();
        // Lobby-Guest is not saved, so its menu has no Forget entry.
        ListView menu = longPress("Lobby-Guest");
        assertEquals(List.of("Connect", "Share"), texts(menu));
        // Connect on this row starts the result screen directly, with start_type 98 and the
        // hotspot passed as a serializable extra, instead of asking for a password.
        shadowOf(menu).performItemClick(0);
        Intent started = shadowOf(entry.get()).getNextStartedActivity();
        assertEquals(98, started.getIntExtra("start_type", -1));
        assertEquals("Lobby-Guest", ((WifiHotspots) started.getSerializableExtra("WifiHotspot")).getSsid());
        // An open network connects at once, with an empty password.
        Robolectric.buildActivity(WifiXResultActivity.class, started).setup();
        waitFor(() -> "Lobby-Guest".equals(radio().connectedSsid()));

        // CoffeeCorner is saved, so Forget is added as a third entry, and Connect opens a
        // PasswordDialog instead of starting a screen.
        menu = longPress("CoffeeCorner");
        assertEquals(List.of("Connect", "Share", "Forget"), texts(menu));
        shadowOf(menu).performItemClick(0);
        assertEquals("Connect", button(PasswordDialog.class).getText());
        // No screen is started until the typed password is confirmed.
        assertEquals(null, shadowOf(entry.get()).getNextStartedActivity());

        // Sharing a saved network connects with the typed password and uploads it.
        shadowOf(longPress("CoffeeCorner")).performItemClick(1);
        assertEquals("Share", button(PasswordDialog.class).getText());
        Intent share = typeAndConfirm("latte2024");
        // Share starts the same result screen as Connect but with start_type 97 instead of 98.
        assertEquals(97, share.getIntExtra("start_type", -1));
        Robolectric.buildActivity(WifiXResultActivity.class, share).setup();
        // Passes once the server holds exactly one password for this SSID and BSSID pair.
        waitFor(() -> server.passwords("CoffeeCorner", "02:5a:11:00:00:02").size() == 1);
    }

    /** The saved key is out of date: the typed one, not the saved network's id, connects. */
    @Test
    public void connectOnASavedNetworkTriesTheTypedPassword() throws Exception {
        startProcess();
        // The network is saved with an older key, so a connection can only come from the newly
        // typed key.
        radio().configure("CoffeeCorner", "latte2023");
        openMain();
        shadowOf(longPress("CoffeeCorner")).performItemClick(0);
        Intent connect = typeAndConfirm("latte2024");
        assertEquals(98, connect.getIntExtra("start_type", -1));
        Robolectric.buildActivity(WifiXResultActivity.class, connect).setup();
        waitFor(() -> "CoffeeCorner".equals(radio().connectedSsid()));
    }

    /**
     * The app-wide WifiManager, read afresh on each call, so the assertions see the same saved
     * networks the app changes.
     */
    private static WifiManager wifi() {
        return (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
    }

    /** Long-clicks the row of the SSID in the list and returns the menu popup's list. */
    private ListView longPress(String ssid) {
        // Positions and children are taken from the wrapped plain ListView, because that list also
        // holds the header views.
        ListView rows = ((StickyListHeadersListView) entry.get().findViewById(R.id.wifi_list)).getWrappedList();
        int position = 0;
        // Rows read like "HomeNet 100%", so the SSID plus a space is matched, and a longer name
        // that merely shares the prefix is skipped. With rows "Lobby-Guest 100%" and "HomeNet
        // 100%", HomeNet stops at 1. An SSID that is not listed runs past the end, and the list's
        // get throws IndexOutOfBoundsException.
        while (!rows().get(position).startsWith(ssid + " ")) {
            position++;
        }
        // rows() counts only hotspot rows, so the header views are added. With one header, HomeNet
        // at 1 becomes list position 2.
        position += rows.getHeaderViewsCount();
        // Selecting the position and then idling lays the row out, so getChildAt can find it even
        // if it was scrolled off screen.
        rows.setSelection(position);
        idleFor(0);
        // getChildAt indexes only the visible children, hence the first visible position is
        // subtracted. The long click must report that it was handled.
        assertTrue(rows.getChildAt(position - rows.getFirstVisiblePosition()).performLongClick());
        // The menu appears as a popup window, and the newest popup the application saw is taken to
        // be it.
        return (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Types the password into the password dialog, confirms, and returns the screen it starts. */
    private Intent typeAndConfirm(String password) {
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_password)).setText(password);
        // button asserts that the latest dialog is a PasswordDialog and is showing before it is
        // clicked.
        button(PasswordDialog.class).performClick();
        idleFor(0);
        // Returns null when the confirm started nothing.
        return shadowOf(entry.get()).getNextStartedActivity();
    }

    private static List<String> texts(ListView menu) {
        ListAdapter adapter = menu.getAdapter();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // The menu adapter's items are its label strings; any other item type fails the cast.
            texts.add((String) adapter.getItem(i));
        }
        return texts;
    }

    /** The positive button of the dialog now shown, which must be of that type. */
    private static android.widget.Button button(Class<? extends AlertDialog> type) {
        // type.cast throws ClassCastException when the latest dialog is of another kind, so the
        // wrong dialog fails here rather than at a later click.
        AlertDialog dialog = type.cast(ShadowDialog.getLatestDialog());
        assertTrue(dialog.isShowing());
        return dialog.getButton(DialogInterface.BUTTON_POSITIVE);
    }

    private static void confirm() {
        // The idle step follows the click so that its results are in place before the caller
        // checks them.
        button(ConfirmDialog.class).performClick();
        idleFor(0);
    }
}
