/*
 * Connects the radio to the saved network CoffeeCorner, opens the main screen, and checks the
 * list's two sections and the connected header. A row's section title comes from the
 * StickyListHeadersAdapter's header view for that row. A row's icon is identified by the drawable
 * resource its ImageView was created from.
 */
package com.sydelia.wifix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydelia.wifix.master.R;
import com.sydelia.wifix.ui.activity.WifiXEntryActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import java.util.List;

public class ScanListTest extends AppTestBase {

    /** Scan and list: the scan fills both sections, and the header shows the connected network. */
    @Test
    public void scanListsMergedSortedHotspotsInTwoSections() throws Exception {
        startProcess();
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        wifi.enableNetwork(radio().configure("CoffeeCorner", "latte2024"), true);
        WifiXEntryActivity activity = openMain();

        // The connected CoffeeCorner is absent from the rows and named in the header instead. The
        // two open networks come before the saved, locked ones.
        assertEquals(List.of("Lobby-Guest 100%", "Library-Free 40%", "HomeNet 100%", "OldRouter 40%"), rows());
        StickyListHeadersListView list = (StickyListHeadersListView) activity.findViewById(R.id.wifi_list);
        // Rows 1 and 2 lie on either side of the section boundary: Library-Free is the last free
        // row and HomeNet the first row that needs a password.
        assertEquals("Free Wi-Fi", section(list, 1));
        assertEquals("Needs a password", section(list, 2));
        assertEquals(R.drawable.ic_open_free, indicator(list, 1));
        assertEquals(R.drawable.ic_need_password, indicator(list, 2));

        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_header_connected).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.view_header_not_connected).getVisibility());
        assertEquals("CoffeeCorner connected",
                ((TextView) activity.findViewById(R.id.text_connected_info)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.button_share_on_connected_header).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.button_other_pwd_on_connected_header).getVisibility());
    }

    private static String section(StickyListHeadersListView list, int row) {
        // With a null convertView, the adapter builds a fresh header for the section of that row.
        View header = ((StickyListHeadersAdapter) list.getAdapter()).getHeaderView(row, null, list);
        return ((TextView) header.findViewById(R.id.text_wifi_group)).getText().toString();
    }

    private static int indicator(StickyListHeadersListView list, int row) {
        View view = list.getAdapter().getView(row, null, list);
        // getCreatedFromResId tells which drawable resource the icon was loaded from, so free and
        // locked rows can be told apart.
        return shadowOf(((ImageView) view.findViewById(R.id.list_item_wifi_indicator)).getDrawable()).getCreatedFromResId();
    }
}
