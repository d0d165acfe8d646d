/*
 * Each test gets a fresh WifixServer from AppHost and stops it afterwards. Tests reach the list
 * either through launch, or through startProcess followed by openMain when the radio must be
 * prepared in between. waitFor advances the paused main looper while the app's background threads
 * run in real time. rows reads the list through its adapter instead of the views on screen.
 */
package com.sydelia.wifix;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sydelia.wifix.stubs.AppHost;
import com.sydelia.wifix.stubs.ShadowRadio;
import com.sydelia.wifix.stubs.WifixServer;
import com.sydelia.wifix.ui.activity.WifiXEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Starts the app as a user does, with the host's part done by AppHost. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected WifixServer server;
    protected ActivityController<WifiXEntryActivity> entry;

    @Before
    public void startServer() throws Exception {
        // A new server for each test keeps shares and reports from one test out of the next.
        server = AppHost.newServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Launches the app with location allowed and waits until the scan fills the list. */
    protected WifiXEntryActivity launch() throws Exception {
        startProcess();
        return openMain();
    }

    /** Starts the app's process with location allowed; the radio is on. */
    protected void startProcess() throws Exception {
        AppHost.start(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Opens the launcher activity and waits until the scan fills the list. */
    protected WifiXEntryActivity openMain() throws Exception {
        // setup takes the activity through create, start, resume and becoming visible, so its
        // views exist before the wait begins.
        entry = Robolectric.buildActivity(WifiXEntryActivity.class).setup();
        // More than two rows means at least three entries have reached the adapter, which the
        // tests take as a finished scan.
        waitFor(() -> rows().size() > 2);
        return entry.get();
    }

    protected ShadowRadio radio() {
        return ShadowRadio.radio();
    }

    /** Runs the main looper until the condition holds, while the app's threads work. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // A 15000 ms wall-clock budget. The condition is checked before each pass, so one that
        // already holds costs no looper work.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // idle runs only the tasks already due on the main looper; the sleep gives background
            // threads real time, since they do not run on the looper.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    protected static void idleFor(long millis) {
        // idleFor advances the looper's clock and runs tasks due within that span; idleFor(0) runs
        // only what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The list's rows as "name signal" or the empty tips, in order. */
    protected List<String> rows() {
        StickyListHeadersListView list = (StickyListHeadersListView) entry.get().findViewById(com.sydelia.wifix.master.R.id.wifi_list);
        List<String> rows = new ArrayList<>();
        // The list has no adapter until the scan sets one, and returning an empty list lets
        // waitFor keep polling.
        if (list.getAdapter() == null) {
            return rows;
        }
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built fresh with no convertView, so reading it leaves the views the list
            // shows untouched.
            View row = list.getAdapter().getView(i, null, list);
            TextView name = row.findViewById(com.sydelia.wifix.master.R.id.list_item_wifi_name);
            TextView signal = row.findViewById(com.sydelia.wifix.master.R.id.list_item_wifi_signal);
            TextView tips = row.findViewById(com.sydelia.wifix.master.R.id.list_item_empty_tips);
            // A row with a hidden name is an empty-tips row and is recorded by its tip text;
            // otherwise the name and the signal text are joined by one space.
            rows.add(name.getVisibility() == View.VISIBLE ? name.getText() + " " + signal.getText() : tips.getText().toString());
        }
        return rows;
    }
}
