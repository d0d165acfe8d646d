/*
 * Launches the entry screen in landscape and scrolls the inner ListView of the sticky-header list
 * step by step. After each step, assertBar reads the toolbar's ColorDrawable colour and the shadow
 * view's visibility. The test ends by running the find-free-Wi-Fi search against the test server
 * and checks that the reload at the top leaves the toolbar with no colour.
 */
package com.sydelia.wifix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ListView;

import com.sydelia.wifix.data.crypto.AesEncryptor;
import com.sydelia.wifix.master.R;
import com.sydelia.wifix.ui.activity.WifiXEntryActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** Toolbar colour: the toolbar's colour and shadow follow the list header as the list scrolls. */
public class ToolbarColourTest extends AppTestBase {

    /** Landscape, so that the list is long enough to scroll its 240 dp header out of sight. */
    @Test
    @Config(qualifiers = "land")
    public void toolbarFollowsTheListHeader() throws Exception {
        WifiXEntryActivity activity = launch();
        ListView list = ((StickyListHeadersListView) activity.findViewById(R.id.wifi_list)).getWrappedList();
        int half = ContextCompat.getColor(activity, R.color.half_half_bar_back);
        int full = ContextCompat.getColor(activity, R.color.bar_back);

        // The scrolls add up, reaching offsets of 50, 130, 330, then 50 and 0 pixels. That gives
        // half colour at 50, full colour with no shadow at 130, and the shadow by 330. Back at the
        // top the colour is 0, which is fully transparent.
        scroll(list, 50);
        assertBar(activity, half, View.INVISIBLE);
        scroll(list, 80);
        assertBar(activity, full, View.INVISIBLE);
        scroll(list, 200);
        assertBar(activity, full, View.VISIBLE);
        scroll(list, -280);
        assertBar(activity, half, View.INVISIBLE);
        scroll(list, -50);
        assertBar(activity, 0, View.INVISIBLE);

        // "Find free Wi-Fi" sets the full colour; the list's next layout at the top clears it.
        server.share("CoffeeCorner", "02:5a:11:00:00:02", AesEncryptor.getInstance().encrypt("latte2024"));
        activity.findViewById(R.id.button_find_free_wifi_on_not_connected_header).performClick();
        // Waiting for the second row to name the shared network proves that the search reply
        // arrived and the list reloaded. The 100 ms of idle time after it lets that layout run
        // before the check.
        waitFor(() -> rows().get(1).startsWith("CoffeeCorner"));
        idleFor(100);
        assertBar(activity, 0, View.INVISIBLE);
    }

    /**
     * A negative count scrolls up. The idle runs whatever the scroll posted to the main looper, so
     * the screen's reaction is in place before the caller asserts.
     */
    private static void scroll(ListView list, int pixels) {
        list.scrollListBy(pixels);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Colours are compared as hex text so that a failure prints readable ARGB values. A background
     * that is not a ColorDrawable fails with ClassCastException rather than an assertion error.
     */
    private static void assertBar(WifiXEntryActivity activity, int colour, int shadow) {
        assertEquals(Integer.toHexString(colour), Integer.toHexString(
                ((ColorDrawable) activity.findViewById(R.id.wifix_tool_bar).getBackground()).getColor()));
        assertEquals(shadow, activity.findViewById(R.id.entry_toolbar_shadow).getVisibility());
    }
}
