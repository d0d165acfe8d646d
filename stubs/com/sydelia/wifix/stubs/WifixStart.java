// The start command (README): opens the app as a user would, under Robolectric as the host, with
// the stand-in radio and server; prints the main screen's rows and header, and saves a picture of
// the screen as target/wifix-main.png. It is not a test: the test command does not run it.
package com.sydelia.wifix.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sydelia.wifix.master.R;
import com.sydelia.wifix.ui.activity.WifiXEntryActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import java.io.FileOutputStream;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WifixStart {

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(WifixStart.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        WifixServer server = AppHost.newServer();
        AppHost.start(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        WifiXEntryActivity activity = Robolectric.buildActivity(WifiXEntryActivity.class).setup().get();
        StickyListHeadersListView list = (StickyListHeadersListView) activity.findViewById(R.id.wifi_list);
        long end = System.currentTimeMillis() + 15000;
        while (list.getAdapter() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        System.out.println("WifiX main screen");
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            View header = ((StickyListHeadersAdapter) list.getAdapter()).getHeaderView(i, null, list);
            String section = text(header, R.id.text_wifi_group);
            TextView name = row.findViewById(R.id.list_item_wifi_name);
            System.out.println("  [" + section + "] " + (name.getVisibility() == View.VISIBLE
                    ? name.getText() + "  " + text(row, R.id.list_item_wifi_signal)
                    : text(row, R.id.list_item_empty_tips)));
        }
        View connected = activity.findViewById(R.id.view_header_connected);
        System.out.println("Header: " + (connected.getVisibility() == View.VISIBLE
                ? text(connected, R.id.text_connected_info)
                : text(activity.findViewById(R.id.view_header_not_connected),
                        R.id.button_find_free_wifi_on_not_connected_header)));

        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/wifix-main.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/wifix-main.png");
        server.stop();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
