/*
 * Tests the app's use of the server: the sid issued at start, and the find-free-Wi-Fi button with
 * a successful query, an unknown sid, an unreachable server and no mobile data. The sid is read
 * back by decoding the file at CacheConfig.cachePath with CipherService. freeRows builds every
 * adapter row afresh and keeps those whose indicator came from ic_open_free, so section moves show
 * without scrolling. Facebook App Events debug logging is switched on where a test looks for event
 * parameters in ShadowLog.
 */
package com.sydelia.wifix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.database.DataSetObserver;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.sydelia.wifix.data.AppState;
import com.sydelia.wifix.data.CacheConfig;
import com.sydelia.wifix.data.crypto.AesEncryptor;
import com.sydelia.wifix.data.crypto.CipherService;
import com.sydelia.wifix.master.R;
import com.sydelia.wifix.ui.widget.ConfirmDialog;
import com.sydelia.wifix.util.ConfigStore;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** The app's server: the sid from the start and "find free Wi-Fi" with its error paths. */
public class ServerTest extends AppTestBase {

    @Test
    public void startStoresTheIssuedSidEncrypted() throws Exception {
        launch();
        waitFor(() -> new File(CacheConfig.cachePath).isFile());
        String sid = sid();
        assertFalse(sid.isEmpty());
        // The sid must not appear in plain text in the stored file.
        assertFalse(ConfigStore.load(CacheConfig.cachePath).contains(sid));
    }

    @Test
    public void findFreeWifiMovesHotspotsTheServerKnowsToTheFreeSection() throws Exception {
        launch();
        // Before any query, only the open networks carry the free icon.
        assertEquals(List.of("Lobby-Guest", "Library-Free"), freeRows());
        String coffee = AesEncryptor.getInstance().encrypt("latte2024");
        // Passwords are handed to the server already encrypted with AesEncryptor, and the same
        // ciphertext is expected back in the cache.
        server.share("CoffeeCorner", "02:5a:11:00:00:02", coffee);
        server.share("HomeNet", "02:5a:11:00:00:04", AesEncryptor.getInstance().encrypt("sunflower88"));
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        FacebookSdk.setIsDebugEnabled(true);
        findFreeWifi();
        waitFor(() -> freeRows().size() == 4);
        assertTrue(ShadowLog.getLogsForTag("FacebookSDK.AppEvents").stream()
                .anyMatch(item -> item.msg.contains("\"QUERY_RESULT_KEYS_NUM\":\"2\"")));
        // The two hotspots the server knows now carry the free icon, ahead of Library-Free.
        // OldRouter, which has no key on the server, stays in the password section.
        assertEquals(List.of("Lobby-Guest", "HomeNet", "CoffeeCorner", "Library-Free"), freeRows());
        assertTrue(rows().contains("OldRouter 40%"));
        assertEquals(List.of(coffee), AppState.hotspotCache.getHotspot("CoffeeCorner").getPasswords());
        assertTrue(AppState.hotspotCache.getHotspot("HomeNet").hasPassword());
        // Hotspots the server returned nothing for get no cache entry, whether they are open or
        // locked.
        assertNull(AppState.hotspotCache.getHotspot("OldRouter"));
        assertNull(AppState.hotspotCache.getHotspot("Lobby-Guest"));
    }

    @Test
    public void queryErrorsKeepTheListAndAnUnknownSidIsReplaced() throws Exception {
        launch();
        waitFor(() -> new File(CacheConfig.cachePath).isFile());
        server.share("CoffeeCorner", "02:5a:11:00:00:02", AesEncryptor.getInstance().encrypt("latte2024"));
        // The stored sid is overwritten with a value the server never issued.
        CipherService.getInstance().encode(CacheConfig.cachePath, "unknown");
        findFreeWifi();
        // The first query only replaces the sid and brings CoffeeCorner no free icon; the second
        // query, with the new sid, does.
        waitFor(() -> !sid().equals("unknown"));
        assertFalse(sid().isEmpty());
        assertFalse(freeRows().contains("CoffeeCorner"));
        findFreeWifi();
        waitFor(() -> freeRows().contains("CoffeeCorner"));

        // a server that can't be reached: the list stays as it was
        List<String> before = rows();
        AtomicInteger updates = new AtomicInteger();
        // Counts adapter refreshes, so the wait below ends once the failed query has been handled,
        // even though the rows stay the same.
        list().getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                updates.incrementAndGet();
            }
        });
        server.stop();
        findFreeWifi();
        waitFor(() -> updates.get() > 0);
        assertEquals(before, rows());
    }

    @Test
    public void offlineFindFreeWifiOpensTheCellularDialog() throws Exception {
        launch();
        ConnectivityManager connectivity = entry.get().getSystemService(ConnectivityManager.class);
        // A disconnected mobile network makes the button ask through a ConfirmDialog instead of
        // querying.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, false));
        findFreeWifi();
        AlertDialog dialog = waitForCellularDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // The positive button closes the dialog and opens the data roaming settings screen.
        assertEquals(Settings.ACTION_DATA_ROAMING_SETTINGS, shadowOf(entry.get()).getNextStartedActivity().getAction());
        findFreeWifi();
        dialog = waitForCellularDialog();
        // The negative button only closes the dialog.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    private AlertDialog waitForCellularDialog() throws Exception {
        // Polled, because the dialog may appear only after work off the main thread.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void findFreeWifi() {
        entry.get().findViewById(R.id.button_find_free_wifi_on_not_connected_header).performClick();
    }

    private static String sid() {
        return CipherService.getInstance().decode(CacheConfig.cachePath);
    }

    private StickyListHeadersListView list() {
        return (StickyListHeadersListView) entry.get().findViewById(R.id.wifi_list);
    }

    /** The names of the rows that show the open-free icon, in order. */
    private List<String> freeRows() {
        List<String> free = new ArrayList<>();
        for (int i = 0; i < list().getAdapter().getCount(); i++) {
            View row = list().getAdapter().getView(i, null, list());
            ImageView icon = row.findViewById(R.id.list_item_wifi_indicator);
            // Rows with a hidden icon are skipped before their drawable is read.
            if (icon.getVisibility() == View.VISIBLE
                    && shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.ic_open_free) {
                free.add(((TextView) row.findViewById(R.id.list_item_wifi_name)).getText().toString());
            }
        }
        return free;
    }
}
